/*
 * Checks the card encoding. A rank and suit pack into one int and unpack unchanged, with encode(3,
 * 2) pinned to 10. Colour follows suit: suits 0 and 3 on one side, 1 and 2 on the other.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CellCodecTest {
  @Test
  public void encodesRankAndSuitAndDecodesThemBack() {
    int card = CellCodec.encode(3, 2);
    assertEquals(10, card);
    assertEquals(3, CellCodec.rank(card));
    assertEquals(2, CellCodec.suit(card));
    // Rank 13 also survives the round trip, so the highest rank fits the encoding.
    assertEquals(13, CellCodec.rank(CellCodec.encode(13, 3)));
  }

  @Test
  public void suitsZeroAndThreeShareAColourApartFromOneAndTwo() {
    assertTrue(CellCodec.isBlack(CellCodec.encode(5, 0)));
    assertTrue(CellCodec.isBlack(CellCodec.encode(5, 3)));
    assertFalse(CellCodec.isBlack(CellCodec.encode(5, 1)));
    assertFalse(CellCodec.isBlack(CellCodec.encode(5, 2)));
    assertTrue(CellCodec.differInColour(CellCodec.encode(1, 0), CellCodec.encode(2, 1)));
    assertFalse(CellCodec.differInColour(CellCodec.encode(1, 0), CellCodec.encode(9, 3)));
    // Suits 1 and 2 share a colour even though the ranks differ.
    assertFalse(CellCodec.differInColour(CellCodec.encode(1, 1), CellCodec.encode(9, 2)));
  }
}
