/*
 * Checks that a stack height lands in the shared offset table at the card's own id, 30, not at the
 * index passed with it; the static slot is reset afterwards.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardTest {
  @Test
  public void aColumnCardKeepsItsStackHeightUnderItsOwnId() {
    Card card = new Card(30, null);
    card.setStackPosition(3, 2);
    try {
      card.setStackHeight(-4f, 2);
      assertEquals(-4f, Card.stackOffsets[30], 0f);
      assertEquals(0f, Card.stackOffsets[2], 0f);
    } finally {
      Card.stackOffsets[30] = 0f;
    }
  }
}
