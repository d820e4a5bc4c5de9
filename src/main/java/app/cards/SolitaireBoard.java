/*
 * Keeps one Card actor per id from 0 to 51 and moves them to match a Game whose piles change
 * through drags, taps and the listener callbacks. The inner DragListener fills dragStack with the
 * pressed card and every card above it, moves that stack while dragging, and on release asks the
 * Game to move it. onMove, onAutoMove and onUndo then read the piles as they stand after the
 * change and queue motions carrying each affected card to its new slot. Those cards get pending
 * locks, which isValidDragStack checks before any new drag. newGame registers the board with the
 * Game through setListener. After each tableau change, a delayed adjustFanSpacing spreads face-up
 * offsets up to Card.limitY, which update sets.
 */
package app.cards;

import app.achievement.MissionService;
import app.game.Game;
import app.game.GameListener;
import app.game.Move;
import app.game.Pile;
import app.game.PileKind;
import app.game.SolitaireScreen;
import events.AchievementService;
import game.ui.DepthOrder;
import game.ui.Haptics;
import ui.UpdatableGroup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Board actor that owns the 52 card actors and animates them as moves are applied or undone.
 */
public class SolitaireBoard extends UpdatableGroup implements GameListener {
	/**
	 * Shared by all 52 cards, each of which receives it in createCards.
	 */
	private CardRenderer renderer;
	private Card[] cards;
	/**
	 * Count of foundation moves in a row. onMove and onAutoMove raise it, while tickStreak and
	 * newGame reset it to zero.
	 */
	private int streak;
	/**
	 * Seconds left before the streak resets. Each foundation move sets it to 10.
	 */
	private float streakTimer;
	private DragListener dragHandler;
	/**
	 * The pending delayed adjustFanSpacing action, kept so cancelFanAdjust can remove it before a
	 * new one is scheduled.
	 */
	private DelayAction fanAdjustAction;
	/**
	 * Cards being dragged, in pile slot order. Index 0 is the pressed card, and the drop tests and
	 * outline use its position.
	 */
	private Array<Card> dragStack = new Array<>();
	private SolitaireScreen game;
	/**
	 * Filled by animateToWaste and repositionWaste, and emptied before animateToWaste returns.
	 */
	private final HashSet<Card> settlingCards;

	/**
	 * createRenderer must run before createCards, because every Card is built with the renderer.
	 * childrenOnly lets touches reach the cards while the group itself takes no hits.
	 */
	public SolitaireBoard (SolitaireScreen screen) {
		game = screen;
		setTouchable(Touchable.childrenOnly);
		setTransform(false);
		createRenderer();
		createCards();
		initDragHandler();
		settlingCards = new HashSet<>();
	}

	/**
	 * A single card released in the upper half of the screen tries piles 8 to 11 before the
	 * tableau. Any other drop tries the tableau first, and a single card then falls back to piles
	 * 8 to 11. If nothing accepts it, the stack slides back to its slots and the drop sound plays.
	 */
	private void dropDragStack () {
		boolean nearTop = isDragNearTop();
		if (dragStack.size == 1 && nearTop && tryDropOnFoundations()) return;
		if (tryDropOnTableau()) return;
		if (dragStack.size == 1 && !nearTop && tryDropOnFoundations()) return;
		settleDragStack();
		game.getSoundPlayer().playDrop();
	}

	/**
	 * Drawn after the children in draw, so the outline sits over the cards. It is sized by how
	 * many cards are dragged.
	 */
	private void drawDragStack (Batch batch) {
		if (dragStack.size > 0) {
			Card card = dragStack.get(0);
			game.getGameScreen().getOutlineRenderer().draw(batch, card, dragStack.size);
		}
	}

	private void initDragHandler () {
		dragHandler = new DragListener();
		addListener(dragHandler);
	}

	/**
	 * Compares the pressed card's y with the midpoint between stack 8 and stack 1. For example,
	 * with stack 8 at y 800 and stack 1 at y 600, the midpoint is 700, so a card at y 720 counts
	 * as near the top.
	 */
	private boolean isDragNearTop () {
		GameScreen screen = game.getGameScreen();
		float foundationY = screen.getStack(8).getY();
		float tableauY = screen.getStack(1).getY();
		float midY = (foundationY + tableauY) / 2.0F;
		return dragStack.get(0).getY() >= midY;
	}

	/**
	 * Cards that still hold locks never drag. Pile kind DECK never drags, WASTE and FOUNDATION only their
	 * top card, and TABLEAU a face-up card whose cards above hold no locks either.
	 */
	private boolean isValidDragStack (Card card) {
		if (!card.hasNoLocks()) return false;
		int column = card.getColumnIndex();
		Pile pile = game.getBoard().getPile(column);
		switch (PileKind.fromIndex(column)) {
			case DECK:
				return false;
			case WASTE:
			case FOUNDATION:
				if (card.getRowIndex() != pile.size() - 1) return false;
				break;
			case TABLEAU:
				if (card.getRowIndex() < pile.faceDownCount()) return false;
				for (int slot = card.getRowIndex() + 1; slot < pile.size(); slot++) {
					Card lower = getCard(pile.cardAt(slot));
					if (!lower.hasNoLocks()) return false;
				}
				break;
		}
		return true;
	}

