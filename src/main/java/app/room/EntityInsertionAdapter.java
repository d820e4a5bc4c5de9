package app.room;

import sqlite.SupportSQLiteStatement;

import androidx.room.RoomDatabase;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

    /**
     * @param database The database to insert into.
     */
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Inserts the value in the Entity type into the database.
     *
     * @param entity The entity object to insert into the database.
     */
    public final void insert(T entity) {
        // release runs in finally, so the shared statement's in-use flag is cleared even if bind
        // or executeInsert throws.
        final SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);
}
