/*
 * Plays Klondike through the public game API: dealing from a seed, move legality, stock drawing
 * and recycling, undo, standard, timed and Vegas scoring, winning, auto-complete, hints, and save
 * and load through the stats message. Piles are numbered as these tests use them: 0 the stock, 1
 * to 7 the tableau, 8 to 11 the foundations, 12 the waste. Cards come from CellCodec, where suits
 * 0 and 3 share a colour.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameStatsProto.Stats;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class GameTest {
  static int card(int rank, int suit) {
    return CellCodec.encode(rank, suit);
  }

  /** Puts the cards on the pile, bottom first, the last faceUp of them face up. */
  static void set(Game game, int pile, int faceUp, int... cards) {
    // Replaces the pile's contents so a test can build any position without dealing; the face-up
    // count is set after the cards.
    Pile p = game.getPile(pile);
    p.clear();
    for (int c : cards) {
      p.add(c);
    }
    p.setFaceUpCount(faceUp);
  }

  /**
   * The seed is set before dealFromSeed, so two games dealt with one seed must match.
   */
  static Game dealt(int seed) {
    Game game = new Game();
    game.getShuffler().setSeed(seed);
    game.dealFromSeed();
    game.newGame();
    return game;
  }

  /**
   * Snapshots all 13 piles as protos, which compare by value, so a whole board can be checked with
   * one equals.
   */
  static List<GameProto.PileProto> board(Game game) {
    List<GameProto.PileProto> piles = new ArrayList<>();
    for (int i = 0; i < 13; i++) {
      piles.add(game.getPile(i).toProto());
    }
    return piles;
  }

  @Test
  public void newGameDealsSevenPilesAndTheStockTheSameForTheSameSeed() {
    Game game = dealt(1234);
    Set<Integer> seen = new HashSet<>();
    for (int i = 1; i <= 7; i++) {
      assertEquals(i, game.getPile(i).size());
      assertEquals(1, game.getPile(i).faceUpCount());
      for (int j = 0; j < i; j++) {
        seen.add(game.getPile(i).cardAt(j));
      }
    }
    // Seven piles of 1 to 7 cards hold 28 cards, and the other 24 form a face-down stock: 52
    // distinct cards in all.
    assertEquals(24, game.getPile(0).size());
    assertEquals(0, game.getPile(0).faceUpCount());
    for (int j = 0; j < 24; j++) {
      seen.add(game.getPile(0).cardAt(j));
    }
    assertEquals(52, seen.size());
    assertEquals(board(game), board(dealt(1234)));
    // A neighbouring seed must give a different board, so the seed really drives the shuffle.
    assertNotEquals(board(game), board(dealt(1235)));
  }

  @Test
  public void tableauAndFoundationMovesFollowTheRules() {
    Game game = new Game();
    set(game, 1, 1, card(7, 0));
    set(game, 2, 2, card(9, 3), card(6, 1), card(5, 3));
    set(game, 3, 1, card(6, 3));
    set(game, 4, 1, card(12, 1), card(1, 2));
    // Pile 1 holds a black 7; pile 2 a black 9 face down under a red 6 and black 5; pile 3 a black
    // 6; pile 4 a face-down red 12 under a red ace.
    assertFalse(game.moveCards(3, 1, 1)); // same colour
    assertFalse(game.moveCards(2, 1, 3)); // more than the face-up run
    assertFalse(game.moveCards(3, 5, 1)); // only a king goes to an empty tableau
    assertFalse(game.moveCards(0, 5, 1)); // the stock is no source
    assertTrue(game.moveCards(2, 1, 2)); // a run: red 6 and black 5 onto black 7
    assertEquals(3, game.getPile(1).size());
    assertEquals(3, game.getPile(1).faceUpCount());
    assertEquals(1, game.getPile(2).faceUpCount()); // the 9 under it is turned up
    assertTrue(game.moveCards(4, 8, 1)); // ace to an empty foundation
    assertFalse(game.moveCards(2, 8, 1)); // a 9 is not next on the ace
    // The two successful moves give 20, written as 5 + 5 + 10; the four refused moves change
    // neither the score nor the move count.
    assertEquals(5 + 5 + 10, game.getScore());
    assertEquals(2, game.getMoveCount());
  }

  @Test
  public void drawOneAndThreeAndRecycleWithTheVegasLimit() {
    Game game = new Game();
    set(game, 0, 0, card(1, 0), card(2, 0), card(3, 0), card(4, 0), card(5, 0));
    // The stock holds the ace to 5 of suit 0, bottom first, so the 5 is on top; draw three takes
    // 5, 4 and 3, leaving the 3 on top of the waste.
    assertTrue(game.moveFromStock());
    assertEquals(card(3, 0), game.getPile(12).topCard());
    assertEquals(3, game.getPile(12).size()); // draw 3 is the default
    // Only two cards remain, so this draw takes both and empties the stock.
    assertTrue(game.moveFromStock());
    assertEquals(0, game.getPile(0).size());
    assertEquals(card(1, 0), game.getPile(12).topCard());
    assertTrue(game.moveFromStock()); // recycle: the stock is as it was
    assertEquals(card(5, 0), game.getPile(0).topCard());
    assertEquals(0, game.getPile(12).size());
    assertEquals(1, game.getRecycles());

    game.setVegas(true); // Vegas draw 3: two recycles in all
    // One recycle was already used, so the third call below is the second and last recycle, and
    // the sixth call fails.
    game.moveFromStock();
    game.moveFromStock();
    assertTrue(game.moveFromStock());
    game.moveFromStock();
    game.moveFromStock();
    assertFalse(game.moveFromStock());

    Game one = new Game();
    one.setDrawCount(1);
    one.setVegas(true); // Vegas draw 1: no recycle
    set(one, 0, 0, card(1, 0), card(2, 0));
    // With Vegas draw one, the two-card stock runs out after two draws and cannot be turned over.
    assertTrue(one.moveFromStock());
    assertEquals(1, one.getPile(12).size());
    one.moveFromStock();
    assertFalse(one.moveFromStock());
  }

  @Test
  public void undoRestoresPilesFaceUpCountsAndScore() {
    Game game = new Game();
    set(game, 1, 1, card(7, 0));
    set(game, 2, 1, card(9, 3), card(6, 1));
    set(game, 0, 0, card(1, 0), card(2, 0), card(3, 0), card(4, 0));
    set(game, 12, 1, card(5, 1));
    set(game, 8, 1, card(1, 0));
    // The board before the three moves; undoing all of them must restore it exactly.
    List<GameProto.PileProto> before = board(game);
    assertTrue(game.moveCards(2, 1, 1));
    assertTrue(game.moveFromStock());
    // The draw leaves the 2 of suit 0 on top of the waste, and it goes onto the ace of suit 0 in
    // foundation 8.
    assertTrue(game.moveCards(12, 8, 1));
    assertEquals(15, game.getScore());
    while (game.hasUndo()) {
      assertTrue(game.undo());
    }
    assertEquals(before, board(game));
    assertEquals(0, game.getScore());
    // Once the history is empty, undo reports false.
    assertFalse(game.undo());

    // A foundation card taken back at 10 points floors the score at 0; its undo gives the 10 back.
    Game floor = new Game();
    set(floor, 1, 1, card(7, 0));
    set(floor, 8, 1, card(1, 2));
    set(floor, 9, 6, card(1, 1), card(2, 1), card(3, 1), card(4, 1), card(5, 1), card(6, 1));
    set(floor, 12, 1, card(2, 2));
    assertTrue(floor.moveCards(12, 8, 1));
    assertTrue(floor.moveCards(9, 1, 1));
    assertEquals(0, floor.getScore());
    assertTrue(floor.undo());
    assertEquals(10, floor.getScore());
  }

  @Test
  public void scoringStandardTimedAndVegas() {
    Score score = new Score();
    score.applyMove(Move.singleCardMove(12, 1));
    assertEquals(5, score.getScore());
    score.applyMove(Move.singleCardMove(8, 1));
    assertEquals(0, score.getScore()); // -15 floors at 0
    score.applyMove(Move.singleFlipMove(1, 8, true));
    assertEquals(15, score.getScore());
    score.setTimed(true); // timed: -2 on each tenth second, a bonus at the end
    // The calls at 11 and 20 seconds cost 2 points in all, taking 15 to 13.
    score.applyTimePenalty(11);
    score.applyTimePenalty(20);
    assertEquals(13, score.getScore());
    // A bonus for 100 seconds adds 7000, which is 700000 / 100.
    score.addTimeBonus(100);
    assertEquals(7013, score.getScore());
    // Turning timed off gives back 15, so the penalty and bonus are kept apart from the base
    // score.
    score.setTimed(false);
    assertEquals(15, score.getScore());

    Game vegas = new Game();
    vegas.setVegas(true);
    // Vegas starts at -52, and an ace moved to a foundation adds 5.
    assertEquals(-52, vegas.getScore());
    set(vegas, 1, 1, card(1, 2));
    assertTrue(vegas.moveCards(1, 9, 1));
    assertEquals(-47, vegas.getScore());
    // The offset counts only in cumulative mode; getVegasTotal keeps the game's own -47 either
    // way.
    vegas.setScoreOffset(100);
    assertEquals(-47, vegas.getScore());
    vegas.setVegasCumulative(true); // Vegas cumulative adds the bank
    assertEquals(53, vegas.getScore());
    assertEquals(-47, vegas.getVegasTotal());
  }

  @Test
  public void lastCardHomeWinsWithTheTimeBonus() {
    Game game = new Game();
    game.setTimed(true);
    // Foundations 8 to 11 receive every card except the king of suit 0, which waits on pile 1, so
    // moving it home wins.
    for (int suit = 0; suit < 4; suit++) {
      int[] cards = new int[suit == 0 ? 12 : 13];
      for (int r = 0; r < cards.length; r++) {
        cards[r] = card(r + 1, suit);
      }
      set(game, 8 + suit, cards.length, cards);
    }
    set(game, 1, 1, card(13, 0));
    assertTrue(game.moveCards(1, 8, 1));
    assertTrue(game.isWon());
    // The win adds 10 for the move plus a bonus expected as 700000 / 30, which is 23333 in integer
    // division.
    assertEquals(10 + 700000 / 30, game.getScore());
  }

  @Test
  public void autoCompleteNeedsAllTableauUpAndDrawOneThenAutoFinishScores() {
    Game game = new Game();
    // Draw one is needed here; the same position with the default draw three and two stock cards
    // is refused below.
    game.setDrawCount(1);
    set(game, 1, 1, card(7, 0));
    set(game, 2, 1, card(6, 1));
    set(game, 0, 0, card(1, 0), card(2, 0));
    assertTrue(game.moveCards(2, 1, 1));
    assertTrue(game.isAutoCompletable());
    game.autoFinish();
    assertTrue(game.isWon());
    assertEquals(2 * 10 + 2 * 5, game.getScore());
    // One manual move plus four made by autoFinish.
    assertEquals(1 + 4, game.getMoveCount());

    Game three = new Game();
    set(three, 1, 1, card(7, 0));
    set(three, 2, 1, card(6, 1));
    set(three, 0, 0, card(1, 0), card(2, 0));
    three.moveCards(2, 1, 1);
    assertFalse(three.isAutoCompletable()); // draw 3 with two cards left
  }

  @Test
  public void hintFindsALegalMoveAndNoneWhenStuck() {
    Game game = new Game();
    set(game, 1, 1, card(7, 0));
    set(game, 2, 1, card(9, 3), card(6, 1));
    // The only legal move is the red 6 onto the black 7, so the hint must name pile 2 to pile 1.
    Move hint = game.getHintFinder().getBestMove();
    assertNotNull(hint);
    assertEquals(2, hint.fromPile);
    assertEquals(1, hint.toPile);
    assertTrue(game.playHint());
    assertEquals(2, game.getPile(1).size());

    Game stuck = new Game();
    set(stuck, 1, 1, card(7, 0));
    set(stuck, 2, 1, card(5, 3));
    // A black 5 cannot go on a black 7 and nothing else can move, so there is no hint and playHint
    // reports false.
    assertNull(stuck.getHintFinder().getBestMove());
    assertFalse(stuck.playHint());
  }

  @Test
  public void saveThenLoadThroughStatsGivesTheSameBoard() throws Exception {
    Game game = dealt(99);
    game.setDrawCount(1);
    game.setTimed(true);
    for (int i = 0; i < 5; i++) {
      game.playHint();
    }
    // Wraps the saved game in a Stats message with other fields set, then round-trips it through
    // its bytes.
    Stats stats = Stats.newBuilder().setKlondike(game.saveState()).setDailyChallenge(true).setYear(2024).build();
    Stats read = Stats.parseFrom(new ByteArrayInputStream(stats.toByteArray()));
    assertEquals(stats, read);
    assertEquals(stats.hashCode(), read.hashCode());
    // The text form of the message carries the year field.
    assertTrue(read.toString().contains("year: 2024"));

    Game loaded = new Game();
    loaded.loadState(read.getKlondike());
    assertEquals(board(game), board(loaded));
    assertEquals(game.getScore(), loaded.getScore());
    assertEquals(game.getMoveCount(), loaded.getMoveCount());
    assertEquals(1, loaded.getDrawCount());
    assertTrue(loaded.isTimed());
    assertEquals(99, loaded.getShuffler().getDealSeed());
    // Undo after loading must match undo on the original, so the undo history is saved too.
    game.undo();
    loaded.undo();
    assertEquals(board(game), board(loaded));
  }
}
