/*
 * Checks StatsStore, a named key/value store kept under a GameSession folder and written through a
 * TaskRunner. The tests wait for pending writes by submitting an empty task and blocking on its
 * result. A new store created for the same name then shows what was saved, and checksumOf shows
 * whether the saved content changed.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.session.GameSession;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import resources.TaskRunner;

public class StatsStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keepsValuesByKeyAndWritesThemThroughItsRunner() throws Exception {
        GameSession session = new GameSession(folder.getRoot());
        TaskRunner runner = new TaskRunner();
        // There is no checksum for a name that has never been saved.
        assertNull(StatsStore.checksumOf("s1", session));
        StatsStore store = StatsStore.create("s1", session, runner);
        assertTrue(store.put("level", "3"));
        // put reports true when it adds or changes a value and false when the value is already
        // there.
        assertFalse(store.put("level", "3"));
        runner.submit(() -> null).get();

        StatsStore reloaded = StatsStore.create("s1", session, runner);
        // Values written by put reload into the extended cache, while the standard cache stays
        // empty.
        assertEquals(Collections.singletonMap("level", "3"), reloaded.getExtendedCache());
        assertEquals(Collections.emptyMap(), reloaded.getStandardCache());
        // Stores are kept apart by name, so "s2" sees nothing of "s1".
        assertEquals(Collections.emptyMap(), StatsStore.create("s2", session, runner).getExtendedCache());
        String saved = StatsStore.checksumOf("s1", session);
        reloaded.put("level", "4");
        runner.submit(() -> null).get();
        // Writing a new value must change the checksum of the saved data.
        assertNotEquals(saved, StatsStore.checksumOf("s1", session));
    }

    @Test
    public void aFullStoreTakesNoNewName() throws Exception {
        TaskRunner runner = new TaskRunner();
        StatsStore store = new StatsStore("s1", new GameSession(folder.getRoot()), runner);
        // Sixty-four distinct names fill the store. A further new name is refused, while an
        // existing name can still be changed.
        for (int i = 0; i < 64; i++) {
            assertTrue(store.put("name" + i, "v"));
        }
        assertFalse(store.put("one more", "v"));
        assertTrue(store.put("name0", "changed"));
        runner.submit(() -> null).get();
    }
}
