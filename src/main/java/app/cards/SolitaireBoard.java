package app.cards;

import app.achievement.MissionService;
import app.game.Game;
import app.game.GameListener;
import app.game.Move;
import app.game.Pile;
import app.game.PileKind;
import app.game.SolitaireScreen;
import app.progress.AchievementService;
import game.ui.Haptics;
import j0.e_2;
import t0.f_2;
import ui.UpdatableGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Board actor that owns the 52 card actors and animates them as moves are applied or undone.
 */
public class SolitaireBoard extends UpdatableGroup implements GameListener {
	private CardRenderer layout;
	private Card[] cards;
	private int streak;
	private float streakTimer;
	private DragListener dragHandler;
	private r0.d_2 pendingAction;
	/**
	 * Holds the picked card at index 0 and every card above it in its pile. It is empty when no
	 * drag is active.
	 */
	private u0.a_2 dragStack = new u0.a_2();
	private SolitaireScreen game;
	/**
	 * Filled by dealFromStock and repositionWaste, and emptied before dealFromStock returns.
	 */
	private final HashSet settlingCards;

	public SolitaireBoard (SolitaireScreen screen) {
		game = screen;
		C0(q0.i_2.childrenOnly);
		Y0(false);
		createLayout();
		createCards();
		initDragHandler();
		settlingCards = new HashSet();
	}

	private void tryAutoPlay () {
		boolean nearTop = isDragNearTop();
		// Only a single card tries piles 8 to 11. Those piles come before 1 to 7 when the card is
		// at or past the midpoint from isDragNearTop, and after them otherwise.
		if (dragStack.q == 1 && nearTop && canAutoMoveTop()) return;
		if (canAutoMoveToFoundation()) return;
		if (dragStack.q == 1 && !nearTop && canAutoMoveTop()) return;
		settleDragStack();
		game.getPauseMenu().g();
	}

	private void drawDragStack (e_2 batch) {
		if (dragStack.q > 0) {
			Card card = (Card)dragStack.get(0);
			game.getGameSession().m0().a(batch, card, dragStack.q);
		}
	}

	private void initDragHandler () {
		dragHandler = new DragListener();
		G(dragHandler);
	}

	private boolean isDragNearTop () {
		GameState state = game.getGameSession();
		float leftX = state.n0(8).c0();
		float rightX = state.n0(1).c0();
		float midX = (leftX + rightX) / 2.0F;
		return ((Card)dragStack.get(0)).c0() >= midX;
	}

	/**
	 * Cards failing c1() never drag. Pile kind DECK never drags, WASTE and FOUNDATION only their
	 * top card, and TABLEAU a card at or above h() whose cards above all pass c1().
	 */
	private boolean isValidDragStack (Card card) {
		if (!card.c1()) return false;
		int column = card.a1();
		Pile pile = game.getBoard().t(column);
		switch (PileKind.h(column)) {
			case DECK:
				return false;
			case WASTE:
			case FOUNDATION:
				if (card.Z0() != pile.g() - 1) return false;
				break;
			case TABLEAU:
				if (card.Z0() < pile.h()) return false;
				for (int slot = card.Z0() + 1; slot < pile.g(); slot++) {
					Card lower = getCard(pile.f(slot));
					if (!lower.c1()) return false;
				}
				break;
		}
		return true;
	}

	private void spreadRow (Game board, int row) {
		float offset = 0.0F;
		for (int column = 1; column <= 7; column++) {
			Pile pile = board.t(column);
			Card card;
			if (row < pile.h()) {
				card = getCard(pile.f(row));
				card.D0(true);
				card.N0(r0.a_2.f(offset, r0.a_2.o(CardMotions.j(card, 0.3F))));
			} else {
				if (row >= pile.g()) {
					continue;
				}
				card = getCard(pile.f(row));
				card.D0(true);
				card.N0(
					r0.a_2.f(
						offset,
						r0.a_2.p(CardMotions.j(card, 0.3F), r0.a_2.f(0.27F, CardMotions.e(0.25F, Tuning.e, true)))
					)
				);
			}
			// Each pile in the row starts 0.01 seconds after the previous one. Piles with no card
			// at this row are skipped without adding delay.
			offset += 0.01F;
		}
	}

