/*
 * Implements Preferences over the private "misc" preferences file. Getters return the stored value
 * or the caller's default, and every put opens its own editor and applies that single change at
 * once, with no batching or commit step.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class MiscPrefs extends Preferences {
    private SharedPreferences prefs;

    public MiscPrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("misc", 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        this.prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }
}
