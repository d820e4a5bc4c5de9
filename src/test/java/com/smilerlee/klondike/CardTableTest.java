/*
 * Drives the running game end to end under Robolectric through GameHarness. Each test starts the
 * game, waits for the deal to settle and closes the start tip. It then taps, drags, presses keys
 * or changes the model inside harness.run, harness.call or waitFor callbacks. load swaps in a
 * hand-built position by rewriting a copy of the saved state. waitSettled polls until no card
 * actor is locked or animating, and assertCardsAtTheirPiles checks every actor against the pile,
 * row and face the model gives its card. Pile 0 is the stock, pile 12 takes drawn cards, and piles
 * 8 to 11 are the foundations for suits 0 to 3.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cards.AutoPlayButton;
import app.cards.Card;
import app.cards.CardDealer;
import app.cards.GamePrefs;
import app.cards.GameScreen;
import app.cards.ModeLabel;
import app.cards.StackActor;
import app.dialog.DialogButton;
import app.game.Game;
import app.game.GameProto.GameSave;
import app.game.GameProto.PileProto;
import app.game.GameProto.StateMessage;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card table's jobs, played through the running game. Card id = rank * 4 + suit (ace 0). */
@RunWith(RobolectricTestRunner.class)
public class CardTableTest {
  /** Pile 1 = a face-down ace under a red queen and a black jack; kings on piles 2 and 3. */
  private static final int[][] RUN = {{}, {0, 45, 40}, {49}, {51}};
  /**
   * Face-up counts are taken from the top of each pile: pile 1 shows the queen and jack over the
   * face-down ace, and each king shows.
   */
  private static final int[] RUN_FACE_UP = {0, 2, 1, 1};

  private GameHarness harness;
  private GameScreen table;

  @Before
  public void start() {
    harness = GameHarness.start();
    table = harness.call(() -> harness.game.getGameScreen());
    waitSettled();
    closeStartTip();
  }

  private void waitDialog(int id) {
    try {
      // A timeout surfaces as an AssertionError, which is replaced by one naming the dialog
      // actually on top.
      harness.waitFor(() -> harness.game.getDialogManager().isTopDialog(id), 5000);
    } catch (AssertionError e) {
      throw new AssertionError("dialog " + id + " is not on top: " + harness.call(() -> String.valueOf(harness.game.getDialogManager().topDialog())));
    }
  }

  /** A deal opens the start tip (dialog 9) a second later. */
  private void closeStartTip() {
    waitDialog(9);
    harness.run(() -> harness.game.getDialogManager().closeTopDialog());
  }

  @After
  public void stop() {
    harness.stop();
  }

  private Game board() {
    return harness.game.getBoard();
  }

  /** Loads a position: the cards not listed lie face down under the fill piles in turn. */
  private void load(int[][] piles, int[] faceUp, int... fill) {
    // Thirteen lists are built, filled from piles where given and left empty otherwise, while used
    // records which of the 52 ids are placed.
    harness.run(() -> {
      List<List<Integer>> lists = new ArrayList<>();
      boolean[] used = new boolean[52];
      for (int i = 0; i < 13; i++) {
        lists.add(new ArrayList<>());
        for (int card : i < piles.length ? piles[i] : new int[0]) {
          lists.get(i).add(card);
          used[card] = true;
        }
      }
      // Each unlisted card is inserted at the bottom of the fill piles in turn. The listed cards
      // stay on top, which are the ones the face-up counts cover. With RUN and fill 0, all 48
      // unused cards go to the stock.
      for (int card = 0, next = 0; card < 52; card++) {
        if (!used[card]) {
          lists.get(fill[next++ % fill.length]).add(0, card);
        }
      }
      // The current save is copied so its other fields carry over, and the move history is cleared
      // so undo cannot reach back into the old deal.
      GameSave.Builder save = board().saveState().toBuilder().setMoveHistory(StateMessage.getDefaultInstance());
      for (int i = 0; i < 13; i++) {
        // setPiles replaces an existing entry of the repeated field, so the copied save must
        // already hold 13 piles.
        save.setPiles(i, PileProto.newBuilder().addAllCard(lists.get(i)).setFaceUp(i < faceUp.length ? faceUp[i] : 0));
      }
      board().loadState(save.build());
      table.resetGame(false);
    });
    // After the table is reset to the loaded model, the caller waits for the re-laid cards to stop
    // moving.
    waitSettled();
  }

