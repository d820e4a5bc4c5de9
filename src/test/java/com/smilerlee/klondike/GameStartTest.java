/*
 * Checks that a start reaches a dealt table, and that pausing saves the game so the next start
 * restores it pile for pile. piles copies the 13 piles on the game's thread into plain arrays, so
 * two separate runs can be compared.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Game;
import app.game.Pile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
  private static int[][] piles(Game board) {
    // Each row holds the face-up count at index 0, then the card values in pile order; an empty
    // pile gives a row of length 1.
    int[][] piles = new int[13][];
    for (int i = 0; i < 13; i++) {
      Pile pile = board.getPile(i);
      piles[i] = new int[pile.size() + 1];
      piles[i][0] = pile.faceUpCount();
      for (int c = 0; c < pile.size(); c++) {
        piles[i][c + 1] = pile.cardAt(c);
      }
    }
    return piles;
  }

  @Test
  public void leavesTheLoadingScreenWithADealtTable() {
    GameHarness harness = GameHarness.start();
    try {
      int[][] piles = harness.call(() -> piles(harness.game.getBoard()));
      for (int t = 1; t <= 7; t++) {
        // Tableau pile t holds t cards with one face up, so its row has t + 1 entries; for
        // example, pile 7 gives a row of 8.
        assertEquals(t + 1, piles[t].length);
        assertEquals(1, piles[t][0]);
      }
      // Pile 0 holds the other 24 cards (28 dealt to the tableau, 24 left, plus 1 for the count);
      // pile 12 starts empty.
      assertEquals(25, piles[0].length);
      assertEquals(1, piles[12].length);
    } finally {
      harness.stop();
    }
  }

  @Test
  public void pauseSavesTheGameAndANewStartRestoresIt() {
    GameHarness first = GameHarness.start();
    int[][] before;
    try {
      first.run(() -> first.game.getBoard().moveFromStock());
      before = first.call(() -> piles(first.game.getBoard()));
      // A stock move puts at least one card on pile 12, so the saved state differs from a fresh
      // deal.
      assertTrue(before[12].length > 1);
    } finally {
      // Stopping pauses the activity, and the pause is what saves the board for the second start.
      first.stop();
    }
    GameHarness second = GameHarness.start();
    try {
      int[][] after = second.call(() -> piles(second.game.getBoard()));
      for (int i = 0; i < 13; i++) {
        assertArrayEquals("pile " + i, before[i], after[i]);
      }
    } finally {
      second.stop();
    }
  }
}
