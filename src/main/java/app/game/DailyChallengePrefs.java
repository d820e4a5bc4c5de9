/*
 * Backs DailyCounter's int storage with the private "daily_challenge" preferences file; reads fall
 * back to the caller's default, and each write is applied on its own at once.
 */
package app.game;

import android.content.SharedPreferences;

import com.smilerlee.klondike.KlondikeActivity;

public class DailyChallengePrefs extends DailyCounter {
    private SharedPreferences prefs;

    public DailyChallengePrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("daily_challenge", 0);
    }

    @Override
    protected int readInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    @Override
    protected void writeInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value).apply();
    }
}