  private void waitSettled() {
    harness.waitFor(() -> {
      // The table counts as settled only when all 52 card actors have no locks and no queued
      // actions, and the wait allows up to 20 seconds.
      for (int id = 0; id < 52; id++) {
        Card card = table.getBoardView().getCard(id);
        if (!card.hasNoLocks() || card.getActions().size > 0) {
          return false;
        }
      }
      return true;
    }, 20000);
  }

  /** Stage point of a place on the actor, in its own coordinates. */
  private Vector2 at(Actor actor, float x, float y) {
    // Taps and drags are given in stage coordinates, so points inside an actor are converted
    // first.
    return harness.call(() -> actor.localToStageCoordinates(new Vector2(x, y)));
  }

  private void tapCard(int id) {
    Vector2 point = at(table.getBoardView().getCard(id), 32, 88);
    harness.tap(table, point.x, point.y);
  }

  private DialogButton statusButton(int index) {
    return harness.call(() -> {
      // Buttons are found by their button index, not by their place in the bar.
      for (Actor actor : table.getStatusBar().getChildren()) {
        if (actor instanceof DialogButton && ((DialogButton) actor).getButtonIndex() == index) {
          return (DialogButton) actor;
        }
      }
      throw new AssertionError("no button " + index);
    });
  }

  private void tapButton(int index) {
    DialogButton button = statusButton(index);
    Vector2 point = at(button, button.getWidth() / 2, button.getHeight() / 2);
    harness.tap(table, point.x, point.y);
  }

  /** The widget of that class in the table's bottom layer. */
  private <T extends Actor> T bottomWidget(Class<T> type) {
    return harness.call(() -> {
      // The bottom layer is the status bar's parent, and the first child of the requested class is
      // returned.
      for (Actor actor : table.getStatusBar().getParent().getChildren()) {
        if (type.isInstance(actor)) {
          return type.cast(actor);
        }
      }
      throw new AssertionError("no " + type);
    });
  }

  private int[] pile(int index) {
    return harness.call(() -> {
      // Index 0 is the bottom card, matching the face-down rows assertCardsAtTheirPiles expects
      // below faceDownCount.
      int[] cards = new int[board().getPile(index).size()];
      for (int i = 0; i < cards.length; i++) {
        cards[i] = board().getPile(index).cardAt(i);
      }
      return cards;
    });
  }

  /** Every card actor sits where its pile and row put it, face up as the model says. */
  private void assertCardsAtTheirPiles() {
    harness.run(() -> {
      for (int p = 0; p < 13; p++) {
        StackActor stack = table.getStack(p);
        for (int row = 0; row < stack.getPile().size(); row++) {
          Card card = table.getBoardView().getCard(stack.getPile().cardAt(row));
          // Positions must match the pile layout within half a unit, and only rows at or above
          // faceDownCount may be face up.
          assertEquals("pile " + p + " row " + row, Card.baseX(stack, row), card.getX(), 0.5F);
          assertEquals("pile " + p + " row " + row, Card.baseY(stack, row), card.getY(), 0.5F);
          assertEquals("pile " + p + " row " + row, row >= stack.getPile().faceDownCount(), card.isFaceUp());
        }
      }
    });
  }

  @Test
  public void dealLaysEveryCardOnItsPile() {
    assertCardsAtTheirPiles();
    // Twenty-four cards stay in the stock after 28 are dealt to the tableau.
    assertEquals(24, pile(0).length);
    Label mode = bottomWidget(ModeLabel.class);
    harness.run(() -> {
      board().setVegas(true);
      board().setVegasCumulative(true);
    });
    // The label follows the model on its own schedule, so the text is awaited rather than read
    // once.
    harness.waitFor(() -> mode.getText().toString().equals("VEGAS - CUMULATIVE"), 5000);
  }