	/**
	 * Deals one row across columns 1 to 7. Face-down slots only slide to place. Face-up slots also
	 * start a 0.25 s flip 0.27 s into their 0.3 s slide.
	 */
	private void dealRow (Game board, int row) {
		// Grows by 0.01 s only for columns that receive a card in this row. For row 0 the seven
		// cards start at 0, 0.01, and so on up to 0.06 s.
		float offset = 0.0F;
		for (int column = 1; column <= 7; column++) {
			Pile pile = board.getPile(column);
			Card card;
			if (row < pile.faceDownCount()) {
				card = getCard(pile.cardAt(row));
				card.setVisible(true);
				card.queueAction(Actions.delay(offset, Actions.parallel(CardMotions.newMoveToSlot(card, 0.3F))));
			} else {
				// Columns shorter than the row have no card in it, and skipping them also leaves
				// offset unchanged.
				if (row >= pile.size()) {
					continue;
				}
				card = getCard(pile.cardAt(row));
				card.setVisible(true);
				card.queueAction(
					Actions.delay(
						offset,
						Actions.parallel(CardMotions.newMoveToSlot(card, 0.3F), Actions.delay(0.27F, CardMotions.newFlip(0.25F, Tuning.easeInOut, true)))
					)
				);
			}
			offset += 0.01F;
		}
	}

	/**
	 * Runs when a waste draw animation ends. It turns the card and reports the new face state to
	 * DepthOrder under the card id.
	 */
	private static void flipDrawnCard (Card card) {
		card.toggleFaceUp();
		DepthOrder.cardTurned(card.getId(), false);
	}

	/**
	 * Runs 0.3 s after scheduleFanAdjust. It handles only columns 1 to 7, and skips empty columns
	 * and columns with no face-up cards.
	 */
	private void adjustFanSpacing () {
		for (int column = 1; column <= 7; column++) {
			Pile pile = game.getBoard().getPile(column);
			if (pile.faceUpCount() < 1 || pile.size() < 1) continue;
			int top = pile.topCard();
			Card topCard = getCard(top);
			float baseX = topCard.getStackBaseY();
			float max = Math.max(Card.limitY - baseX, 0.0F);
			// Skips piles whose top offset already equals the new maximum. resetCardOffsets zeroes
			// Card.stackOffsets, which forces every pile to be recomputed.
			if (max == Card.stackOffsets[top]) continue;
			// The first column that needs new offsets locks input. This method never unlocks it.
			if (!game.isInputLocked()) game.setInputLocked(true);
			// Offsets grow evenly up to max. With max 60 and faceUpCount() of 4, step is 20, the
			// cards between get 20 and 40, and the top card gets 60. The card at slot
			// faceDownCount() keeps offset 0.
			float step = max / (float)(pile.faceUpCount() - 1);
			// With only one face-up card the loop below is empty, so the division by zero above is
			// never used.
			int last = pile.size() - 1;
			// Starts one above the first face-up slot, which keeps offset 0, and stops before the
			// top card, which is set separately to exactly max.
			for (int slot = pile.faceDownCount() + 1, index = 1; slot < last; slot++, index++) {
				Card card = getCard(pile.cardAt(slot));
				float gain = index * step;
				card.setStackHeight(gain, pile.cardAt(slot));
				// Actions.after waits for the card's current actions to finish, so the spread does
				// not cut into a move still running.
				card.addAction(Actions.after(Actions.moveTo(card.getTargetX(), card.getStackBaseY() + gain, 0.2F, Interpolation.swingOut)));
			}
			topCard.setStackHeight(max, top);
			topCard.addAction(Actions.after(Actions.moveTo(topCard.getTargetX(), baseX + max, 0.2F, Interpolation.swingOut)));
		}
	}

	/**
	 * Sends every dragged card back to its stored slot over 0.2 s. It is used for refused drops
	 * and for drops back onto the card's own pile.
	 */
	private void settleDragStack () {
		for (Card card : dragStack) {
			card.queueAction(CardMotions.newMoveToSlot(card, 0.2F));
		}
	}

	/**
	 * Returns count cards to pile 0. Batches of 3 or fewer reuse the plain stock animation. Larger
	 * batches fan out sideways first.
	 */
	private void animateRecycle (Game board, int count) {
		if (count <= 3) {
			animateToStock(board, count);
			return;
		}
		float spread = Math.min(count, 6);
		// With count 10, spread is 6 and span is 24. Slots 0, 1 and 2 get offsets 0, 36 and 72.
		// Slots 3 and 4 get 48 and 24, and slot 5 onward gets 0.
		float span = 120.0F / (spread - 1.0F);
		Pile pile = board.getPile(0);
		for (int slot = 0; slot < count; slot++) {
			Card card = getCard(pile.cardAt(slot));
			card.setStackPosition(0, slot);
			card.addPendingLock();
			float rot;
			if (slot < 3) {
				rot = (60.0F - span) * (float)slot;
			} else {
				float post = (float)slot;
				rot = post < spread - 1.0F ? (spread - post - 1.0F) * span : 0.0F;
			}
			card.queueAction(
				Actions.sequence(
					Actions.parallel(
						Actions.moveBy(rot, 0.0F, 0.02F, Interpolation.sineOut),
						Actions.parallel(
							CardMotions.newFlip(0.01F, Interpolation.sineOut, false),
							CardMotions.newDelayedToFront(0.01F)
						),
						CardMotions.newMoveToSlotEase(card, 0.3F, Interpolation.sineOut)
					)
				)
			);
		}
		// A negative count makes repositionWaste move the top two cards left on pile 12.
		repositionWaste(-count, false);
	}

