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
  private PileRenderer renderer;
  private SolitaireScreen table;
  private int index;
  private float timer;

  public CardDealer(SolitaireScreen table)
  {
    this.table = table;
    setTouchable(Touchable.disabled);
    setTransform(false);
    createRenderer();
  }

  private float moveCard(CardSprite card, float x, float y, float delay) {
    float duration = 0.7F;

    TemporalAction move = CardMotions.newArcMove(card.getX(), card.getY(), x, y);
    SequenceAction action = Actions.sequence(Actions.delay(0.1F), 
    move, Actions.delay(0.25F), 
    Actions.alpha(0.0F, 0.15F), Actions.removeActor());

    // Only a delayed card is set up differently and wrapped in a delay. An immediate card starts
    // its sequence at once.
    if (delay <= 0.0F) {
      card.addAction(action);
    } else {
      card.setVisible(false);
      card.addAction(Actions.delay(delay, 
        Actions.parallel(
        Actions.visible(true), action)));
    }

    addActor(card);

    // Returns the move time plus 0.7 s, and refreshDeal adds this to its running delay. If
    // move.getDuration() is 0.5, the second card waits 1.2 s and the third 2.4 s.
    return move.getDuration() + duration;
  }

  private float animateFinalPile(float delay) {
    if (hasCardsInFirstPile())
    {
      CardSprite card = createTopCardSprite();

      GameScreen map = this.table.getGameScreen();
      Game game = this.table.getBoard();
      StackActor cs = map.getStack(12);
      int count = game.getPile(12).size();
      return moveCard(card, Card.baseX(cs, count - 1), Card.computeStackY(cs, count - 1, true), delay);
    }

    // Runs only when pile 0 is empty. Up to three cards of pile 12 fly back to the next free slot
    // of pile 0.
    if (canRecycle())
    {
      CardSprite card = createFromPile12();

      GameScreen map = this.table.getGameScreen();
      Game game = this.table.getBoard();
      StackActor cs = map.getStack(0);
      int count = game.getPile(0).size();
      return moveCard(card, Card.baseX(cs, count), 
        Card.computeStackY(cs, count, true), delay);
    }

    return 0.0F;
  }

  private float animateWasteCard(Move move, float delay)
  {
    CardSprite card = createSpriteFor(move);

    GameScreen map = this.table.getGameScreen();
    Game game = this.table.getBoard();
    StackActor cs = map.getStack(move.toPile);
    int count = game.getPile(move.toPile).size();
    return moveCard(card, Card.baseX(cs, count), 
      Card.computeStackY(cs, count, true), delay);
  }

  private void dealNextCard() {
    HintFinder finder = this.table.getBoard().getHintFinder();
    List list = finder.getUniqueMoves();

    // Shows one unique move per call, cycling through them. Past the end, with fewer than 3 moves,
    // the stock top card is flashed instead. An empty list also ends up here.
    if (this.index >= list.size())
    {
      if ((finder.getMoves().size() < 3) && (flyTopCard())) {
        this.index = 0;
        return;
      }
      this.index = 0;
    }
    if (this.index < list.size()) {
      Move move = (Move)list.get(this.index);
      flyCard(move);
      this.index += 1;
    }
  }

  private void startCardFlight(CardSprite card)
  {
    // Empty makes the sprite draw only the outline, not its cards.
    card.setEmpty(true);

    card.getColor().a = 0.0F;
    card.addAction(
      Actions.sequence(
      Actions.repeat(8,
      Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.alpha(0.2F, 0.5F))
      )
      , Actions.removeActor()));

    addActor(card);
  }

  private boolean flyTopCard() {
    if ((!hasCardsInFirstPile()) && (!canRecycle())) {
      return false;
    }
    CardSprite dealedCard = createTopCardSprite();

    startCardFlight(dealedCard);

    return true;
  }

  private boolean flyCard(Move move) {
    CardSprite dealedCard = createSpriteFor(move);

    startCardFlight(dealedCard);

    return true;
  }

  private CardSprite createTopCardSprite()
  {
    GameScreen map = this.table.getGameScreen();
    Game game = this.table.getBoard();
    StackActor cs = map.getStack(0);
    Pile p = game.getPile(0);
    int count = p.size();
    CardSprite card = CardSprite.obtain();
    if (count > 0) {
      card.setX(Card.baseX(cs, count - 1));
      card.setY(Card.computeStackY(cs, count - 1, true));
      card.addCard(p.cardAt(count - 1));
    }
    else {
      card.setX(Card.baseX(cs, 0));
      card.setY(Card.computeStackY(cs, 0, true));
    }
    card.setFaceUp(false);

    return card;
  }

  private void createRenderer() {
    this.renderer = new PileRenderer(this.table, this.table.getAssets());
  }

  private CardSprite createSpriteFor(Move move) {
    GameScreen map = this.table.getGameScreen();
    Game game = this.table.getBoard();
    StackActor cs = map.getStack(move.fromPile);
    Pile p = game.getPile(move.fromPile);
    int count = p.size();
    // First card of the moved run. For example, a pile of 5 moving 2 gives cards 3 and 4.
    int i = count - move.cardCount;
    CardSprite card = CardSprite.obtain();
    card.setX(Card.baseX(cs, i));
    card.setY(Card.computeStackY(cs, i, true));
    while (i < count) {
      card.addCard(p.cardAt(i));
      i++;
    }
    return card;
  }

  private CardSprite createFromPile12() {
    GameScreen map = this.table.getGameScreen();
    Game game = this.table.getBoard();
    StackActor cs = map.getStack(12);
    Pile p = game.getPile(12);
    int count = p.size();
    CardSprite card = CardSprite.obtain();
    // Takes at most the top three cards. A count of 7 gives cards 4 to 6, and a count of 2 gives 0
    // and 1.
    int i = Math.max(count - 3, 0);
    card.setX(Card.baseX(cs, i));
    card.setY(Card.computeStackY(cs, i, true));
    while (i < count) {
      card.addCard(p.cardAt(i));
      i++;
    }
    card.setSpread(true);
    return card;
  }

  private boolean hasCardsInFirstPile() {
    return this.table.getBoard().getPile(0).size() > 0;
  }

  // Pile 12 has cards and may still be recycled.
  private boolean canRecycle() {
    Game board = this.table.getBoard();
    // For example, a draw count of 3 allows recycling while recycles is 0 or 1.
    return (board.getPile(12).size() > 0 && 
      (!board.isVegas() || board.getRecycles() < board.getDrawCount() - 1));
  }

  private void resetTimer()
  {
    this.timer = 0.0F;
    this.index = 0;
  }

  private void updateTimer(float delta)
  {
    if (!(this.table.getGameOptions().isAutoHint())) {
      return;
    }
    if (this.table.getCurrentStage() != getStage()) {
      return;
    }
    // Fires once per 10 s of idle time, then restarts. A single large delta still fires only once.
    if (this.timer < 10.0F) {
      this.timer += delta;

      if (this.timer >= 10.0F) {
        dealNextCard();
        this.timer = 0.0F;
      }
    }
  }

  @Override
  public void act(float delta)
  {
    super.act(delta);

    // While the session is busy, the timer is reset every frame, so a hint can only appear 10 s
    // after it goes idle.
    if (this.table.getGameScreen().isBusy()) {
      startDeal();
    }
    else
      updateTimer(delta);
  }

  public PileRenderer getRenderer()
  {
    return this.renderer;
  }

  @Override
  public void update() {
    Stage map = getStage();
    setBounds(0.0F, 0.0F, map.getWidth(), map.getHeight());
  }

  public boolean refreshDeal() {
    startDeal();
    List moves = this.table.getBoard().getHintFinder().getMoves();
    int n = Math.min(moves.size(), 3);
    float delay = 0.0F;
    for (int i = 0; i < n; i++) {
      delay += animateWasteCard((Move)moves.get(i), delay);
    }
    // With fewer than three hint moves, the stock or waste move is animated after them.
    if (n < 3)
    {
      animateFinalPile(delay);
    }
    return 
      getChildren().size > 0;
  }

  public boolean startDeal()
  {
    resetTimer();
    if (getChildren().size > 0)
    {
      clearChildren();

      return true;
    }
    return false;
  }
}