  @Test
  public void tappingTheStockDrawsOnceAndRecyclesTheEmptyStock() {
    // The draw count comes from the model, so the test holds for any draw setting.
    int draw = harness.call(() -> board().getDrawCount());
    Vector2 stock = at(table.getStack(0), 32, 48);
    harness.tap(table, stock.x, stock.y);
    waitSettled();
    assertEquals(draw, pile(12).length);
    assertEquals(24 - draw, pile(0).length);
    harness.run(() -> {
      // The stock is emptied through the model. Tapping the empty stock must then return all 24
      // cards and leave pile 12 empty.
      while (board().getPile(0).size() > 0) {
        board().moveFromStock();
      }
    });
    waitSettled();
    harness.tap(table, stock.x, stock.y);
    waitSettled();
    assertEquals(24, pile(0).length);
    assertEquals(0, pile(12).length);
    assertCardsAtTheirPiles();
  }

  @Test
  public void tappingACardMovesItWhereTheRulesAllowAndTurnsUpTheCardUnder() {
    load(RUN, RUN_FACE_UP, 0);
    // The black jack has no queen to go on and cannot reach a foundation, so tapping it must leave
    // pile 1 unchanged.
    tapCard(40);
    waitSettled();
    assertEquals(3, pile(1).length);
    // The red queen carries the jack onto the black king 51 on pile 3. The ace is then left alone
    // and turned face up.
    tapCard(45);
    waitSettled();
    assertEquals(1, pile(1).length);
    assertEquals(1, harness.call(() -> board().getPile(1).faceUpCount()).intValue());
    assertEquals(3, pile(3).length);
    assertCardsAtTheirPiles();
  }

  @Test
  public void draggingARunOntoALegalPileMovesItAndAnIllegalDropReturnsIt() {
    load(RUN, RUN_FACE_UP, 0);
    Vector2 jack = at(table.getBoardView().getCard(40), 32, 48);
    Vector2 king = at(table.getBoardView().getCard(49), 32, 48);
    // The jack is dropped just below king 49, which is no legal target, so the run must snap back
    // to pile 1.
    harness.drag(table, jack.x, jack.y, king.x, king.y - 30);
    waitSettled();
    assertEquals(3, pile(1).length);
    assertCardsAtTheirPiles();
    Vector2 queen = at(table.getBoardView().getCard(45), 32, 88);
    Vector2 target = at(table.getBoardView().getCard(51), 32, 48);
    // A drop on the black king is legal, so the queen and jack move to pile 3.
    harness.drag(table, queen.x, queen.y, target.x, target.y - 30);
    waitSettled();
    assertEquals(1, pile(1).length);
    assertEquals(3, pile(3).length);
    assertCardsAtTheirPiles();
  }

  /** The hint display, which holds the flying or flashing copies of hinted cards. */
  private CardDealer hints() {
    return harness.call(() -> {
      for (Actor actor : table.getTableLayer().getChildren()) {
        if (actor instanceof CardDealer) {
          return (CardDealer) actor;
        }
      }
      throw new AssertionError("no hint display");
    });
  }

  @Test
  public void anIdleTableFlashesAHintAfterTenSeconds() {
    load(RUN, RUN_FACE_UP, 0);
    CardDealer hints = hints();
    assertEquals(0, harness.call(() -> hints.getChildren().size).intValue());
    // With no input, hint copies must appear within 15 seconds, allowing margin over the
    // ten-second idle delay.
    harness.waitFor(() -> hints.getChildren().size > 0, 15000);
  }

