/*
 * Keeps a standard and an extended stats cache for one key, each filled through StatsCodec and
 * saved back in the background. A put goes into the cache under that buffer's lock and marks it
 * dirty. The buffer then queues at most one flush job on the TaskRunner. That job reads the
 * entries and clears the mark under the lock, then saves outside it. Public put reaches only the
 * extended cache. create fills both caches and the checksum; the constructor alone leaves them
 * empty.
 */
package app.stats;

import app.session.GameSession;

import resources.TaskRunner;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class StatsStore {

    private final WriteBuffer standardCache = new WriteBuffer(false);
    private final WriteBuffer extendedCache = new WriteBuffer(true);
    /**
     * Set unmarked by create from the codec's checksum for the key.
     */
    private final AtomicMarkableReference<String> checksum = new AtomicMarkableReference<>(null, false);
    private final String key;
    private final StatsCodec codec;
    private final TaskRunner executor;

    /**
     * Loads standard then extended values straight into each cache without setting the mark, so
     * loading never queues a flush.
     */
    public static StatsStore create(String key, GameSession session, TaskRunner executor) {
        StatsCodec codec = new StatsCodec(session);
        StatsStore store = new StatsStore(key, session, executor);
        store.standardCache.state.getReference().load(codec.readValues(key, false));
        store.extendedCache.state.getReference().load(codec.readValues(key, true));
        store.checksum.set(codec.checksumOf(key), false);
        return store;
    }

    public static String checksumOf(String key, GameSession session) {
        StatsCodec codec = new StatsCodec(session);
        return codec.checksumOf(key);
    }

    public StatsStore(String key, GameSession session, TaskRunner executor) {
        this.key = key;
        this.codec = new StatsCodec(session);
        this.executor = executor;
    }

    public Map getStandardCache() {
        return this.standardCache.snapshot();
    }

    public Map getExtendedCache() {
        return this.extendedCache.snapshot();
    }

    public boolean put(String name, String value) {
        return this.extendedCache.put(name, value);
    }

   private class WriteBuffer {

      private final AtomicReference<Callable<Void>> pendingFlush;
      private final boolean extended;
      final AtomicMarkableReference<StatsCache> state;


      public WriteBuffer(boolean extended) {
         this.pendingFlush = new AtomicReference<>(null);
         this.extended = extended;
         StatsCache cache = new StatsCache(64, extended?8192:1024);
         this.state = new AtomicMarkableReference<>(cache, false);
      }


      /**
       * pendingFlush is cleared before writing, so a put that lands while the save runs queues a
       * fresh job instead of being missed.
       */
      private Void runFlush() {
         this.pendingFlush.set(null);
         this.writeOut();
         return null;
      }

      private void scheduleFlush() {
         Callable<Void> job = this::runFlush;
         // Only the first put after a flush wins the compare-and-set and submits a job; later puts
         // before it runs just add to the same dirty cache.
         if(this.pendingFlush.compareAndSet(null, job)) {
            StatsStore.this.executor.submit(job);
         }

      }

      private void writeOut() {
         Map entries = null;

         // Reading entries and clearing the mark share the lock with put, so each entry either
         // goes out in this save or re-marks the cache for the next one.
         synchronized(this) {
            if(this.state.isMarked()) {
               entries = this.state.getReference().entries();
               this.state.set(this.state.getReference(), false);
            }
         }

         if(entries != null) {
            StatsStore.this.codec.save(StatsStore.this.key, entries, this.extended);
         }

      }


      public Map snapshot() {
         return this.state.getReference().entries();
      }

      public boolean put(String name, String date) {

         synchronized(this) {
            // When the cache rejects the entry, the mark and the flush queue are left as they
            // were.
            if(!this.state.getReference().put(name, date)) {
               return false;
            }

            this.state.set(this.state.getReference(), true);
         }

         this.scheduleFlush();
         return true;
      }
   }

}
