/*
 * Checks travel time as distance over a speed read from an eight-entry table: 250 px moves at
 * speed 250, and 1000 px, past the table's end, uses the last entry, 800.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardMotionsTest {
  private static final float[] SPEEDS = {100f, 200f, 300f, 400f, 500f, 600f, 700f, 800f};

  @Test
  public void travelTimeInterpolatesTheSpeedAndKeepsTheLastBeyond800Px() {
    assertEquals(250f / 250f, CardMotions.computeTravelTime(0f, 0f, 250f, 0f, SPEEDS), 1e-4f);
    assertEquals(1000f / 800f, CardMotions.computeTravelTime(0f, 0f, 0f, 1000f, SPEEDS), 1e-4f);
  }
}