  @Test
  public void undoAndHintOnTheStatusBar() {
    load(RUN, RUN_FACE_UP, 0);
    CardDealer hints = hints();
    // Button 2 asks for a hint, which sets the model's hint flag and shows copies on the hint
    // display.
    tapButton(2);
    harness.waitFor(() -> board().isHintUsed() && hints.getChildren().size > 0, 5000);
    // Two cards move from pile 1 to pile 3 through the model. Button 1 must undo this, restoring 3
    // and 1 cards and counting one undo.
    harness.run(() -> board().moveCards(1, 3, 2));
    waitSettled();
    tapButton(1);
    waitSettled();
    assertEquals(3, pile(1).length);
    assertEquals(1, pile(3).length);
    assertEquals(1, harness.call(() -> board().getUndoCount()).intValue());
    assertCardsAtTheirPiles();
    Vector2 stock = at(table.getStack(0), 32, 48);
    // A stock draw is then undone the same way, leaving pile 12 empty.
    harness.tap(table, stock.x, stock.y);
    waitSettled();
    tapButton(1);
    waitSettled();
    assertEquals(0, pile(12).length);
    assertCardsAtTheirPiles();
  }

  /** Solved but for the four kings and a red queen lying on the black king of pile 1. */
  private void loadEndPosition() {
    // Piles 8 to 11 hold ranks ace upward for each suit. Suit 1 stops at its jack because its
    // queen 45 lies on king 48. All 52 ids are listed, so the fill pile is never used.
    int[][] piles = new int[12][];
    piles[1] = new int[] {48, 45};
    piles[2] = new int[] {49};
    piles[3] = new int[] {50};
    piles[4] = new int[] {51};
    for (int suit = 0; suit < 4; suit++) {
      piles[8 + suit] = new int[suit == 1 ? 11 : 12];
      for (int rank = 0; rank < piles[8 + suit].length; rank++) {
        piles[8 + suit][rank] = rank * 4 + suit;
      }
    }
    piles[0] = piles[5] = piles[6] = piles[7] = new int[0];
    // Pile 1 shows only the queen, so king 48 starts face down. Every foundation card is face up.
    load(piles, new int[] {0, 1, 1, 1, 1, 0, 0, 0, 12, 11, 12, 12}, 0);
  }

  @Test
  public void theAutoButtonFinishesASolvableEndPosition() {
    loadEndPosition();
    // The queen goes to suit 1's foundation, which ends at its jack, so only the four kings remain
    // and the auto button can show.
    tapCard(45);
    AutoPlayButton autoPlay = bottomWidget(AutoPlayButton.class);
    harness.waitFor(autoPlay::isVisible, 5000);
    Vector2 button = at(autoPlay, 70, 20);
    harness.tap(table, button.x, button.y);
    // After the win the auto button must hide, and all four foundations must hold 13 cards.
    harness.waitFor(() -> board().isWon(), 20000);
    assertFalse(harness.call(autoPlay::isVisible));
    for (int suit = 8; suit <= 11; suit++) {
      assertEquals(13, pile(suit).length);
    }
  }

  @Test
  public void autoCompleteSettingPlaysTheEndAndTheWinEndsInTheResultDialogs() {
    // With auto-complete on, tapping the queen alone must lead to the win without the button.
    harness.run(() -> harness.game.getGameOptions().setAutoComplete(true));
    loadEndPosition();
    tapCard(45);
    harness.waitFor(() -> board().isWon(), 20000);
    harness.waitFor(() -> {
      table.touchUp(0, 0, 0, 0);
      return harness.game.getDialogManager().dialogCount() > 0;
    }, 20000);
    // The first result dialog must be 12139, and closing it must bring dialog 10 to the top.
    waitDialog(12139);
    harness.run(() -> harness.game.getDialogManager().closeTopDialog());
    waitDialog(10);
  }

  @Test
  public void theLastMoveOfALostGameOpensTheNoMovesDialog() {
    int[][] piles = {{}, {48}, {51}, {44}, {47}, {40}, {43}, {12, 33}, {}, {1, 5, 9, 13, 17, 21, 25, 29}};
    // Pile 9 holds suit 1 from ace to eight. The 36 unlisted cards go face down under piles 1 to 6
    // in turn, and only the top card of each tableau pile shows.
    load(piles, new int[] {0, 1, 1, 1, 1, 1, 1, 1, 0, 8}, 1, 2, 3, 4, 5, 6);
    // Card 33 is suit 1's nine. Playing it onto pile 9 is the last move this position allows, so
    // dialog 11 must open and pile 9 must reach 9 cards.
    tapCard(33);
    waitDialog(11);
    assertEquals(9, pile(9).length);
  }

