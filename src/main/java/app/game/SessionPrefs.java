/*
 * Backs SessionTracker's storage with the private "session" preferences file. Puts and removals
 * gather in one editor and reach the stored values only when commit() applies them; reads see only
 * what was committed before.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class SessionPrefs extends SessionTracker {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public SessionPrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("session", 0);
    }

    @Override
    protected int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    protected long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    @Override
    protected boolean getFlag(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    @Override
    protected void putInt(String key, int value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putInt(key, value);
    }

    @Override
    protected void putLong(String key, long value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putLong(key, value);
    }

    @Override
    protected void putFlag(String key, boolean value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putBoolean(key, value);
    }

    @Override
    protected void removeValue(String key) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.remove(key);
    }

    @Override
    protected void commit() {
        if (this.editor != null) {
            this.editor.apply();
            this.editor = null;
        }
    }

    /**
     * Marks the pending batch to clear every stored key, and nothing changes until commit().
     * SharedPreferences runs the clear before the batch's other puts, so values put in the same
     * batch survive it.
     */
    @Override
    protected void apply() {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.clear();
    }
}
