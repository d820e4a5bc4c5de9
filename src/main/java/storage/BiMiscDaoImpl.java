/*
 * Room-style implementation of BiMiscDao over the BiMisc table. insert writes a ReleaseInfo into
 * all eleven columns through an insertion adapter, inside a transaction. countByKey runs a count
 * query with the key bound. Both methods check the calling thread before touching the database.
 */
package storage;

import sqlite.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import release.ReleaseInfo;

import app.room.EntityInsertionAdapter;
import app.room.RoomSQLiteQuery;

public final class BiMiscDaoImpl extends BiMiscDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insert, so its SQL and bind logic are
     * fixed per DAO instance.
     */
    private final EntityInsertionAdapter<ReleaseInfo> __insertionAdapterOfReleaseInfo;

    public BiMiscDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReleaseInfo = new EntityInsertionAdapter<ReleaseInfo>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint makes the statement fail.
                // The exception then escapes insert() before setTransactionSuccessful is called.
                return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ReleaseInfo entity) {
                // Positions 1 to 6 map key, name, version, author, url and license onto the
                // columns key and str1 to str5. A null getter result is bound as SQL NULL instead
                // of a string.
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getVersion() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getVersion());
                }
                if (entity.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAuthor());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUrl());
                }
                if (entity.getLicense() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLicense());
                }
                // Positions 7 to 11 map createdAt, updatedAt, expiresAt, size and revision onto
                // num1 to num5, in that order.
                statement.bindLong(7, entity.getCreatedAt());
                statement.bindLong(8, entity.getUpdatedAt());
                statement.bindLong(9, entity.getExpiresAt());
                statement.bindLong(10, entity.getSize());
                statement.bindLong(11, entity.getRevision());
            }
        };
    }

    /**
     * This DAO needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ReleaseInfo entity) {
        // The thread check comes before beginTransaction, so a rejected call never opens a
        // transaction.
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        // setTransactionSuccessful() is reached only when insert() returns normally; endTransaction()
        // runs in finally either way, so a failed insert is rolled back.
        try {
            this.__insertionAdapterOfReleaseInfo.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int countByKey(final String key) {
        final String _sql = "Select count(*) from bimisc where `key`=?";
        // Acquires a query with one argument slot, matching the single ? in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL. Because `key`=NULL is never true in SQL, countByKey(null) returns
        // 0 even when rows with a null key exist.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.__db.assertNotMainThread();
        // Passes no cancellation signal, so the query runs to completion.
        final Cursor _cursor = this.__db.query(_statement, null);
        try {
            final int _result;
            // count(*) returns exactly one row, so the else branch returning 0 only covers a
            // cursor with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
