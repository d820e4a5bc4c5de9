package app.room;

import sqlite.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A shareable SQLite statement which encapsulates the lifecycle of a statement.
 * <p>
 * Statement may be reused by only one thread at a given time.
 */
public abstract class SharedSQLiteStatement {
    /**
     * True while one caller holds the cached statement.
     */
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private final RoomDatabase database;
    private volatile SupportSQLiteStatement statement;

    /**
     * SharedSQLiteStatement constructor.
     * Subclasses must call this constructor.
     *
     * @param database The database to delegate to.
     */
    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Creates a new preparedStatement, prepared for this query.
     *
     * @return A fresh, unbound {@link SupportSQLiteStatement}.
     */
    private SupportSQLiteStatement createNewStatement() {
        return database.compileStatement(createQuery());
    }

    /**
     * Get the {@link SupportSQLiteStatement}, gets a valid one according to
     * {@code canUseCached}.
     *
     * @param canUseCached true if it is safe to return shared {@link #statement}.
     * @return Statement, either shared one or a fresh one depending on the called.
     */
    private SupportSQLiteStatement getStatement(boolean canUseCached) {
        // The cached statement is used only by the caller that claimed inUse, so it is created at
        // most once and never shared at the same time.
        final SupportSQLiteStatement stmt;
        if (canUseCached) {
            if (statement == null) {
                statement = createNewStatement();
            }
            stmt = statement;
        } else {
            // it is in use, create a one off statement
            stmt = createNewStatement();
        }
        return stmt;
    }

    /**
     * Call this method to get a statement that is ready to be executed.
     * <p>
     * You must release the returned statement once you are done with it.
     *
     * @return The SupportSQLiteStatement that can be used. Release it with
     * {@link #release(SupportSQLiteStatement)} when done.
     */
    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // Only the caller that flips inUse from false to true gets the cached statement.
        // Concurrent callers each get a newly compiled one.
        return getStatement(inUse.compareAndSet(false, true));
    }

    protected void assertNotMainThread() {
        database.assertNotMainThread();
    }

    /**
     * Callback function that returns the binded statement, however, the returned value can be
     * any other instance since statements are pooled
     *
     * @param statement The statement that was returned. It might be any other statement.
     */
    public void release(SupportSQLiteStatement statement) {
        // Only handing back the cached statement clears inUse. One-off statements are not kept or
        // reused, and this method does not close them.
        if (statement == this.statement) {
            inUse.set(false);
        }
    }

    /**
     * Called when a statement is being created.
     * <p>
     * It must include only 1 statement and it should always return the same SQL String.
     *
     * @return The SQL string that is used to create the preparedStatement.
     */
    protected abstract String createQuery();
}