	/**
	 * Collects the pressed card and every card above it in its pile, bottom to top. This is the
	 * order moveDragStack and liftDragStack walk.
	 */
	private void pickUpStack (Card card) {
		int column = card.getColumnIndex();
		Pile pile = game.getBoard().getPile(column);
		for (int slot = card.getRowIndex(); slot < pile.size(); slot++) {
			int id = pile.cardAt(slot);
			Card live = getCard(id);
			dragStack.add(live);
		}
	}

	/**
	 * Runs the board's own actions, such as the fan adjust and the deal sequence, without acting
	 * children. actCards acts the cards instead. Finished actions are removed in place, and index
	 * and size step back so the next action is not skipped.
	 */
	private void actOwnActions (float delta) {
		Array<Action> actions = getActions();
		int size = actions.size;

		for (int index = 0; index < size; index++) {
			Action action = actions.get(index);
			if (action.act(delta)) {
				actions.removeIndex(index);
				action.setActor(null);
				index--;
				size--;
			}
		}

	}

	/**
	 * Acts every card found in piles 0 to 12. It uses peekCard, so cards are not attached to the
	 * board here.
	 */
	private void actCards (float delta) {
		Game board = game.getBoard();
		for (int index = 0; index < 13; ++index) {
			Pile pile = board.getPile(index);
			int size = pile.size();
			for (int slot = 0; slot < size; slot++) {
				Card card = peekCard(pile.cardAt(slot));
				card.act(delta);
			}
		}
	}

	private void tickStreak (float delta) {
		// The timer runs only while the view state is this board's stage, and at zero the streak resets.
		if (game.getCurrentStage() != getStage()) return;
		if (streak <= 0) return;
		streakTimer -= delta;
		if (streakTimer <= 0.0F) {
			streak = 0;
			streakTimer = 0.0F;
		}
	}

	/**
	 * Moves the top count cards of pile 0 into their slots and turns them over. Under the new UI
	 * the turn happens at once, before the slide. The old UI plays a 0.2 s flip alongside the
	 * slide.
	 */
	private void animateToStock (Game board, int count) {
		Pile pile = board.getPile(0);
		int size = pile.size();
		int start = size - count;

		for (int slot = start; slot < size; slot++) {
			Card card = getCard(pile.cardAt(slot));
			card.setStackPosition(0, slot);
			card.addPendingLock();
			if (game.getHost().getFeatureFlags().isNewUi()) {
				card.toggleFaceUp();
				card.toFront();
				card.queueAction(CardMotions.newMoveToSlot(card, 0.2F));
			} else {
				card.queueAction(
					Actions.parallel(
						CardMotions.newMoveToSlot(card, 0.2F),
						CardMotions.newLinearFlip(0.2F, false), CardMotions.newDelayedToFront(0.1F)
					)
				);
			}
		}

		repositionWaste(-count, false);
	}

	/**
	 * A positive count means count cards were just added to pile 12 and animate elsewhere. Then
	 * only the two slots below them move: with size 10 and count 3, those are slots 5 and 6. With
	 * zero or a negative count, only the value's sign matters, and the top two slots move: with
	 * size 5, those are slots 3 and 4. With an empty pile, no slot moves.
	 */
	private void repositionWaste (int count, boolean sync) {
		Pile pile = game.getBoard().getPile(12);
		int start = pile.size() - count;
		int size = pile.size();
		int end;
		int first;
		if (count > 0) {
			end = start - 1;
			start -= 2;
			first = Math.max(start, 0);
		} else {
			end = size - 1;
			size -= 2;
			first = Math.max(size, 0);
		}

		for (int slot = first; slot <= end; slot++) {
			Card card = getCard(pile.cardAt(slot));
			// sync mode, used only by animateToWaste, starts the motion now and leaves locking to
			// the caller through settlingCards. Otherwise each card locks itself and queues the
			// motion.
			if (sync) {
				// The first ReleaseAction found is finished with onRelease() and removed, so it cannot
				// fight the new motion.
				Iterator<Action> cardActions = card.getActions().iterator();

				while (cardActions.hasNext()) {
					Action action = cardActions.next();
					if (action instanceof CardMotions.ReleaseAction) {
						((CardMotions.ReleaseAction)action).onRelease();
						cardActions.remove();
						break;
					}
				}
				settlingCards.add(card);

				if (game.getHost().getFeatureFlags().isNewUi()) {
					card.addAction(CardMotions.newMoveToSlotEase(card, 0.2F, Interpolation.sineOut));
				} else {
					card.addAction(CardMotions.newMoveToSlotEase(card, 0.3F, Interpolation.pow2Out));
				}
			} else {
				card.addPendingLock();
				if (game.getHost().getFeatureFlags().isNewUi()) {
					card.queueAction(CardMotions.newMoveToSlotEase(card, 0.2F, Interpolation.sineOut));
				} else {
					card.queueAction(CardMotions.newMoveToSlot(card, 0.2F));
				}
			}
		}

	}

	/**
	 * Runs after the Game accepts a drop. Each dragged card is given the chance to settle its
	 * locks.
	 */
	private void unlockDragStack () {
		for (Card card : dragStack) {
			card.settleIfReady();
		}
	}

