/*
 * Runs CREATE TABLE IF NOT EXISTS on every construction, which does nothing once the table exists.
 * The DAO is built lazily, on the first request.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

/**
 * The database that holds the BiMisc table: creates the table when it is missing and hands out its
 * DAO.
 */
public class BiMiscDatabase extends RoomDatabase {
    private BiMiscDao biMiscDao;

    public BiMiscDatabase(SQLiteDatabase database) {
        super(database);
        // The columns that BiMiscDaoImpl names; each takes NULL, the key included.
        database.execSQL("CREATE TABLE IF NOT EXISTS `BiMisc` (`key` TEXT, `str1` TEXT, `str2` TEXT, `str3` TEXT, `str4` TEXT, `str5` TEXT, `num1` INTEGER, `num2` INTEGER, `num3` INTEGER, `num4` INTEGER, `num5` INTEGER)");
    }

    /**
     * Synchronized, so concurrent first calls build only one BiMiscDaoImpl and every caller shares
     * it.
     */
    public synchronized BiMiscDao biMiscDao() {
        if (biMiscDao == null) {
            biMiscDao = new BiMiscDaoImpl(this);
        }
        return biMiscDao;
    }
}
