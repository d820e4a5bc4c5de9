/*
 * Backs ScoreTable's storage with the private "high_scores" preferences file, batching writes and
 * removals in one shared editor until commit(). Reads go straight to the stored values, so they do
 * not see changes still waiting for commit.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class HighScorePrefs extends ScoreTable {
    /**
     * Null while nothing is pending; the first write or removal creates it and commit() clears it
     * again.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public HighScorePrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("high_scores", 0);
    }

    @Override
    protected int readInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    protected long readLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    @Override
    protected void writeInt(String key, int value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putInt(key, value);
    }

    @Override
    protected void writeLong(String key, long value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putLong(key, value);
    }

    @Override
    protected void clearKey(String key) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.remove(key);
    }

    @Override
    protected void commit() {
        // With nothing pending commit does nothing; otherwise the batch is applied and the next
        // write starts a new editor.
        if (this.editor != null) {
            this.editor.apply();
            this.editor = null;
        }
    }
}
