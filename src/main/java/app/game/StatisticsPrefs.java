/*
 * Backs GameCounters with the private "statistics" preferences file. Writes and removals build up
 * in one editor that only flushEditor() applies; it then drops the editor so the next change
 * starts a fresh batch, and calling it with nothing pending does nothing.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class StatisticsPrefs extends GameCounters {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public StatisticsPrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("statistics", 0);
    }

    @Override
    protected int readInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    protected void writeInt(String key, int value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putInt(key, value);
    }

    @Override
    protected void removeKey(String key) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.remove(key);
    }

    @Override
    protected void flushEditor() {
        if (this.editor != null) {
            this.editor.apply();
            this.editor = null;
        }
    }
}
