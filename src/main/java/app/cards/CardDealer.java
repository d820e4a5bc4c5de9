/*
 * Shows move hints as temporary card sprites in a group that ignores touch input. showHints flies
 * copies of up to three hinted moves one after another. When fewer than three are found it adds a
 * pile 0 or pile 12 move; each copy fades out and removes itself. While auto-hint is on and the
 * screen is idle, act counts ten seconds and then pulses the outline of the next unique hint. A
 * busy frame or a clearHints call removes every sprite and restarts that count.
 */
package app.cards;

import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.game.Game;
import app.game.HintFinder;
import app.game.Move;
import app.game.Pile;
import app.game.SolitaireScreen;
import ui.UpdatableGroup;

public class CardDealer extends UpdatableGroup
{
  private PileRenderer outlineRenderer;
  private SolitaireScreen game;
  /**
   * Position in the unique-move list of the next idle hint. It is reset to 0 by resetIdleTimer and
   * whenever the list wraps.
   */
  private int hintIndex;
  private float idleTimer;

  public CardDealer(SolitaireScreen game)
  {
    this.game = game;
    setTouchable(Touchable.disabled);
    setTransform(false);
    createOutlineRenderer();
  }

  private float flyCopy(CardSprite card, float x, float y, float delay) {
    float duration = 0.7F;

    TemporalAction move = CardMotions.newHintMove(card.getX(), card.getY(), x, y);
    SequenceAction action = Actions.sequence(Actions.delay(0.1F), 
    move, Actions.delay(0.25F), 
    Actions.alpha(0.0F, 0.15F), Actions.removeActor());

    // With no delay the animation starts at once. Otherwise the sprite stays hidden until its
    // turn, then shows and runs the same sequence, so chained copies don't all appear at their
    // start slots together.
    if (delay <= 0.0F) {
      card.addAction(action);
    } else {
      card.setVisible(false);
      card.addAction(Actions.delay(delay, 
        Actions.parallel(
        Actions.visible(true), action)));
    }

    addActor(card);

    // Returns the move time plus 0.7 s, and showHints adds this to its running delay. If
    // move.getDuration() is 0.5, the second card waits 1.2 s and the third 2.4 s.
    return move.getDuration() + duration;
  }

  private float flyStockMove(float delay) {
    // Prefers pile 0: a face-down copy of its top card flies to the slot of pile 12's top card.
    if (hasStockCards())
    {
      CardSprite card = createStockSprite();

      GameScreen screen = this.game.getGameScreen();
      Game board = this.game.getBoard();
      StackActor stack = screen.getStack(12);
      int count = board.getPile(12).size();
      return flyCopy(card, Card.baseX(stack, count - 1), Card.computeStackY(stack, count - 1, true), delay);
    }

    // With pile 0 empty, up to three top cards of pile 12 fly back to pile 0.
    if (canRecycle())
    {
      CardSprite card = createWasteSprite();

      GameScreen screen = this.game.getGameScreen();
      Game board = this.game.getBoard();
      StackActor stack = screen.getStack(0);
      int count = board.getPile(0).size();
      return flyCopy(card, Card.baseX(stack, count), 
        Card.computeStackY(stack, count, true), delay);
    }

    return 0.0F;
  }

  private float flyHintMove(Move move, float delay)
  {
    CardSprite card = createMoveSprite(move);

    GameScreen screen = this.game.getGameScreen();
    Game board = this.game.getBoard();
    StackActor stack = screen.getStack(move.toPile);
    int count = board.getPile(move.toPile).size();
    return flyCopy(card, Card.baseX(stack, count), 
      Card.computeStackY(stack, count, true), delay);
  }

  /**
   * Pulses one hint per call, walking the unique moves in order. Past the end it pulses pile 0
   * instead, but only when fewer than three moves exist and that pile can be used; otherwise it
   * wraps to the first move. With two unique moves and a usable pile 0, calls show move 0, move 1,
   * pile 0, then move 0 again.
   */
  private void showNextIdleHint() {
    HintFinder finder = this.game.getBoard().getHintFinder();
    List list = finder.getUniqueMoves();

    if (this.hintIndex >= list.size())
    {
      if ((finder.getMoves().size() < 3) && (pulseStockMove())) {
        this.hintIndex = 0;
        return;
      }
      this.hintIndex = 0;
    }
    if (this.hintIndex < list.size()) {
      Move move = (Move)list.get(this.hintIndex);
      pulseHintMove(move);
      this.hintIndex += 1;
    }
  }

  private void pulseOutline(CardSprite card)
  {
    // The sprite draws only the outline, not its cards.
    card.setOutlineOnly(true);

    // Alpha starts at 0 so the first step fades in. Eight one-second pulses last 8 s, which ends
    // before the next 10-second idle hint.
    card.getColor().a = 0.0F;
    card.addAction(
      Actions.sequence(
      Actions.repeat(8,
      Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.alpha(0.2F, 0.5F))
      )
      , Actions.removeActor()));

