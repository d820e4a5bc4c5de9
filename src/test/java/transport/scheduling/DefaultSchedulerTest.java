/*
 * Drives DefaultScheduler.send, built both through the factory chain and directly. On success the
 * backend decorates the event, the store persists it, one Android job is booked with the config's
 * delay and the callback gets null. On failure the callback gets the exception instead.
 * Runnable::run as the executor makes send finish before it returns, so results can be read right
 * after the call; the shared results list keeps every callback value in order.
 */
package transport.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import transport.backend.BackendRegistry;
import transport.backend.RecordingBackend;
import transport.config.Config;
import transport.core.EventInternal;
import transport.core.TransportContext;
import transport.job.Clock;
import transport.job.JobScheduler;
import transport.queue.WorkQueue;
import transport.storage.EventStore;
import transport.storage.InMemoryEventStore;

@RunWith(RobolectricTestRunner.class)
public class DefaultSchedulerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final TransportContext cct = new TransportContext("cct");
  private final EventInternal event = new EventInternal();
  private final InMemoryEventStore store = new InMemoryEventStore();
  private final RecordingBackend backend = new RecordingBackend();
  private final List<Exception> results = new ArrayList<>();

  /**
   * Builds the scheduler with a direct executor and a fresh WorkQueue, so each failure case can
   * swap a single part for a throwing lambda.
   */
  private void send(BackendRegistry registry, JobScheduler jobScheduler, EventStore eventStore) {
    new DefaultScheduler(Runnable::run, registry, jobScheduler, eventStore, new WorkQueue())
        .send(cct, event, results::add);
  }

  @Test
  public void sendPersistsTheEventBooksAnAttemptAndReportsSuccess() throws PackageManager.NameNotFoundException {
    Config config = new Config(1000);
    // The Clock comes from EventStoreFactory's get(); the scheduling factory then receives it,
    // along with the context, store and config, as suppliers.
    Clock clock = EventStoreFactory.create(() -> config).get();
    JobScheduler jobs =
        SchedulingConfigFactory.create(() -> context, () -> store, () -> clock, () -> config).get();
    // Map.of(...)::get serves as the backend registry, so any name other than "cct" would yield
    // null.
    SchedulerFactory.create(
            () -> Runnable::run, () -> Map.of("cct", backend)::get, () -> jobs, () -> store, WorkQueue::new)
        .get()
        .send(cct, event, results::add);

    assertEquals(Arrays.asList(event), backend.decorated);
    assertEquals(Arrays.asList(event), store.loadAll(cct));
    List<JobInfo> pending =
        context.getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs();
    assertEquals(1, pending.size());
    // Robolectric's JobScheduler keeps booked jobs, so the single pending job shows the 1000 given
    // to Config as its minimum latency.
    assertEquals(1000, pending.get(0).getMinLatencyMillis());
    // The booked service is one that the package manager knows, as JobScheduler needs.
    assertEquals(android.Manifest.permission.BIND_JOB_SERVICE,
        context.getPackageManager().getServiceInfo(pending.get(0).getService(), 0).permission);
    assertEquals(Arrays.asList((Exception) null), results);
  }

  @Test
  public void unknownBackendReportsTheErrorAndPersistsNothing() {
    // This registry knows no backend. The IllegalArgumentException must arrive through the
    // callback rather than be thrown, and nothing may be stored.
    send(name -> null, (c, n) -> {}, store);
    assertEquals(1, results.size());
    assertTrue(results.get(0) instanceof IllegalArgumentException);
    assertTrue(store.loadAll(cct).isEmpty());
  }

  @Test
  public void failureToDecoratePersistOrScheduleReachesTheCallback() {
    RuntimeException failure = new IllegalStateException("failed");
    // Each call makes one part throw the same exception, in turn the backend's decorator, the
    // store's persist and the job scheduler. All three must reach the callback instead of escaping
    // send.
    send(name -> e -> { throw failure; }, (c, n) -> {}, store);
    send(name -> backend, (c, n) -> {}, (c, e) -> { throw failure; });
    send(name -> backend, (c, n) -> { throw failure; }, store);
    assertEquals(Arrays.asList(failure, failure, failure), results);
  }

  @Test
  public void jobSchedulerFactoryRefusesANullContext() {
    Config config = new Config(1000);
    SchedulingConfigFactory factory =
        SchedulingConfigFactory.create(() -> null, () -> store, () -> System::currentTimeMillis, () -> config);
    // create() accepts the null context; only get() throws, so the context is first used when the
    // job scheduler is built.
    assertThrows(NullPointerException.class, factory::get);
  }
}
