/*
 * Passes every SupportSQLiteProgram call unchanged to the wrapped Android program, so a subclass
 * can reuse these binders and add its own execution methods.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

/**
 * Binds arguments to one of Android's own SQLite programs (a compiled statement or a query).
 */
public class FrameworkSQLiteProgram implements SupportSQLiteProgram {
    private final SQLiteProgram delegate;

    public FrameworkSQLiteProgram(SQLiteProgram delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        // Android's bindString rejects a null value with IllegalArgumentException, so nulls must
        // go through bindNull.
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        // Android's bindBlob also rejects null; use bindNull instead.
        delegate.bindBlob(index, value);
    }

    @Override
    public void close() {
        delegate.close();
    }
}
