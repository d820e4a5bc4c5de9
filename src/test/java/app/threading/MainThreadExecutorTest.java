/*
 * Checks that MainThreadExecutor.INSTANCE posts work to the main looper instead of running it
 * inline. The task has not run right after execute, and it runs on the main looper once
 * Robolectric's paused looper is idled.
 */
package app.threading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {
    @Test
    public void runsWorkLaterOnTheMainLooper() {
        AtomicBoolean ranOnMain = new AtomicBoolean();
        MainThreadExecutor.INSTANCE.execute(() -> ranOnMain.set(Looper.myLooper() == Looper.getMainLooper()));
        assertFalse(ranOnMain.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ranOnMain.get());
    }
}
