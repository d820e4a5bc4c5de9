/*
 * Checks that AdvertisingIdFetcher calls back with the advertising id and ANDROID_ID from another
 * thread on the first fetch. On a later fetch it answers at once on the caller's thread from what
 * it cached, even after ANDROID_ID changes.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdFetcherTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void fetchesIdsOnceThenAnswersFromCache() throws Exception {
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    // The expected ad id is read straight from AdvertisingIdClient under Robolectric.
    String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    // The one-slot arrays let the lambda hand results back to the test, and the latch waits out
    // the asynchronous first callback.
    String[] got = new String[2];
    Thread[] thread = new Thread[1];
    CountDownLatch done = new CountDownLatch(1);
    AdvertisingIdFetcher.ResultCallback callback = (advertisingId, androidId) -> {
      got[0] = advertisingId;
      got[1] = androidId;
      thread[0] = Thread.currentThread();
      done.countDown();
    };

    AdvertisingIdFetcher.fetch(context, callback);
    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertEquals(adId, got[0]);
    assertEquals("a1b2c3", got[1]);
    assertNotSame(Thread.currentThread(), thread[0]);

    // ANDROID_ID changes, yet the second callback runs synchronously on this thread and still
    // reports the first value, so it answers from the cache rather than fetching again.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
    AdvertisingIdFetcher.fetch(context, callback);
    assertSame(Thread.currentThread(), thread[0]);
    assertEquals("a1b2c3", got[1]);
  }
}
