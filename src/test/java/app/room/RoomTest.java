/*
 * Checks a Room-style layer over a Robolectric SQLite database. It covers argument binding and
 * pooling in RoomSQLiteQuery, statement caching in SharedSQLiteStatement and
 * EntityInsertionAdapter, the main-thread guard on statements, and the master-table hash insert.
 * Each test gets a fresh database, a RoomDatabase wrapping it and a single worker thread for work
 * the guard would refuse. tearDown stops the worker and closes the database.
 */
package app.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sqlite.SupportSQLiteStatement;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
  /**
   * A null path makes SQLiteDatabase.create open an in-memory database, so each test starts with
   * no tables.
   */
  private final SQLiteDatabase sqlite = SQLiteDatabase.create(null);
  private final RoomDatabase db = new RoomDatabase(sqlite);
  private final ExecutorService worker = Executors.newSingleThreadExecutor();

  /** Database work is refused on the main thread, where Robolectric runs the test. */
  private <T> T onWorker(Callable<T> job) throws Exception {
    // get blocks until the job ends and rethrows its failure wrapped in an ExecutionException, so
    // a failed assertion on the worker still fails the test.
    return worker.submit(job).get();
  }

  @After
  public void tearDown() {
    worker.shutdown();
    sqlite.close();
  }

  private SharedSQLiteStatement insertInto(String table) {
    // The table is created at once on the test thread through the raw database. Only acquiring the
    // statement needs the worker.
    sqlite.execSQL("CREATE TABLE " + table + " (a TEXT, b INTEGER)");
    return new SharedSQLiteStatement(db) {
      @Override
      protected String createQuery() {
        return "INSERT INTO " + table + " VALUES (?, ?)";
      }
    };
  }

  @Test
  public void queryBindsEachArgumentTypeAndReplaysThem() {
    // Five placeholders are bound with 1-based indexes, one per argument type, and each column
    // must come back with the same type and value.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT ?, ?, ?, ?, ?", 5);
    query.bindNull(1);
    query.bindLong(2, 7);
    query.bindDouble(3, 1.5);
    query.bindString(4, "s");
    query.bindBlob(5, new byte[] {1, 2});
    try (Cursor cursor = db.query(query, null)) {
      cursor.moveToFirst();
      assertEquals(Cursor.FIELD_TYPE_NULL, cursor.getType(0));
      assertEquals(Cursor.FIELD_TYPE_INTEGER, cursor.getType(1));
      assertEquals(7, cursor.getLong(1));
      assertEquals(1.5, cursor.getDouble(2), 0);
      assertEquals("s", cursor.getString(3));
      assertArrayEquals(new byte[] {1, 2}, cursor.getBlob(4));
    }
  }

  @Test
  public void releasedQueryComesBackFromThePoolForFewerArguments() {
    // A query with room for 40 arguments goes back to the pool on release. A later request for 39
    // may reuse it and take the new SQL. The pool then has nothing left to give, so the next
    // acquire must return a different object.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT 1", 40);
    query.release();
    RoomSQLiteQuery again = RoomSQLiteQuery.acquire("SELECT ?", 39);
    assertSame(query, again);
    assertEquals("SELECT ?", again.getSql());
    assertNotSame(again, RoomSQLiteQuery.acquire("SELECT ?", 39));
  }

  @Test
  public void sharedStatementIsCachedOnceAndFreshWhileInUse() throws Exception {
    SharedSQLiteStatement shared = insertInto("t");
    // Acquire is refused on the main thread, so the statement handling runs on the worker.
    onWorker(() -> {
      SupportSQLiteStatement first = shared.acquire();
      // While the cached statement is out, acquire builds a fresh one. Releasing that one does not
      // free the cache, so the next acquire is fresh again. Only releasing first returns first.
      SupportSQLiteStatement oneOff = shared.acquire();
      assertNotSame(first, oneOff);
      shared.release(oneOff);
      assertNotSame(first, shared.acquire());
      shared.release(first);
      assertSame(first, shared.acquire());
      return null;
    });
  }

  @Test
  public void statementIsRefusedOnTheMainThread() {
    // Robolectric runs the test itself on the main thread, so acquire must throw
    // IllegalStateException there.
    assertThrows(IllegalStateException.class, insertInto("t")::acquire);
  }

  @Test
  public void insertionAdapterBindsAndInsertsAndReleasesOnFailure() throws Exception {
    sqlite.execSQL("CREATE TABLE t (a TEXT, b INTEGER)");
    EntityInsertionAdapter<String> adapter = new EntityInsertionAdapter<String>(db) {
      @Override
      protected String createQuery() {
        return "INSERT INTO t VALUES (?, ?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, String entity) {
        statement.bindString(1, entity);
        statement.bindLong(2, entity.length());
      }
    };
    onWorker(() -> {
      adapter.insert("abc");
      // bind passes the null entity to bindString, which fails. The acquire, release, acquire
      // check after that shows the failed insert still released the cached statement.
      assertThrows(IllegalArgumentException.class, () -> adapter.insert(null));
      SupportSQLiteStatement cached = adapter.acquire();
      adapter.release(cached);
      assertSame(cached, adapter.acquire());
      return null;
    });
    // The rows are read through the raw database on the test thread, bypassing the guard.
    try (Cursor cursor = sqlite.rawQuery("SELECT a, b FROM t", null)) {
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      assertEquals("abc", cursor.getString(0));
      // Column b holds the entity's length, so "abc" stores 3.
      assertEquals(3, cursor.getLong(1));
    }
  }

  @Test
  public void masterTableInsertKeepsOneRowWithTheLatestHash() {
    sqlite.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)");
    // Two inserts must leave one row with the fixed id 42 and the later hash, so the second insert
    // replaces the first row rather than adding one.
    sqlite.execSQL(RoomMasterTable.createInsertHashQuery("first"));
    sqlite.execSQL(RoomMasterTable.createInsertHashQuery("second"));
    try (Cursor cursor = sqlite.rawQuery("SELECT id, identity_hash FROM room_master_table", null)) {
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      assertEquals(42, cursor.getInt(0));
      assertEquals("second", cursor.getString(1));
    }
  }
}