	/**
	 * A tap with no drag asks the Game to move the tapped stack onto a tableau pile. The Game's
	 * listener callback animates success.
	 */
	private void tryTapMove () {
		int column = dragStack.get(0).getColumnIndex();
		int size = dragStack.size;
		// When moveToTableau(column, size) refuses the drop, every dragged card plays a shake
		// sequence before playDropFail() is called.
		if (!game.getBoard().moveToTableau(column, size)) {
			for (Card card : dragStack) {
				card.addPendingLock();
				if (game.getHost().getFeatureFlags().isNewUi()) {
					// The x steps sum to zero over 0.27 s, so the card ends where it started.
					card.addAction(
						CardMotions
							.newSequence(
								Actions.moveBy(3.5F, 0.0F, 0.018F),
								Actions.moveBy(-7.0F, 0.0F, 0.027F),
								Actions.moveBy(7.0F, 0.0F, 0.036F),
								Actions.moveBy(-7.0F, 0.0F, 0.045F),
								Actions.moveBy(8.0F, 0.0F, 0.045F),
								Actions.moveBy(-9.0F, 0.0F, 0.063F),
								Actions.moveBy(4.5F, 0.0F, 0.036F),
								CardMotions.newResolveAction()
							)
					);
				} else {
					// Both the x steps and the y steps sum to zero over 0.19 s, so the card ends
					// where it started.
					card.addAction(
						CardMotions
							.newSequence(
								Actions.moveBy(-2.5F, -1.0F, 0.02F),
								Actions.moveBy(5.0F, 2.0F, 0.03F),
								Actions.moveBy(-5.0F, -2.0F, 0.03F),
								Actions.moveBy(5.0F, 2.0F, 0.03F),
								Actions.moveBy(-5.0F, -2.0F, 0.04F),
								Actions.moveBy(2.5F, 1.0F, 0.04F),
								CardMotions.newResolveAction()
							)
					);
				}
			}

			game.getSoundPlayer().playDropFail();
		}
	}

	/**
	 * Piles 8 to 11, also the range cascadeFoundations reads 13 cards from.
	 */
	private boolean tryDropOnFoundations () {
		return tryDropOnPiles(8, 11);
	}

	// Collects at most two piles the dragged stack overlaps and tries the closer one first.
	private boolean tryDropOnPiles (int min, int max) {
		GameScreen screen = game.getGameScreen();
		Game board = game.getBoard();
		Card card = dragStack.get(0);
		float cardX = card.getX();
		float cardY = card.getY();
		float cardWidth = card.getWidth();
		float cardHeight = card.getHeight();
		int column = card.getColumnIndex();
		int size = dragStack.size;
		int firstColumn = -1;
		int secondColumn = -1;
		float firstGap = 0.0F;
		float secondGap = 0.0F;

		// A pile qualifies when the pressed card's x is within one card width of the pile and its
		// y is within one card height of the pile's top slot.
		for (int slot = min; slot <= max; slot++) {
			StackActor stack = screen.getStack(slot);
			float gapX = Math.abs(cardX - stack.getX());
			if (gapX > cardWidth) continue;
			int edgeRow = board.getPile(slot).size() - 1;
			// For the card's own pile, the test slot is the one just below the dragged stack, not
			// the stack's own top.
			if (slot == column) edgeRow -= size;
			float gapY = Math.abs(cardY - Card.baseY(stack, edgeRow));
			if (gapY > cardHeight) continue;
			// The first pile found is stored in firstColumn and the second in secondColumn, and
			// the scan stops there, so at most two piles are candidates.
			if (firstColumn != -1) {
				secondColumn = slot;
				secondGap = gapX;
				break;
			}
			firstColumn = slot;
			firstGap = gapX;
		}

		// This swap leaves firstColumn on the pile with the smaller x gap. With one candidate
		// and a nonzero gap it moves to secondColumn and is still tried below.
		if (firstGap > secondGap) {
			int swap = firstColumn;
			firstColumn = secondColumn;
			secondColumn = swap;
		}

		if (firstColumn != -1) {
			// Dropping onto its own pile counts as handled: the stack slides back and the method
			// returns true, so no further pile is tried.
			if (firstColumn == column) {
				settleDragStack();
				game.getSoundPlayer().playDrop();
				return true;
			}

			// moveCards triggers onMove, which queues the animation. Here the dragged cards only
			// settle their drag locks.
			if (board.moveCards(column, firstColumn, size)) {
				unlockDragStack();
				return true;
			}
		}

		if (secondColumn != -1) {
			if (secondColumn == column) {
				settleDragStack();
				game.getSoundPlayer().playDrop();
				return true;
			}

			if (board.moveCards(column, secondColumn, size)) {
				unlockDragStack();
				return true;
			}
		}

		return false;
	}

	private boolean tryDropOnTableau () {
		return tryDropOnPiles(1, 7);
	}

	private void clearDragStack () {
		dragStack.clear();
	}

	/**
	 * Card ids equal array indices, so getCard(pile.cardAt(slot)) maps a pile entry straight to
	 * its actor.
	 */
	private void createCards () {
		cards = new Card[52];

		for (int id = 0; id < 52; ++id) {
			Card card = new Card(id, renderer);
			cards[id] = card;
		}

	}

