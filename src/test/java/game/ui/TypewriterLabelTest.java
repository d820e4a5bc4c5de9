/*
 * Checks that TypewriterLabel counts its shown number linearly up to a target over the set
 * duration as act advances time, shows the prefix, and fires onComplete once when it arrives. It
 * also checks that a lower target jumps straight to its value and that an immediate target shows
 * without any act. Labels are built from empty font data and a blank region.
 */
package game.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;

public class TypewriterLabelTest {

    static TypewriterLabel label() {
        return new TypewriterLabel("0", new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), false));
    }

    @Test
    public void countsUpToItsTargetOverTheDuration() {
        TypewriterLabel label = label();
        final int[] completed = {0};
        label.onComplete = () -> completed[0]++;
        label.setPrefix("+");
        label.setDuration(1f);
        label.setTargetValue(100);

        // With 100 over 1 s, 0.25 s shows 25 and 0.75 s shows 75. The next 0.5 s passes the end,
        // so it shows 100 and fires onComplete once; further acts do not fire it again.
        label.act(0.25f);
        assertEquals("+25", label.getText().toString());
        label.act(0.5f);
        assertEquals("+75", label.getText().toString());
        assertEquals(0, completed[0]);
        label.act(0.5f);
        assertEquals("+100", label.getText().toString());
        assertEquals(1, completed[0]);
        label.act(0.5f);
        assertEquals(1, completed[0]);
    }

    @Test
    public void aLowerTargetWhileCountingUpShowsAtOnce() {
        TypewriterLabel label = label();
        label.setDuration(1f);
        label.setTargetValue(100);
        // 1.5 s finishes the count at 100. A target of 40, below what is shown, appears on the
        // next act instead of counting down.
        label.act(1.5f);

        label.setTargetValue(40);
        label.act(0.01f);
        assertEquals("40", label.getText().toString());
    }

    @Test
    public void anImmediateTargetShowsWithoutWaiting() {
        TypewriterLabel label = label();
        // The true flag shows the value at once, without any act.
        label.setTargetValueAnimated(7, true);
        assertEquals("7", label.getText().toString());
    }
}