  @Test
  public void aLongColumnSqueezesAboveTheStatusBar() {
    // The run descends from king 48 to card 5 in alternating colours. It sits on six face-down
    // cards, giving pile 1 eighteen cards before the ace from pile 12 joins it.
    int[] run = {48, 45, 40, 37, 32, 29, 24, 21, 16, 13, 8, 5};
    int[] pile1 = new int[18];
    System.arraycopy(new int[] {2, 3, 6, 7, 10, 11}, 0, pile1, 0, 6);
    System.arraycopy(run, 0, pile1, 6, 12);
    load(new int[][] {{}, pile1, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {0}}, new int[] {0, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, 0);
    harness.run(() -> board().moveCards(12, 1, 1));
    waitSettled();
    harness.run(() -> {
      // The nineteenth card must not sit below Card.limitY. computeStackY fills the shared static
      // Card.stackOffsets, so recomputing for 19 cards must leave it unchanged if the table
      // already used the squeezed spacing.
      assertTrue(table.getBoardView().getCard(0).getY() >= Card.limitY - 0.5F);
      float[] offsets = Card.stackOffsets.clone();
      Card.computeStackY(table.getStack(1), 19, true);
      assertTrue(Arrays.equals(offsets, Card.stackOffsets));
    });
    assertCardsAtTheirPiles();
  }

  @Test
  public void statusBarReadsTheModelAndItsButtonsOpenTheirDialogs() {
    // The readout is the last child of the status bar.
    Label readout = (Label) harness.call(() -> table.getStatusBar().getChildren().peek());
    harness.run(() -> board().moveFromStock());
    harness.waitFor(() -> {
      int time = board().getElapsedTime();
      String text = readout.getText().toString();
      // Elapsed seconds are shown as minutes and zero-padded seconds, so 65 seconds must read
      // "TIME 1:05".
      return time >= 1 && text.contains(String.format("TIME %d:%02d", time / 60, time % 60))
          && text.contains("SCORE " + board().getScore()) && text.contains("MOVES 1");
    }, 5000);
    // Missions unlock from the eighth day of play: until then the bar offers no MISSIONS, and a
    // new day from then on brings it.
    DialogButton missions = statusButton(6);
    assertFalse(harness.call(missions::isVisible));
    harness.run(() -> {
      // The stored first-login time is set ten days back and the last time one day back, and
      // resume makes the screen re-read them.
      GamePrefs.getInstance().putLong("first_login_time", System.currentTimeMillis() - 10 * 86400000L);
      GamePrefs.getInstance().putLong("last_time", System.currentTimeMillis() - 86400000L);
      harness.game.getScreen().resume();
    });
    assertTrue(harness.call(missions::isVisible));
    // Each pair is a status-bar button index and the dialog it must open.
    int[][] dialogs = {{3, 1}, {4, 3}, {5, 2}, {6, 12138}};
    for (int[] dialog : dialogs) {
      tapButton(dialog[0]);
      waitDialog(dialog[1]);
      int time = harness.call(() -> board().getElapsedTime());
      // During 1.2 seconds under an open dialog the elapsed time must not advance.
      harness.idle(1200);
      assertEquals("the clock stops under a dialog", time, harness.call(() -> board().getElapsedTime()).intValue());
      harness.run(() -> harness.game.getDialogManager().closeTopDialog());
    }
    // Releasing Escape must open dialog 8.
    harness.run(() -> table.keyUp(Input.Keys.ESCAPE));
    waitDialog(8);
    harness.run(() -> harness.game.getDialogManager().closeTopDialog());
    tapButton(0);
    // Button 0 starts a new deal, which is seen as no moves and an empty pile 12, and the new deal
    // opens the start tip again.
    harness.waitFor(() -> board().getMoveCount() == 0 && board().getPile(12).size() == 0, 5000);
    closeStartTip();
  }
}