	private static void restoreCard (Card card) {
		card.Q0();
		Haptics.g(card.R0(), false);
	}

	private void adjustFanSpacing () {
		for (int column = 1; column <= 7; column++) {
			Pile pile = game.getBoard().t(column);
			if (pile.j() < 1 || pile.g() < 1) continue;
			int top = pile.p();
			Card topCard = getCard(top);
			float baseX = topCard.X0();
			float max = Math.max(Card.P - baseX, 0.0F);
			// Skips piles whose top offset already equals the new maximum. resetCardOffsets zeroes
			// Card.Q, which forces every pile to be recomputed.
			if (max == Card.Q[top]) continue;
			if (!game.c0()) game.y0(true);
			// Offsets grow evenly up to max. With max 60 and j() of 4, step is 20, the cards
			// between get 20 and 40, and the top card gets 60. The card at slot h() keeps offset
			// 0.
			float step = max / (float)(pile.j() - 1);
			int last = pile.g() - 1;
			for (int slot = pile.h() + 1, index = 1; slot < last; slot++, index++) {
				Card card = getCard(pile.f(slot));
				float gain = index * step;
				card.i1(gain, pile.f(slot));
				card.E(r0.a_2.b(r0.a_2.m(card.b0(), card.X0() + gain, 0.2F, n0.b_2.F)));
			}
			topCard.i1(max, top);
			topCard.E(r0.a_2.b(r0.a_2.m(topCard.b0(), baseX + max, 0.2F, n0.b_2.F)));
		}
	}

	private void settleDragStack () {
		for (Card card : (Iterable<Card>)dragStack) {
			card.N0(CardMotions.j(card, 0.2F));
		}
	}

	private void dealTableau (Game board, int count) {
		// Three cards or fewer use the plain waste animation.
		if (count <= 3) {
			dealWaste(board, count);
			return;
		}
		// Fan angles for a longer deal. With count 10, spread is 6 and span 24, so slots 0 to 2
		// get 0, 36 and 72, slot 3 gets 48, slot 4 gets 24, and later slots get 0.
		float spread = Math.min(count, 6);
		float span = 120.0F / (spread - 1.0F);
		Pile pile = board.t(0);
		for (int slot = 0; slot < count; slot++) {
			Card card = getCard(pile.f(slot));
			card.f1(0, slot);
			card.P0();
			float rot;
			if (slot < 3) {
				rot = (60.0F - span) * (float)slot;
			} else {
				float post = (float)slot;
				rot = post < spread - 1.0F ? (spread - post - 1.0F) * span : 0.0F;
			}
			card.N0(
				r0.a_2.A(
					r0.a_2.q(
						r0.a_2.k(rot, 0.0F, 0.02F, n0.b_2.q),
						r0.a_2.p(
							CardMotions.e(0.01F, n0.b_2.q, false),
							CardMotions.q(0.01F)
						),
						CardMotions.k(card, 0.3F, n0.b_2.q)
					)
				)
			);
		}
		repositionWaste(-count, false);
	}

	private void pickUpStack (Card card) {
		int column = card.a1();
		Pile pile = game.getBoard().t(column);
		for (int slot = card.Z0(); slot < pile.g(); slot++) {
			int id = pile.f(slot);
			Card live = getCard(id);
			dragStack.e(live);
		}
	}

	private void removeFinishedEffects (float delta) {
		u0.a_2 effects = N();
		int size = effects.q;

		for (int index = 0; index < size; index++) {
			q0.a_2 effect = (q0.a_2)effects.get(index);
			if (effect.a(delta)) {
				// The element after a removed one shifts into this index, so index and size step
				// back together; otherwise that element would be skipped and the loop would read
				// past the shrunken list.
				effects.v(index);
				effect.c(null);
				index--;
				size--;
			}
		}

	}

