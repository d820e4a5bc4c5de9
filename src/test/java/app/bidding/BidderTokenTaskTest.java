/*
 * Checks that the token task fetches on a background thread and delivers prefix and token on the
 * main thread. Both threads are recorded, one by an overriding fetchToken and the other by the
 * callback.
 */
package app.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.facebook.ads.BidderTokenProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidderTokenTaskTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final String[] delivered = new String[2];
  private final Thread[] threads = new Thread[2];

  private final BidderTokenTask task = new BidderTokenTask(context, (prefix, token) -> {
    delivered[0] = prefix;
    delivered[1] = token;
    threads[1] = Thread.currentThread();
  }) {
    @Override
    protected TokenResult fetchToken(Boolean... params) {
      threads[0] = Thread.currentThread();
      return super.fetchToken(params);
    }
  };

  /**
   * get waits only for the background work, and the delivery is still queued on the main looper,
   * so the token stays null until idling the looper runs it.
   */
  private void run(Boolean... flags) throws Exception {
    task.execute(flags).get();
    assertNull(delivered[1]);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void fetchesTokenInBackgroundAndDeliversItOnMainThread() throws Exception {
    run(false, true);
    assertEquals("", delivered[0]);
    assertEquals(BidderTokenProvider.getBidderToken(context), delivered[1]);
    assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
    assertSame(Looper.getMainLooper().getThread(), threads[1]);
  }

  @Test
  public void secondFlagOffGivesAnEmptyToken() throws Exception {
    // With the second flag off, the delivered token is empty instead of the provider's.
    run(true, false);
    assertEquals("", delivered[1]);
  }
}
