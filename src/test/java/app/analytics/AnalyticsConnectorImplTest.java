/*
 * Drives the analytics connector against a recording measurement SDK. An allowed event must arrive
 * tagged with its origin, and events that break the origin or naming rules must vanish. Listeners
 * are limited to one per origin that supports them. The shared instance logs nothing until a data
 * collection default change enables it.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import java.util.List;
import measurement.MeasurementSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
  private final MeasurementSdk sdk = new MeasurementSdk(true);
  private final AnalyticsConnectorImpl connector = new AnalyticsConnectorImpl(sdk);
  private final AnalyticsConnector.AnalyticsConnectorListener listener = (id, extras) -> {};

  @Test
  public void logsAnAllowedEventTaggedWithItsOrigin() {
    Bundle params = new Bundle();
    params.putInt("level", 3);
    connector.logEvent("fiam", "level_end", params);

    List<MeasurementSdk.Event> events = sdk.getEvents();
    assertEquals(1, events.size());
    assertEquals("fiam", events.get(0).origin);
    assertEquals("level_end", events.get(0).name);
    assertEquals(3, events.get(0).params.getInt("level"));
    assertEquals("fiam", events.get(0).params.getString("_o"));
  }

  @Test
  public void dropsWhatTheRulesRefuse() {
    Bundle badKey = new Bundle();
    badKey.putString("_o", "crash");
    // Each call breaks one rule: an unknown origin, an empty origin, a name starting with
    // firebase_, a leading digit, a space in the name, a caller-supplied _o key, and app_exception
    // from an origin other than crash.
    connector.logEvent("other", "level_end", null);
    connector.logEvent("", "level_end", null);
    connector.logEvent("fiam", "firebase_open", null);
    connector.logEvent("fiam", "2nd_level", null);
    connector.logEvent("fiam", "level end", null);
    connector.logEvent("fiam", "level_end", badKey);
    connector.logEvent("fiam", "app_exception", null);
    assertTrue(sdk.getEvents().isEmpty());

    // The same name passes when the origin is crash, so the app_exception rule depends on the
    // origin.
    connector.logEvent("crash", "app_exception", null);
    assertEquals(1, sdk.getEvents().size());
  }

  @Test
  public void registersOneListenerPerOriginThatHasOne() {
    assertNotNull(connector.registerListener("fiam", listener));
    // A second listener for an origin that already has one is refused with null.
    assertNull(connector.registerListener("fiam", listener));
    assertNotNull(connector.registerListener("crash", listener));
    assertNotNull(connector.registerListener("clx", listener));
    // fcm may log events, as the last test shows, but it gets no listener.
    assertNull(connector.registerListener("fcm", listener));
    assertNull(connector.registerListener("other", listener));
    assertEquals(3, connector.listeners.size());
  }

  @Test
  public void instanceFollowsTheDataCollectionDefault() {
    Subscriber.Handler<?>[] handler = new Subscriber.Handler<?>[1];
    // This subscriber keeps the handler instead of running it, so the test decides when the change
    // arrives; the executor is ignored and the handler runs on the test thread.
    Subscriber subscriber = new Subscriber() {
      @Override
      public <T> void subscribe(Class<T> type, java.util.concurrent.Executor executor, Handler<T> h) {
        assertEquals(DataCollectionDefaultChange.class, type);
        handler[0] = h;
      }
    };
    // Until the subscribed handler reports an enabled default, this instance drops every event.
    AnalyticsConnector instance = AnalyticsConnectorImpl.getInstance(
        new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, false),
        RuntimeEnvironment.getApplication(), subscriber);
    MeasurementSdk built = ((AnalyticsConnectorImpl) instance).sdk;

    instance.logEvent("fcm", "before", null);
    assertTrue(built.getEvents().isEmpty());

    @SuppressWarnings("unchecked")
    Subscriber.Handler<DataCollectionDefaultChange> changed = (Subscriber.Handler<DataCollectionDefaultChange>) handler[0];
    // Passing the captured handler an enabled change turns logging on, so the next event is the
    // first one recorded.
    changed.handle(new DataCollectionDefaultChange(true));
    instance.logEvent("fcm", "after", null);
    assertEquals("after", built.getEvents().get(0).name);
  }
}
