/*
 * Checks the packaged deal data: two level lists of ten levels each, and a replacement pool. Every
 * deal must be a full 52-card permutation whose id carries its level prefix and its one-based
 * position.
 */
package app.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class DealDataTest {
  /** Each level's id prefix as SolitaireScreen.levelOfCode reads it: letter base plus digit minus one. */
  static final String[] PREFIX = {"B1", "E1", "E2", "E3", "M1", "M2", "M3", "H1", "H2", "H3"};

  static InputStream asset(String name) {
    // Resources load from the classpath root; Class.getResourceAsStream returns null for a missing
    // one.
    return DealDataTest.class.getResourceAsStream("/" + name);
  }

  /** Every deal holds the 52 cards once, and its id's number (after two characters) is its place. */
  static void checkDeals(List<DealRecord> deals, String prefix) {
    for (int i = 0; i < deals.size(); i++) {
      DealRecord deal = deals.get(i);
      assertEquals(52, new HashSet<>(deal.getCardsList()).size());
      assertTrue(deal.getCardsList().stream().allMatch(c -> c >= 0 && c < 52));
      // The id is the two-character prefix followed by the deal's one-based index, so the third
      // deal of a level ends in the number 3.
      assertEquals(prefix, deal.getId().substring(0, 2));
      assertEquals(i + 1, Integer.parseInt(deal.getId().substring(2)));
      assertTrue(deal.getId().length() >= 6);
    }
  }

  static void checkLevels(String name, int... counts) throws Exception {
    try (InputStream in = asset(name)) {
      List<DealLevel> levels = DealListCodec.parseFrom(in).getLevelsList();
      assertEquals(10, levels.size());
      for (int level = 1; level <= 10; level++) {
        // The counts are minimums, so a level may hold more deals than this.
        assertTrue(levels.get(level - 1).getDealsCount() >= counts[level - 1]);
        checkDeals(levels.get(level - 1).getDealsList(), PREFIX[level - 1]);
      }
    }
  }

  @Test
  public void levelListsHoldTheDealCountsTheCodeDrawsFrom() throws Exception {
    checkLevels("waste.dat", 1999, 2000, 2000, 1466, 2000, 2000, 2000, 1849, 1484, 1111);
    checkLevels("waste_bug.dat", 261, 328, 268, 267, 272, 278, 278, 275, 271, 271);
  }

  @Test
  public void thePoolHolds608DealsNumberedFromD1() throws Exception {
    try (InputStream in = asset("replace.dat")) {
      DealLevel pool = DealLevel.parseFrom(in);
      assertEquals(608, pool.getDealsCount());
      checkDeals(pool.getDealsList(), "D1");
    }
  }
}
