package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardCodecTest {
  @Test
  public void encodesRankAndSuitAndDecodesThemBack() {
    int card = CardCodec.encode(3, 2);
    assertEquals(10, card);
    assertEquals(3, CardCodec.rank(card));
    assertEquals(2, CardCodec.suit(card));
    assertEquals(13, CardCodec.rank(CardCodec.encode(13, 3)));
  }

  @Test
  public void suitsZeroAndThreeShareAColourApartFromOneAndTwo() {
    assertTrue(CardCodec.isBlack(CardCodec.encode(5, 0)));
    assertTrue(CardCodec.isBlack(CardCodec.encode(5, 3)));
    assertFalse(CardCodec.isBlack(CardCodec.encode(5, 1)));
    assertFalse(CardCodec.isBlack(CardCodec.encode(5, 2)));
    assertTrue(CardCodec.differInColour(CardCodec.encode(1, 0), CardCodec.encode(2, 1)));
    assertFalse(CardCodec.differInColour(CardCodec.encode(1, 0), CardCodec.encode(9, 3)));
    assertFalse(CardCodec.differInColour(CardCodec.encode(1, 1), CardCodec.encode(9, 2)));
  }
}
