/*
 * Backs GameOptions' boolean and int settings with the private "settings" preferences file. Reads
 * fall back to the caller's default, and each write opens its own editor and is applied on its own
 * at once, so there is no commit step.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class SettingsPrefs extends GameOptions {
    private SharedPreferences prefs;

    public SettingsPrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("settings", 0);
    }

    @Override
    protected boolean readBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    @Override
    protected int readInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    protected void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value).apply();
    }

    @Override
    protected void writeInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value).apply();
    }
}