	private void updateCardEffects (float delta) {
		Game board = game.getBoard();
		for (int index = 0; index < 13; ++index) {
			Pile pile = board.t(index);
			int size = pile.g();
			for (int slot = 0; slot < size; slot++) {
				Card card = peekCard(pile.f(slot));
				card.D(delta);
			}
		}
	}

	private void tickStreak (float delta) {
		// The timer runs only while the view state equals Y(), and at zero the streak resets.
		if (game.getViewState() != Y()) return;
		if (streak <= 0) return;
		streakTimer -= delta;
		if (streakTimer <= 0.0F) {
			streak = 0;
			streakTimer = 0.0F;
		}
	}

	private void dealWaste (Game board, int count) {
		Pile pile = board.t(0);
		int size = pile.g();
		int start = size - count;

		for (int slot = start; slot < size; slot++) {
			Card card = getCard(pile.f(slot));
			card.f1(0, slot);
			card.P0();
			if (game.getGameOptions().g0().f()) {
				card.Q0();
				card.K0();
				card.N0(CardMotions.j(card, 0.2F));
			} else {
				card.N0(
					r0.a_2.q(
						CardMotions.j(card, 0.2F),
						CardMotions.f(0.2F, false), CardMotions.q(0.1F)
					)
				);
			}
		}

		repositionWaste(-count, false);
	}

	static void commitDropFromHandler (SolitaireBoard board) {
		board.tryCommitDrop();
	}

	static void endDragFromHandler (SolitaireBoard board) {
		board.clearDragStack();
	}

	static void moveDragStackBy (SolitaireBoard board, float dx, float dy) {
		board.moveDragStack(dx, dy);
	}

	static void settleDragFromHandler (SolitaireBoard board) {
		board.resetDragStack();
	}

	static void tryAutoPlayFromHandler (SolitaireBoard board) {
		board.tryAutoPlay();
	}

	static boolean canDragCard (SolitaireBoard board, Card card) {
		return board.isValidDragStack(card);
	}

	static void pickUpFromHandler (SolitaireBoard board, Card card) {
		board.pickUpStack(card);
	}