    addActor(card);
  }

  private boolean pulseStockMove() {
    if ((!hasStockCards()) && (!canRecycle())) {
      return false;
    }
    CardSprite sprite = createStockSprite();

    pulseOutline(sprite);

    return true;
  }

  private boolean pulseHintMove(Move move) {
    CardSprite sprite = createMoveSprite(move);

    pulseOutline(sprite);

    return true;
  }

  private CardSprite createStockSprite()
  {
    GameScreen screen = this.game.getGameScreen();
    Game board = this.game.getBoard();
    StackActor stack = screen.getStack(0);
    Pile pile = board.getPile(0);
    int count = pile.size();
    CardSprite card = CardSprite.obtain();
    if (count > 0) {
      card.setX(Card.baseX(stack, count - 1));
      card.setY(Card.computeStackY(stack, count - 1, true));
      card.addCard(pile.cardAt(count - 1));
    }
    else {
      card.setX(Card.baseX(stack, 0));
      card.setY(Card.computeStackY(stack, 0, true));
    }
    card.setFaceUp(false);

    return card;
  }

  private void createOutlineRenderer() {
    this.outlineRenderer = new PileRenderer(this.game, this.game.getAssets());
  }

  private CardSprite createMoveSprite(Move move) {
    GameScreen screen = this.game.getGameScreen();
    Game board = this.game.getBoard();
    StackActor stack = screen.getStack(move.fromPile);
    Pile pile = board.getPile(move.fromPile);
    int count = pile.size();
    // First card of the moved run: with 7 cards and cardCount 3, i is 4, and cards 4 to 6 are
    // added from slot 4.
    int i = count - move.cardCount;
    CardSprite card = CardSprite.obtain();
    card.setX(Card.baseX(stack, i));
    card.setY(Card.computeStackY(stack, i, true));
    while (i < count) {
      card.addCard(pile.cardAt(i));
      i++;
    }
    return card;
  }

  private CardSprite createWasteSprite() {
    GameScreen screen = this.game.getGameScreen();
    Game board = this.game.getBoard();
    StackActor stack = screen.getStack(12);
    Pile pile = board.getPile(12);
    int count = pile.size();
    CardSprite card = CardSprite.obtain();
    int i = Math.max(count - 3, 0);
    card.setX(Card.baseX(stack, i));
    card.setY(Card.computeStackY(stack, i, true));
    while (i < count) {
      card.addCard(pile.cardAt(i));
      i++;
    }
    card.setSpread(true);
    return card;
  }

  private boolean hasStockCards() {
    return this.game.getBoard().getPile(0).size() > 0;
  }

  // Pile 12 has cards and may still be recycled.
  private boolean canRecycle() {
    Game board = this.game.getBoard();
    // Outside Vegas any non-empty pile 12 qualifies. In Vegas, recycles must stay below
    // getDrawCount() - 1, so with a draw count of 3 only recycle counts 0 and 1 pass.
    return (board.getPile(12).size() > 0 && 
      (!board.isVegas() || board.getRecycles() < board.getDrawCount() - 1));
  }

  private void resetIdleTimer()
  {
    this.idleTimer = 0.0F;
    this.hintIndex = 0;
  }

  private void updateIdleTimer(float delta)
  {
    if (!(this.game.getGameOptions().isAutoHint())) {
      return;
    }
    if (this.game.getCurrentStage() != getStage()) {
      return;
    }
    if (this.idleTimer < 10.0F) {
      this.idleTimer += delta;

      if (this.idleTimer >= 10.0F) {
        showNextIdleHint();
        this.idleTimer = 0.0F;
      }
    }
  }

  @Override
  public void act(float delta)
  {
    super.act(delta);

    // Every busy frame wipes the hints and restarts the idle count, so the 10 seconds only measure
    // an unbroken idle stretch.
    if (this.game.getGameScreen().isBusy()) {
      clearHints();
    }
    else
      updateIdleTimer(delta);
  }

  public PileRenderer getOutlineRenderer()
  {
    return this.outlineRenderer;
  }

  @Override
  public void update() {
    Stage stage = getStage();
    setBounds(0.0F, 0.0F, stage.getWidth(), stage.getHeight());
  }

  public boolean showHints() {
    clearHints();
    List moves = this.game.getBoard().getHintFinder().getMoves();
    int n = Math.min(moves.size(), 3);
    float delay = 0.0F;
    // Each fly adds its duration to delay, so the next copy waits for the previous one.
    for (int i = 0; i < n; i++) {
      delay += flyHintMove((Move)moves.get(i), delay);
    }
    if (n < 3)
    {
      // Runs after the last hint; its returned duration is unused because nothing plays after it.
      flyStockMove(delay);
    }
    return 
      getChildren().size > 0;
  }

  public boolean clearHints()
  {
    resetIdleTimer();
    if (getChildren().size > 0)
    {
      // Removing the children detaches each sprite, and that returns it to its pool.
      clearChildren();

      return true;
    }
    return false;
  }
}
