/*
 * Adapts one framework SQLiteDatabase to the support-SQLite interfaces. compileStatement wraps the
 * compiled statement, query lets the query object bind its own arguments into the compiled
 * program, and the transaction methods pass straight through.
 */
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.Looper;

import sqlite.FrameworkSQLiteProgram;
import sqlite.FrameworkSQLiteStatement;
import sqlite.SupportSQLiteQuery;
import sqlite.SupportSQLiteStatement;

/**
 * A database over Android's own SQLiteDatabase: compiles statements, runs bound queries and
 * transactions, and refuses database work on the main thread.
 */
public class RoomDatabase {
    /**
     * The framework database behind every call; it is neither opened nor closed here.
     */
    private final SQLiteDatabase database;

    public RoomDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new FrameworkSQLiteStatement(database.compileStatement(sql));
    }

    /**
     * Throws IllegalStateException on the main thread, where database work would block the UI.
     */
    public void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Database access on the main thread");
        }
    }

    /**
     * Call begin, then setTransactionSuccessful, then end; the framework commits at endTransaction
     * only if setTransactionSuccessful came after begin, and rolls back otherwise.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Runs the query with its arguments bound by the query itself, keeping their types.
     */
    public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        // The factory runs after the SQL is compiled, so bindTo writes the typed arguments into
        // that program; the empty String array means the framework binds no string arguments of
        // its own.
        return database.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(new FrameworkSQLiteProgram(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), new String[0], null, signal);
    }
}
