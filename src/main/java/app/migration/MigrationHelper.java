/*
 * Saves a migration id under a fixed key in the private "bi_sp" preferences, replacing any earlier
 * value.
 */
package app.migration;

import android.content.Context;

public abstract class MigrationHelper {
    public static void storeMigrationId(String migrationId, Context context){
        android.content.SharedPreferences biPrefs = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        biPrefs.edit().putString("MIGRATION_LOCAL_AF_ID", migrationId).apply();
    }
}
