package storage;

import B.c_2;

import C.k_2;

import android.database.Cursor;

import androidx.room.r_2;

import java.util.Collections;
import java.util.List;

import release.ReleaseInfo;

import app.room.f_2;

public final class BiMiscDaoImpl extends BiMiscDao {
    private final r_2 __db;
    private final f_2 __insertionAdapterOfReleaseInfo;

    public BiMiscDaoImpl(final r_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfReleaseInfo = new f_2(__db) {
            @Override
            public String d() {
                // Column order fixes the bind indices below: key, then str1-str5 from name,
                // version, author, url and license, then num1-num5 from createdAt, updatedAt,
                // expiresAt, size and revision. OR ABORT makes a constraint conflict fail the
                // statement.
                return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(final k_2 statement, final Object entity) {
                bind(statement, (ReleaseInfo) entity);
            }

            public void bind(final k_2 statement, final ReleaseInfo entity) {
                // Null strings are bound as SQL NULL; the five numbers are always bound as given.
                if (entity.getKey() == null) {
                    statement.Y(1);
                } else {
                    statement.r(1, entity.getKey());
                }
                if (entity.getName() == null) {
                    statement.Y(2);
                } else {
                    statement.r(2, entity.getName());
                }
                if (entity.getVersion() == null) {
                    statement.Y(3);
                } else {
                    statement.r(3, entity.getVersion());
                }
                if (entity.getAuthor() == null) {
                    statement.Y(4);
                } else {
                    statement.r(4, entity.getAuthor());
                }
                if (entity.getUrl() == null) {
                    statement.Y(5);
                } else {
                    statement.r(5, entity.getUrl());
                }
                if (entity.getLicense() == null) {
                    statement.Y(6);
                } else {
                    statement.r(6, entity.getLicense());
                }
                statement.H(7, entity.getCreatedAt());
                statement.H(8, entity.getUpdatedAt());
                statement.H(9, entity.getExpiresAt());
                statement.H(10, entity.getSize());
                statement.H(11, entity.getRevision());
            }
        };
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ReleaseInfo entity) {
        this.__db.d();
        this.__db.e();
        // A() is reached only when h() returns normally; i() runs in finally either way, so a
        // failed insert reaches i() without A().
        try {
            this.__insertionAdapterOfReleaseInfo.h(entity);
            this.__db.A();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public int countByKey(final String key) {
        // The lowercase table name still matches `BiMisc`, since SQLite table names ignore case.
        final String _sql = "Select count(*) from bimisc where `key`=?";
        final z.k_2 _statement = z.k_2.f(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, and `key`=NULL matches no row, so the count is 0.
        if (key == null) {
            _statement.Y(_argIndex);
        } else {
            _statement.r(_argIndex, key);
        }
        this.__db.d();
        final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.i();
        }
    }
}
