/*
 * Runs BiMiscDao against an in-memory SQLite database: an inserted key counts once, an absent key
 * counts zero, and a null key is stored but never counted. Each DAO call goes to the single worker
 * thread and is awaited with get(), so the calls run in order and a failure reaches the test as an
 * ExecutionException.
 */
package storage;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import release.ReleaseInfo;

@RunWith(RobolectricTestRunner.class)
public class BiMiscDaoTest {
  /**
   * create(null) opens a new in-memory database for each test instance, so no rows carry over
   * between tests.
   */
  private final SQLiteDatabase sqlite = SQLiteDatabase.create(null);
  private final BiMiscDao dao = new BiMiscDatabase(sqlite).biMiscDao();
  // Database work is refused on the main thread, where Robolectric runs the test.
  private final ExecutorService worker = Executors.newSingleThreadExecutor();

  @After
  public void tearDown() {
    worker.shutdown();
    sqlite.close();
  }

  @Test
  public void insertedKeyIsCountedAndAnAbsentOneIsNot() throws Exception {
    worker.submit(() -> dao.insert(new ReleaseInfo("first_open"))).get();
    assertEquals(1, (int) worker.submit(() -> dao.countByKey("first_open")).get());
    assertEquals(0, (int) worker.submit(() -> dao.countByKey("absent")).get());
  }

  @Test
  public void nullKeyIsStoredButNeverCounted() throws Exception {
    worker.submit(() -> dao.insert(new ReleaseInfo(null))).get();
    // Counts with DatabaseUtils, bypassing the DAO, so proof that the row exists does not depend
    // on countByKey.
    assertEquals(1, DatabaseUtils.queryNumEntries(sqlite, "BiMisc", "`key` IS NULL", null));
    assertEquals(0, (int) worker.submit(() -> dao.countByKey(null)).get());
  }
}