	private void createRenderer () {
		renderer = new CardRenderer(game.getAssets(), game.getGameOptions());
	}

	/**
	 * Used for draws onto pile 12 and for undoing a recycle. For example, with draw count 3, count
	 * 1 and size 10, slots 7 to 9 slide, and only slot 9 turns over.
	 */
	private void animateToWaste (Game board, int count) {
		Pile pile = board.getPile(12);
		int size = pile.size();

		// At least board.getDrawCount() top cards are animated, even when fewer are dealt. Only the last
		// count cards get flipDrawnCard at the end of their sequence.
		for (int slot = Math.max(size - Math.max(count, board.getDrawCount()), 0); slot < size; slot++) {
			Card card = getCard(pile.cardAt(slot));
			card.setStackPosition(12, slot);
			ParallelAction seq;
			if (game.getHost().getFeatureFlags().isNewUi()) {
				// Each card comes to the front 0.03 s into its slide.
				seq = Actions.parallel(CardMotions.newMoveToSlotEase(card, 0.2F, Interpolation.sineOut), CardMotions.newDelayedToFront(0.03F));
			} else {
				seq = Actions.parallel(CardMotions.newMoveToSlotEase(card, 0.3F, Interpolation.pow2Out), CardMotions.newDelayedToFront(0.03F));
			}

			if (slot >= size - count) {
				Action restore = Actions.run(() -> {
					flipDrawnCard(card);
				});
				seq.addAction(restore);
			}

			card.addAction(seq);
			settlingCards.add(card);
		}

		// Adds the two slots below the new cards to settlingCards. The loop after it then locks
		// every card in the set together.
		repositionWaste(count, true);
		Iterator<Card> iterator = settlingCards.iterator();

		while (iterator.hasNext()) {
			Card card = iterator.next();
			card.addPendingLock();
			// Each card gets a lock that a release action frees 0.1 s later. The set is emptied as
			// it goes, so nothing carries over to the next call.
			card.queueDelayedRelease(0.1F);
			iterator.remove();
		}

	}

	/**
	 * Applies the same delta to every card, keeping the fanned spacing within the stack.
	 */
	private void moveDragStack (float dx, float dy) {
		for (Card card : dragStack) {
			card.moveBy(dx, dy);
		}
	}

	/**
	 * Runs at drag start. Bringing cards to front in slot order keeps each upper card drawn above
	 * the one below it.
	 */
	private void liftDragStack () {
		for (Card card : dragStack) {
			card.addPendingLock();
			card.toFront();
		}
	}