	private void repositionWaste (int count, boolean sync) {
		Pile pile = game.getBoard().t(12);
		int start = pile.g() - count;
		int size = pile.g();
		int end;
		int first;
		// Only the two cards below the boundary are re-laid. With size 10 and count 3 those are
		// slots 5 and 6. With count -3 they are the last two slots, 8 and 9, and start is unused.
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
			Card card = getCard(pile.f(slot));
			if (sync == true) {
				// The first ReleaseAction found is finished with f() and removed, so it cannot
				// fight the new motion.
				Iterator iterator1 = card.N().iterator();

				while (iterator1.hasNext()) {
					q0.a_2 action = (q0.a_2)iterator1.next();
					if (action instanceof CardMotions.ReleaseAction) {
						((CardMotions.ReleaseAction)action).f();
						iterator1.remove();
						break;
					}
				}
				settlingCards.add(card);

				if (game.getGameOptions().g0().f()) {
					card.E(CardMotions.k(card, 0.2F, n0.b_2.q));
				} else {
					card.E(CardMotions.k(card, 0.3F, n0.b_2.e));
				}
			} else {
				card.P0();
				if (game.getGameOptions().g0().f()) {
					card.N0(CardMotions.k(card, 0.2F, n0.b_2.q));
				} else {
					card.N0(CardMotions.j(card, 0.2F));
				}
			}
		}

	}

	private void unlockDragStack () {
		for (Card card : (Iterable<Card>)dragStack) {
			card.M0();
		}
	}

	private void tryCommitDrop () {
		int column = ((Card)dragStack.get(0)).a1();
		int size = dragStack.q;
		// When c(column, size) refuses the drop, every dragged card plays a shake sequence before
		// f() is called.
		if (!game.getBoard().c(column, size)) {
			for (Card card : (Iterable<Card>)dragStack) {
				card.P0();
				if (game.getGameOptions().g0().f()) {
					card.E(
						CardMotions
							.n(
								r0.a_2.j(3.5F, 0.0F, 0.018F),
								r0.a_2.j(-7.0F, 0.0F, 0.027F),
								r0.a_2.j(7.0F, 0.0F, 0.036F),
								r0.a_2.j(-7.0F, 0.0F, 0.045F),
								r0.a_2.j(8.0F, 0.0F, 0.045F),
								r0.a_2.j(-9.0F, 0.0F, 0.063F),
								r0.a_2.j(4.5F, 0.0F, 0.036F),
								CardMotions.a()
							)
					);
				} else {
					card.E(
						CardMotions
							.n(
								r0.a_2.j(-2.5F, -1.0F, 0.02F),
								r0.a_2.j(5.0F, 2.0F, 0.03F),
								r0.a_2.j(-5.0F, -2.0F, 0.03F),
								r0.a_2.j(5.0F, 2.0F, 0.03F),
								r0.a_2.j(-5.0F, -2.0F, 0.04F),
								r0.a_2.j(2.5F, 1.0F, 0.04F),
								CardMotions.a()
							)
					);
				}
			}

			game.getPauseMenu().f();
		}
	}

	private boolean canAutoMoveTop () {
		return findAutoMoveTarget(8, 11);
	}

	// Collects at most two piles the dragged stack overlaps and tries the closer one first.
	private boolean findAutoMoveTarget (int min, int max) {
		GameState state = game.getGameSession();
		Game board = game.getBoard();
		Card card = (Card)dragStack.get(0);
		float selfY = card.b0();
		float top = card.c0();
		float right = card.a0();
		float range = card.P();
		int column = card.a1();
		int size = dragStack.q;
		int secondColumn = -1;
		int firstColumn = -1;
		float firstGap = 0.0F;
		float secondGap = 0.0F;

		for (int slot = min; slot <= max; slot++) {
			StackActor stack = state.n0(slot);
			float minDelta = Math.abs(selfY - stack.b0());
			if (minDelta > right) continue;
			int lowerBound = board.t(slot).g() - 1;
			// For the pile the stack came from, the edge measured is the card just under the
			// dragged cards, not the pile's top.
			if (slot == column) lowerBound -= size;
			float minEdge = Math.abs(top - Card.V0(stack, lowerBound));
			if (minEdge > range) continue;
			// The first pile found is stored in secondColumn and the second in firstColumn, and
			// the scan stops there, so at most two piles are candidates.
			if (secondColumn != -1) {
				firstColumn = slot;
				secondGap = minDelta;
				break;
			}
			secondColumn = slot;
			firstGap = minDelta;
		}

		// This swap leaves secondColumn on the pile with the smaller b0 gap. With one candidate
		// and a nonzero gap it moves to firstColumn and is still tried below.
		if (firstGap > secondGap) {
			int swap = secondColumn;
			secondColumn = firstColumn;
			firstColumn = swap;
		}

		if (secondColumn != -1) {
			// Dropping back on the source pile counts as handled: the stack settles and true stops
			// the caller from trying other piles.
			if (secondColumn == column) {
				settleDragStack();
				game.getPauseMenu().g();
				return true;
			}

			if (board.M(column, secondColumn, size)) {
				unlockDragStack();
				return true;
			}
		}

		if (firstColumn != -1) {
			if (firstColumn == column) {
				settleDragStack();
				game.getPauseMenu().g();
				return true;
			}

			if (board.M(column, firstColumn, size)) {
				unlockDragStack();
				return true;
			}
		}

		return false;
	}

	private boolean canAutoMoveToFoundation () {
		return findAutoMoveTarget(1, 7);
	}

	private void clearDragStack () {
		dragStack.clear();
	}

	private void createCards () {
		cards = new Card[52];

		for (int id = 0; id < 52; ++id) {
			Card card = new Card(id, layout);
			cards[id] = card;
		}

	}

	private void createLayout () {
		layout = new CardRenderer(game.D(), game.Y());
	}

	private void dealFromStock (Game board, int count) {
		Pile pile = board.t(12);
		int size = pile.g();

		// At least board.n() top cards are animated, even when fewer are dealt. Only the last
		// count cards get restoreCard at the end of their sequence.
		for (int slot = Math.max(size - Math.max(count, board.n()), 0); slot < size; slot++) {
			Card card = getCard(pile.f(slot));
			card.f1(12, slot);
			r0.h_2 seq;
			if (game.getGameOptions().g0().f()) {
				seq = r0.a_2.p(CardMotions.k(card, 0.2F, n0.b_2.q), CardMotions.q(0.03F));
			} else {
				seq = r0.a_2.p(CardMotions.k(card, 0.3F, n0.b_2.e), CardMotions.q(0.03F));
			}

			if (slot >= size - count) {
				q0.a_2 restore = r0.a_2.v(() -> {
					restoreCard(card);
				});
				seq.e(restore);
			}

			card.E(seq);
			settlingCards.add(card);
		}

		// This must run before the drain loop so the cards it adds to settlingCards are released
		// too. The set is always empty when this method returns.
		repositionWaste(count, true);
		Iterator iterator = settlingCards.iterator();

		while (iterator.hasNext()) {
			Card card = (Card)iterator.next();
			card.P0();
			card.O0(0.1F);
			iterator.remove();
		}

	}

	private void moveDragStack (float dx, float dy) {
		for (Card card : (Iterable<Card>)dragStack) {
			card.L0(dx, dy);
		}
	}

	private void resetDragStack () {
		for (Card card : (Iterable<Card>)dragStack) {
			card.P0();
			card.K0();
		}
	}

	public void cascadeFoundations () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; --column) {
				Card card = getCard(board.t(column).f(slot));
				card.K0();
			}
		}

		// Expects piles 8 to 11 to hold 13 cards each. Start delays grow by step, which shrinks by
		// 0.001 per card while above 0.04, about forty cards in.
		float delay = 0.3F;
		float step = 0.08F;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.t(column).f(row));
				card.P0();
				card.E(r0.a_2.f(delay, CardMotions.d()));
				delay += step;
				if (step > 0.04F) {
					step -= 0.001F;
				}
			}
		}

	}

	@Override
	public void D (float delta) {
		removeFinishedEffects(delta);
		updateCardEffects(delta);
		tickStreak(delta);
	}

	public Card getCard (int id) {
		Card card = cards[id];
		// A card whose Y() is null is set up and added through M0 before use. peekCard skips this.
		if (card.Y() == null) {
			card.j0();
			M0(card);
			card.h1();
		}

		return card;
	}

	public Card peekCard (int id) {
		return cards[id];
	}

	public CardRenderer getLayout () {
		return layout;
	}

	public void newGame () {
		Q0();
		Game board = game.getBoard();
		board.W(this);
		resetCardSize();

		for (int column = 0; column < 13; column++) {
			Pile pile = board.t(column);

			for (int slot = 0; slot < pile.g(); slot++) {
				Card card = peekCard(pile.f(slot));
				card.H();
				card.w0(1.0F);
				card.e1();
				card.f1(column, slot);
				card.g1(slot >= pile.h());
				M0(card);
				card.h1();
			}
		}

		streak = 0;
		streakTimer = 0.0F;
	}

	public void stackFoundations () {
		Game board = game.getBoard();
		StackActor origin = game.getGameSession().n0(0);
		float originX = Card.T0(origin, 0);
		float originY = Card.V0(origin, 0);

		// Reads slot row-1 of piles row to 7, so pile c must hold at least c cards.
		for (int row = 7; row >= 1; row--) {
			int row1 = row - 1;

			for (int column = 7; column >= row; column--) {
				int id = board.t(column).f(row1);
				Card card = getCard(id);
				card.K0();
				card.P0();
				card.u0(originX, originY);
				card.g1(false);
			}
		}

	}

	public boolean hasDraggedCards () {
		return dragStack.q > 0;
	}

	@Override
	public void L (e_2 batch, float delta) {
		super.L(batch, delta);
		drawDragStack(batch);
	}

	public void arrangeWaveRight () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.t(column).f(slot));
				card.K0();
			}
		}

		int index = 0;

		// index runs 0 to 51, from slot 12 down, piles 8 to 11 within each slot.
		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.t(column).f(row));
				card.P0();
				card.E(CardMotions.o(card, index));
				index++;
			}
		}

	}

	public void scheduleRefresh () {
		// Cancelling first keeps a single adjustFanSpacing pending, 0.3 seconds after the last
		// request.
		cancelPendingAction();
		SolitaireBoard self = this;
		pendingAction = r0.a_2.f(0.3F, r0.a_2.v(self::adjustFanSpacing));
		E(pendingAction);
	}

	public void arrangeWaveLeft () {
		Game board = game.getBoard();

		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; --column) {
				Card card = getCard(board.t(column).f(slot));
				card.K0();
			}
		}

		int index = 0;

		for (row = 12; row >= 0; --row) {
			for (column = 8; column <= 11; ++column) {
				Card card = getCard(board.t(column).f(row));
				card.P0();
				card.E(CardMotions.r(card, index));
				index++;
			}
		}

	}

	public void resetBoard () {
		resetCardSize();
		resetCardOffsets();

		for (int column = 1; column <= 7; column++) {
			Pile pile = game.getBoard().t(column);
			int size = pile.g();

			for (int slot = 0; slot < size; slot++) {
				int id = pile.f(slot);
				Card card = getCard(id);
				card.h1();
			}
		}

		scheduleRefresh();
	}

	public void resetCardSize () {
		// These fields are static, so every card shares the reset.
		Card.N = 14.0F;
		Card.O = 31.0F;
	}

	@Override
	public void beforeMove (Game board, Move move) {
	}

	@Override
	public void onMove (Game board, Move move) {
		int toPile = move.b;
		if (toPile == 12) {
			dealFromStock(board, move.c);

			if (!game.getGameSession().t0()) {
				game.getPauseMenu().j();
			}
		} else if (toPile == 0) {
			dealTableau(board, move.c);

			if (!game.getGameSession().t0()) {
				game.getPauseMenu().i();
			}
		} else {
			Pile pile = board.t(toPile);
			int size = pile.g();

			for (int slot = size - move.c; slot < size; slot++) {
				int id = pile.f(slot);
				Card card = getCard(id);
				card.f1(move.b, slot);
				card.K0();
				card.P0();
				card.N0(CardMotions.i(card));
			}

			if (move.d) {
				int toId = board.t(move.a).p();
				Card card = getCard(toId);
				card.P0();
				card.N0(
					CardMotions.e(
						0.2F,
						game.getGameOptions().g0().f() ? Tuning.e : null, false
					)
				);
			}

			if (move.a == 12) {
				repositionWaste(-move.c, false);
			}

			boolean toFoundation = PileKind.h(move.b) == PileKind.FOUNDATION;
			boolean fromFoundation = PileKind.h(move.a) == PileKind.FOUNDATION;
			int index = pile.p();
			// Each foundation move raises the streak and restarts its 10 second timer. When t0()
			// is true, streaks above 13 call a() instead of d(streak).
			if (toFoundation) {
				++streak;
				streakTimer = 10.0F;
				if (!game.getGameSession().t0()) {
					game.getPauseMenu().d(streak);
				} else if (streak <= 13) {
					game.getPauseMenu().d(streak);
				} else {
					game.getPauseMenu().a();
				}

				if (!fromFoundation) {
					Haptics.h(index);
				}
			} else {
				if (fromFoundation) {
					// Negating 0 still gives 0, which reads like a forward step, so
					// Integer.MIN_VALUE stands in for the backward step of a pile's first card.
					Haptics.h(index == 0 ? Integer.MIN_VALUE : -index);
				}

				if (MissionService.i() && MissionService.e().h()) {
					AchievementService.n().j(null, MissionService.e(), 4, pile.j());
				}

				if (!game.getGameSession().t0()) {
					game.getPauseMenu().g();
				}
			}
		}

		// c0(true) runs after every move, including moves from stock and waste.
		game.getGameSession().c0(true);
		if (PileKind.h(move.a) == PileKind.TABLEAU || PileKind.h(move.b) == PileKind.TABLEAU) {
			scheduleRefresh();
		}

	}

	@Override
	public void onAutoMove (Game board, Move move) {
		Pile pile = board.t(move.b);
		int size = pile.g();

		for (int slot = size - move.c; slot < size; slot++) {
			int id = pile.f(slot);
			Card card = getCard(id);
			card.f1(move.b, slot);
			card.K0();
			card.P0();
			if (move.d) {
				card.N0(r0.a_2.p(CardMotions.i(card), CardMotions.f(0.2F, false)));
			} else {
				card.N0(CardMotions.i(card));
			}
		}

		if (PileKind.h(move.b) == PileKind.FOUNDATION) {
			++streak;
			streakTimer = 10.0F;
			if (!game.getGameSession().t0()) {
				game.getPauseMenu().d(streak);
			} else if (streak <= 13) {
				game.getPauseMenu().d(streak);
			} else {
				game.getPauseMenu().a();
			}
		} else if (!game.getGameSession().t0()) {
			game.getPauseMenu().g();
		}

		game.getGameSession().c0(true);
	}

	@Override
	public void update () {
		GameState state = (GameState)Y();
		m0(0.0F, 0.0F, state.J(), state.G());
		q0.b_2 bar = state.i0();
		Card.P = state.w0(bar, state.h0(), new n0.h_2(0.0F, bar.P() - 10.0F + 70.0F)).q;
		scheduleRefresh();
		Iterator iterator = U0().iterator();

		while (iterator.hasNext()) {
			Card card = (Card)((q0.b_2)iterator.next());
			if (card.c1()) {
				card.h1();
			}
		}

	}

	public void arrangeWaveUp () {
		Game board = game.getBoard();

		int index;
		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.t(column).f(slot));
				card.K0();
			}
		}

		index = 0;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.t(column).f(row));
				card.P0();
				card.E(CardMotions.b(card, index));
				index++;
			}
		}

	}

	public void resetCardOffsets () {
		Arrays.fill(Card.Q, 0.0F);
	}

	@Override
	public void beforeUndo (Game board, Move move) {
	}

	public void cancelPendingAction () {
		if (pendingAction != null) {
			k0(pendingAction);
		}

	}

	@Override
	public void onUndo (Game board, Move move) {
		int toPile = move.b;
		// Undo plays the opposite animation: a move that ended on pile 12 is replayed with
		// dealWaste, and one that ended on pile 0 with dealFromStock.
		if (toPile == 12) {
			dealWaste(board, move.c);
			game.getPauseMenu().j();
		} else if (toPile == 0) {
			dealFromStock(board, move.c);
			game.getPauseMenu().i();
		} else {
			Pile pile = board.t(move.a);
			int size = pile.g();

			for (int slot = size - move.c; slot < size; slot++) {
				int id = pile.f(slot);
				Card card = getCard(id);
				card.f1(move.a, slot);
				card.K0();
				card.P0();
				if (card.Y() == null) {
					card.j0();
					M0(card);
					card.h1();
				}

				card.N0(CardMotions.j(card, 0.2F));
			}

			if (move.d) {
				// This is the card left just under the returned stack in the source pile.
				int toId = pile.f(size - move.c - 1);
				Card card = getCard(toId);
				card.P0();
				card.N0(
					CardMotions.e(
						0.2F,
						game.getGameOptions().g0().f() ? Tuning.e : null, false
					)
				);
			}

			if (move.a == 12) {
				repositionWaste(move.c, false);
			}

			game.getPauseMenu().g();
			boolean fromFoundation = PileKind.h(move.a) == PileKind.FOUNDATION;
			boolean toFoundation = PileKind.h(move.b) == PileKind.FOUNDATION;
			int index = pile.p();
			if (fromFoundation && !toFoundation) {
				Haptics.h(index);
			} else if (toFoundation && !fromFoundation) {
				Haptics.h(index == 0 ? Integer.MIN_VALUE : -index);
			}
		}

		game.getGameSession().c0(true);
		if (PileKind.h(move.a) == PileKind.TABLEAU || PileKind.h(move.b) == PileKind.TABLEAU) {
			scheduleRefresh();
		}

	}

	public void animateDeal () {
		Game board = game.getBoard();
		if (game.getGameOptions().g0().f()) {
			for (int column = 7; column >= 1; column--) {
				Pile pile = board.t(column);

				for (int slot = 0; slot < pile.g(); slot++) {
					Card card = getCard(pile.f(slot));
					card.K0();
					card.D0(false);
				}
			}

			r0.h_2 seq = r0.a_2.z();

			for (int row = 0; row <= 6; row++) {
				int jRow = row;
				SolitaireBoard self = this;
				seq.e(r0.a_2.v(() -> {
					self.spreadRow(board, jRow);
				}));
				seq.e(r0.a_2.e(0.067F));
			}

			E(seq);
		} else {
			float delay = 0.06F;

			// One card per step across the 28 dealt slots. Starts go from 0.06 up by 0.02 each, so
			// the last starts at 0.6.
			for (int row = 1; row <= 7; row++) {
				int row1 = row - 1;

				for (int jRow = row; jRow <= 7; jRow++) {
					Pile pile = board.t(jRow);
					Card card = getCard(pile.f(row1));
					// Slots at or above h() also get the f(0.2F, true) motion after landing.
					if (row1 >= pile.h()) {
						card.N0(
							r0.a_2.f(
								delay,
								r0.a_2
									.q(
										CardMotions.j(card, 0.2F),
										CardMotions.q(0.05F), CardMotions.f(0.2F, true)
									)
							)
						);
					} else {
						card.N0(
							r0.a_2.f(
								delay,
								r0.a_2.p(CardMotions.j(card, 0.2F), CardMotions.q(0.05F))
							)
						);
					}

					delay += 0.02F;
				}
			}
		}

	}

	public void arrangeWaveDown () {
		Game board = game.getBoard();

		int index;
		int column;
		int slot;
		int row;
		for (slot = 0; slot < 13; slot++) {
			for (column = 11; column >= 8; column--) {
				Card card = getCard(board.t(column).f(slot));
				card.K0();
			}
		}

		index = 0;

		for (row = 12; row >= 0; row--) {
			for (column = 8; column <= 11; column++) {
				Card card = getCard(board.t(column).f(row));
				card.P0();
				card.E(CardMotions.c(card, index));
				index++;
			}
		}

	}

	private class DragListener extends f_2 {
		public DragListener () {
			r(8.0F);
		}

		@Override
		public boolean h (q0.f_2 event, float x, float y, int pointer, int button) {
			if (!(event.d() instanceof Card)) return false;
			Card card = (Card)event.d();

			if (!SolitaireBoard.canDragCard(SolitaireBoard.this, card)) return false;
			// The stack is filled only after the base handler accepts the touch, so a refused
			// touch leaves dragStack empty.
			if (DragListener.super.h(event, x, y, pointer, button) == false) return false;

			SolitaireBoard.pickUpFromHandler(SolitaireBoard.this, card);
			return true;
		}

		@Override
		public void j (q0.f_2 event, float x, float y, int pointer, int button) {
			// The drop is committed before clearing, because tryCommitDrop reads dragStack.
			if (!q()) SolitaireBoard.commitDropFromHandler(SolitaireBoard.this);

			DragListener.super.j(event, x, y, pointer, button);
			SolitaireBoard.endDragFromHandler(SolitaireBoard.this);
		}

		@Override
		public void k (q0.f_2 event, float x, float y, int pointer) {
			SolitaireBoard.moveDragStackBy(SolitaireBoard.this, -o(), -p());
		}

		@Override
		public void l (q0.f_2 event, float x, float y, int pointer) {
			SolitaireBoard.settleDragFromHandler(SolitaireBoard.this);
		}

		@Override
		public void m (q0.f_2 event, float x, float y, int pointer) {
			SolitaireBoard.tryAutoPlayFromHandler(SolitaireBoard.this);
		}
	}
}
