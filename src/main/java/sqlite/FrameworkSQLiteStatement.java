/*
 * Keeps the statement typed as SQLiteStatement beside the superclass's reference, so binding goes
 * through the superclass while executeInsert can reach the statement's own method.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A statement compiled by Android's SQLiteDatabase.
 */
public class FrameworkSQLiteStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
    private final SQLiteStatement delegate;

    public FrameworkSQLiteStatement(SQLiteStatement delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public long executeInsert() {
        return delegate.executeInsert();
    }
}