	/**
	 * Reads 13 cards from each of piles 8 to 11. It first stacks them so slot 12 of every pile
	 * draws on top, then bounces them from slot 12 downward.
	 */
	public void cascadeFoundations () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; --column) {
				Card card = getCard(board.getPile(column).cardAt(slot));
				card.toFront();
			}
		}

		float delay = 0.3F;
		float step = 0.08F;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.getPile(column).cardAt(row));
				card.addPendingLock();
				card.addAction(Actions.delay(delay, CardMotions.newBounceMotion()));
				// Starting delays run 0.3, 0.38, 0.459 s and so on. The gap shrinks by 0.001 per
				// card while it is above 0.04, so later bounces bunch closer together.
				delay += step;
				if (step > 0.04F) {
					step -= 0.001F;
				}
			}
		}

	}

	/**
	 * Replaces the group's act. Own actions run first, then card actions, then the streak timer.
	 */
	@Override
	public void act (float delta) {
		actOwnActions(delta);
		actCards(delta);
		tickStreak(delta);
	}

	public Card getCard (int id) {
		Card card = cards[id];
		// A card with no stage is set up and added through addActor before use. peekCard skips this.
		if (card.getStage() == null) {
			card.remove();
			addActor(card);
			card.snapToStack();
		}

		return card;
	}

	/**
	 * Returns the actor without attaching it. It is used where cards are attached right after, or
	 * only acted.
	 */
	public Card peekCard (int id) {
		return cards[id];
	}

	public CardRenderer getRenderer () {
		return renderer;
	}

	/**
	 * Removes every child, then re-adds each card of piles 0 to 12 column by column. Draw order
	 * follows pile order, and slots at or above faceDownCount() are face up. Card actions and
	 * locks are cleared first, so nothing left from an earlier game keeps running.
	 */
	public void newGame () {
		clearChildren();
		Game board = game.getBoard();
		board.setListener(this);
		resetCardSpacing();

		for (int column = 0; column < 13; column++) {
			Pile pile = board.getPile(column);

			for (int slot = 0; slot < pile.size(); slot++) {
				Card card = peekCard(pile.cardAt(slot));
				card.clearActions();
				card.setScale(1.0F);
				card.clearLocks();
				card.setStackPosition(column, slot);
				card.setFaceUp(slot >= pile.faceDownCount());
				addActor(card);
				card.snapToStack();
			}
		}

		streak = 0;
		streakTimer = 0.0F;
	}

	/**
	 * Puts the 28 dealt cards, rows 0 to 6 of columns 1 to 7, face down on the position of slot 0
	 * of stack 0. The last card brought to front is slot 0 of column 1, so it draws on top. Each
	 * card keeps a pending lock for the deal animation.
	 */
	public void gatherDealCards () {
		Game board = game.getBoard();
		StackActor origin = game.getGameScreen().getStack(0);
		float originX = Card.baseX(origin, 0);
		float originY = Card.baseY(origin, 0);

		for (int row = 7; row >= 1; row--) {
			int row1 = row - 1;

			for (int column = 7; column >= row; column--) {
				int id = board.getPile(column).cardAt(row1);
				Card card = getCard(id);
				card.toFront();
				card.addPendingLock();
				card.setPosition(originX, originY);
				card.setFaceUp(false);
			}
		}

	}

	/**
	 * True from touchDown until touchUp clears the stack.
	 */
	public boolean hasDraggedCards () {
		return dragStack.size > 0;
	}

	@Override
	public void draw (Batch batch, float delta) {
		super.draw(batch, delta);
		drawDragStack(batch);
	}

	/**
	 * Same stacking and slot-12-first order as cascadeFoundations. Each card gets an index from 0
	 * to 51 for buildTriangleMotion.
	 */
	public void danceTriangle () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.getPile(column).cardAt(slot));
				card.toFront();
			}
		}

		int index = 0;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.getPile(column).cardAt(row));
				card.addPendingLock();
				card.addAction(CardMotions.buildTriangleMotion(card, index));
				index++;
			}
		}

	}

	/**
	 * Calls within 0.3 s of each other cancel the previous action, so a burst of moves runs
	 * adjustFanSpacing once, 0.3 s after the last call.
	 */
	public void scheduleFanAdjust () {
		cancelFanAdjust();
		fanAdjustAction = Actions.delay(0.3F, Actions.run(this::adjustFanSpacing));
		addAction(fanAdjustAction);
	}

	/**
	 * Same order as danceTriangle, with buildStarMotion.
	 */
	public void danceStar () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; --column) {
				Card card = getCard(board.getPile(column).cardAt(slot));
				card.toFront();
			}
		}

		int index = 0;

		for (row = 12; row >= 0; --row) {
			for (column = 8; column <= 11; ++column) {
				Card card = getCard(board.getPile(column).cardAt(row));
				card.addPendingLock();
				card.addAction(CardMotions.buildStarMotion(card, index));
				index++;
			}
		}

	}

	/**
	 * Zeroing offsets makes the next adjustFanSpacing recompute every tableau column, after the
	 * cards snap to their unfanned slots.
	 */
	public void resetBoard () {
		resetCardSpacing();
		resetCardOffsets();

		for (int column = 1; column <= 7; column++) {
			Pile pile = game.getBoard().getPile(column);
			int size = pile.size();

			for (int slot = 0; slot < size; slot++) {
				int id = pile.cardAt(slot);
				Card card = getCard(id);
				card.snapToStack();
			}
		}

		scheduleFanAdjust();
	}

	/**
	 * Static fields shared by every card, so this changes spacing on all piles at once.
	 */
	public void resetCardSpacing () {
		Card.faceDownSpacing = 14.0F;
		Card.faceUpSpacing = 31.0F;
	}

	@Override
	public void beforeMove (Game board, Move move) {
	}

	/**
	 * Called after the Game changes, so pile 12 and pile 0 moves, and the other destinations, read
	 * the new pile contents.
	 */
	@Override
	public void onMove (Game board, Move move) {
		int toPile = move.toPile;
		if (toPile == 12) {
			animateToWaste(board, move.cardCount);

			if (!game.getGameScreen().isAutoPlaying()) {
				game.getSoundPlayer().playDraw();
			}
		} else if (toPile == 0) {
			animateRecycle(board, move.cardCount);

			if (!game.getGameScreen().isAutoPlaying()) {
				game.getSoundPlayer().playRecycle();
			}
		} else {
			Pile pile = board.getPile(toPile);
			int size = pile.size();

			// The moved cards are the top move.cardCount slots of the destination.
			for (int slot = size - move.cardCount; slot < size; slot++) {
				int id = pile.cardAt(slot);
				Card card = getCard(id);
				card.setStackPosition(move.toPile, slot);
				card.toFront();
				card.addPendingLock();
				card.queueAction(CardMotions.newCardMove(card));
			}

			// The card now on top of the source pile is the one to turn face up.
			if (move.flipped) {
				int toId = board.getPile(move.fromPile).topCard();
				Card card = getCard(toId);
				card.addPendingLock();
				card.queueAction(
					CardMotions.newFlip(
						0.2F,
						game.getHost().getFeatureFlags().isNewUi() ? Tuning.easeInOut : null, false
					)
				);
			}

			if (move.fromPile == 12) {
				repositionWaste(-move.cardCount, false);
			}

			boolean toFoundation = PileKind.fromIndex(move.toPile) == PileKind.FOUNDATION;
			boolean fromFoundation = PileKind.fromIndex(move.fromPile) == PileKind.FOUNDATION;
			// Top card id of the destination, passed to Haptics. Moves off piles 8 to 11 pass it
			// negated. Id 0 becomes Integer.MIN_VALUE, since negating 0 would not change the sign.
			int index = pile.topCard();
			// Each foundation move raises the streak and restarts its 10 second timer. During auto-play,
			// streaks above 13 play the auto combo instead of the numbered one.
			if (toFoundation) {
				++streak;
				streakTimer = 10.0F;
				if (!game.getGameScreen().isAutoPlaying()) {
					game.getSoundPlayer().playCombo(streak);
				} else if (streak <= 13) {
					game.getSoundPlayer().playCombo(streak);
				} else {
					game.getSoundPlayer().playAutoCombo();
				}

				if (!fromFoundation) {
					Haptics.cardFound(index);
				}
			} else {
				if (fromFoundation) {
					Haptics.cardFound(index == 0 ? Integer.MIN_VALUE : -index);
				}

				if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
					AchievementService.getInstance().post(null, MissionService.getInstance(), 4, pile.faceUpCount());
				}

				if (!game.getGameScreen().isAutoPlaying()) {
					game.getSoundPlayer().playDrop();
				}
			}
		}

		// handleLevelState(true) runs after every move, including moves from stock and waste.
		game.getGameScreen().handleLevelState(true);
		if (PileKind.fromIndex(move.fromPile) == PileKind.TABLEAU || PileKind.fromIndex(move.toPile) == PileKind.TABLEAU) {
			scheduleFanAdjust();
		}

	}

	/**
	 * Unlike onMove, a flip turns the moved cards themselves during their travel. This path has no
	 * haptics, mission event, source-pile flip or fan adjust.
	 */
	@Override
	public void onAutoMove (Game board, Move move) {
		Pile pile = board.getPile(move.toPile);
		int size = pile.size();

		for (int slot = size - move.cardCount; slot < size; slot++) {
			int id = pile.cardAt(slot);
			Card card = getCard(id);
			card.setStackPosition(move.toPile, slot);
			card.toFront();
			card.addPendingLock();
			if (move.flipped) {
				card.queueAction(Actions.parallel(CardMotions.newCardMove(card), CardMotions.newLinearFlip(0.2F, false)));
			} else {
				card.queueAction(CardMotions.newCardMove(card));
			}
		}

		if (PileKind.fromIndex(move.toPile) == PileKind.FOUNDATION) {
			++streak;
			streakTimer = 10.0F;
			if (!game.getGameScreen().isAutoPlaying()) {
				game.getSoundPlayer().playCombo(streak);
			} else if (streak <= 13) {
				game.getSoundPlayer().playCombo(streak);
			} else {
				game.getSoundPlayer().playAutoCombo();
			}
		} else if (!game.getGameScreen().isAutoPlaying()) {
			game.getSoundPlayer().playDrop();
		}

		game.getGameScreen().handleLevelState(true);
	}

	/**
	 * Called on resize. The board is sized to the stage. Card.limitY becomes the point 60 units
	 * above the status bar's top edge, expressed in table-layer coordinates.
	 */
	@Override
	public void update () {
		GameScreen screen = (GameScreen)getStage();
		setBounds(0.0F, 0.0F, screen.getWidth(), screen.getHeight());
		Actor bar = screen.getStatusBar();
		Card.limitY = screen.stagePoint(bar, screen.getTableLayer(), new Vector2(0.0F, bar.getHeight() - 10.0F + 70.0F)).y;
		scheduleFanAdjust();
		// Every child is cast to Card, so the board must hold only cards. Locked cards are left to
		// finish their motions.
		Iterator iterator = getChildren().iterator();

		while (iterator.hasNext()) {
			Card card = (Card)iterator.next();
			if (card.hasNoLocks()) {
				card.snapToStack();
			}
		}

	}

	/**
	 * Same order as danceTriangle, with buildCircleMotion.
	 */
	public void danceCircle () {
		Game board = game.getBoard();

		int index;
		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.getPile(column).cardAt(slot));
				card.toFront();
			}
		}

		index = 0;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.getPile(column).cardAt(row));
				card.addPendingLock();
				card.addAction(CardMotions.buildCircleMotion(card, index));
				index++;
			}
		}

	}

	public void resetCardOffsets () {
		Arrays.fill(Card.stackOffsets, 0.0F);
	}

	@Override
	public void beforeUndo (Game board, Move move) {
	}

	/**
	 * Removing the action stops a scheduled adjustFanSpacing from running.
	 */
	public void cancelFanAdjust () {
		if (fanAdjustAction != null) {
			removeAction(fanAdjustAction);
		}

	}

	/**
	 * By undo time the cards are back on move.fromPile, so they are read from its top slots.
	 */
	@Override
	public void onUndo (Game board, Move move) {
		int toPile = move.toPile;
		// Undo plays the opposite animation: a move that ended on pile 12 is replayed with
		// animateToStock, and one that ended on pile 0 with animateToWaste.
		if (toPile == 12) {
			animateToStock(board, move.cardCount);
			game.getSoundPlayer().playDraw();
		} else if (toPile == 0) {
			animateToWaste(board, move.cardCount);
			game.getSoundPlayer().playRecycle();
		} else {
			Pile pile = board.getPile(move.fromPile);
			int size = pile.size();

			for (int slot = size - move.cardCount; slot < size; slot++) {
				int id = pile.cardAt(slot);
				Card card = getCard(id);
				card.setStackPosition(move.fromPile, slot);
				card.toFront();
				card.addPendingLock();
				if (card.getStage() == null) {
					card.remove();
					addActor(card);
					card.snapToStack();
				}

				card.queueAction(CardMotions.newMoveToSlot(card, 0.2F));
			}

			if (move.flipped) {
				// The slot just below the returned cards, turned back face down.
				int toId = pile.cardAt(size - move.cardCount - 1);
				Card card = getCard(toId);
				card.addPendingLock();
				card.queueAction(
					CardMotions.newFlip(
						0.2F,
						game.getHost().getFeatureFlags().isNewUi() ? Tuning.easeInOut : null, false
					)
				);
			}

			if (move.fromPile == 12) {
				repositionWaste(move.cardCount, false);
			}

			game.getSoundPlayer().playDrop();
			boolean fromFoundation = PileKind.fromIndex(move.fromPile) == PileKind.FOUNDATION;
			boolean toFoundation = PileKind.fromIndex(move.toPile) == PileKind.FOUNDATION;
			int index = pile.topCard();
			// Haptics signs are the reverse of onMove: leaving piles 8 to 11 passes the positive
			// id, and returning there passes the negated id.
			if (fromFoundation && !toFoundation) {
				Haptics.cardFound(index);
			} else if (toFoundation && !fromFoundation) {
				Haptics.cardFound(index == 0 ? Integer.MIN_VALUE : -index);
			}
		}

		game.getGameScreen().handleLevelState(true);
		if (PileKind.fromIndex(move.fromPile) == PileKind.TABLEAU || PileKind.fromIndex(move.toPile) == PileKind.TABLEAU) {
			scheduleFanAdjust();
		}

	}

	/**
	 * Expects the cards already gathered by gatherDealCards. The new UI hides the tableau cards
	 * and deals one row every 0.067 s through dealRow.
	 */
	public void animateDeal () {
		Game board = game.getBoard();
		if (game.getHost().getFeatureFlags().isNewUi()) {
			for (int column = 7; column >= 1; column--) {
				Pile pile = board.getPile(column);

				for (int slot = 0; slot < pile.size(); slot++) {
					Card card = getCard(pile.cardAt(slot));
					card.toFront();
					card.setVisible(false);
				}
			}

			// Actions.sequence returns a SequenceAction, a subtype of ParallelAction, so the runs
			// and delays execute in order.
			ParallelAction seq = Actions.sequence();

			for (int row = 0; row <= 6; row++) {
				int jRow = row;
				seq.addAction(Actions.run(() -> {
					dealRow(board, jRow);
				}));
				seq.addAction(Actions.delay(0.067F));
			}

			addAction(seq);
		} else {
			// Grows by 0.02 s per card. The 28th card starts at 0.06 + 27 × 0.02 = 0.60 s.
			float delay = 0.06F;

			for (int row = 1; row <= 7; row++) {
				int row1 = row - 1;

				for (int jRow = row; jRow <= 7; jRow++) {
					Pile pile = board.getPile(jRow);
					Card card = getCard(pile.cardAt(row1));
					// Slots at or above faceDownCount() also flip, by newLinearFlip(0.2F, true), after
					// landing.
					if (row1 >= pile.faceDownCount()) {
						card.queueAction(
							Actions.delay(
								delay,
								Actions
									.parallel(
										CardMotions.newMoveToSlot(card, 0.2F),
										CardMotions.newDelayedToFront(0.05F), CardMotions.newLinearFlip(0.2F, true)
									)
							)
						);
					} else {
						card.queueAction(
							Actions.delay(
								delay,
								Actions.parallel(CardMotions.newMoveToSlot(card, 0.2F), CardMotions.newDelayedToFront(0.05F))
							)
						);
					}

					delay += 0.02F;
				}
			}
		}

	}

	/**
	 * Same order as danceTriangle, with buildDiamondMotion.
	 */
	public void danceDiamond () {
		Game board = game.getBoard();

		int index;
		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.getPile(column).cardAt(slot));
				card.toFront();
			}
		}

		index = 0;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.getPile(column).cardAt(row));
				card.addPendingLock();
				card.addAction(CardMotions.buildDiamondMotion(card, index));
				index++;
			}
		}

	}

	/**
	 * Turns touches on cards into drags or taps. dragStack is filled on touchDown and cleared on
	 * touchUp.
	 */
	private class DragListener extends com.badlogic.gdx.scenes.scene2d.utils.DragListener {
		public DragListener () {
			// A press that moves less than 8 units stays a tap and goes to tryTapMove.
			setTapSquareSize(8.0F);
		}

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			if (!(event.getTarget() instanceof Card)) return false;
			Card card = (Card)event.getTarget();

			if (!isValidDragStack(card)) return false;
			// The pressed card and those above it are collected only after both checks pass, so a
			// refused press leaves dragStack empty.
			if (!super.touchDown(event, x, y, pointer, button)) return false;

			pickUpStack(card);
			return true;
		}

		@Override
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			// The drop is committed before clearing, because tryTapMove reads dragStack.
			if (!isDragging()) tryTapMove();

			// libGDX's DragListener.touchUp calls dragStop while dragging, so dropDragStack runs
			// here, before dragStack is cleared.
			super.touchUp(event, x, y, pointer, button);
			clearDragStack();
		}

		@Override
		public void drag (InputEvent event, float x, float y, int pointer) {
			// getDeltaX and getDeltaY give the movement since the previous drag event, so the
			// stack follows the pointer step by step.
			moveDragStack(getDeltaX(), getDeltaY());
		}

		@Override
		public void dragStart (InputEvent event, float x, float y, int pointer) {
			liftDragStack();
		}

		@Override
		public void dragStop (InputEvent event, float x, float y, int pointer) {
			dropDragStack();
		}
	}
}
