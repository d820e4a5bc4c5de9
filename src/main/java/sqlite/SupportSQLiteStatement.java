package sqlite;

/**
 * A compiled statement that can be bound and run more than once.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {

    /**
     * Runs the INSERT statement; returns the new row's id, or -1 when nothing was inserted.
     */
    long executeInsert();
}
