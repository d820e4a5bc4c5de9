/*
 * Checks that DateFormatter renders epoch milliseconds as UTC text, and that UuidGenerator returns
 * 32 lowercase hex digits that differ between calls.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeviceFormatsTest {
    @Test
    public void formatsAnInstantInUtc() {
        // (24 + 3) × 60 + 4 = 1624 minutes, which is 1 day, 3 h and 4 min. Times 60,000 ms plus
        // 5,000 ms, that lands on 1970-01-02 03:04:05.
        assertEquals("1970-01-02 03:04:05 UTC", DateFormatter.formatTime(((24 + 3) * 60 + 4) * 60_000L + 5_000L));
    }

    @Test
    public void uuidsAre32DistinctHexDigits() {
        String first = UuidGenerator.generate();
        assertTrue(first, first.matches("[0-9a-f]{32}"));
        assertNotEquals(first, UuidGenerator.generate());
    }
}
