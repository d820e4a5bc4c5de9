/*
 * Supplies fixed A/B feature answers to AdHandler and keeps the drawn test group in the private
 * "abTest" preferences file. assignGroup reads the inherited abTestKey and abTestMode, draws and
 * stores a group at most once per key, and passes the result, or -1, to the game screen.
 * isGroupOne loads its own key lazily into the inherited group field.
 */
package app.game;

import android.content.SharedPreferences;

import app.cards.CardMotions;

import com.smilerlee.klondike.KlondikeActivity;

public class AbTestPrefs extends AdHandler {
    private final SharedPreferences prefs;

    public AbTestPrefs(KlondikeActivity activity) {
        this.prefs = activity.getSharedPreferences("abTest", 0);
    }

    @Override
    public boolean isFeatureA() {
        return true;
    }

    @Override
    public boolean isFeatureE() {
        return false;
    }

    @Override
    public boolean isFeatureD() {
        return true;
    }

    @Override
    public boolean isFeatureC() {
        return true;
    }

    @Override
    public boolean enableAbTest() {
        // Every call also turns on CardMotions' speed tables, a global static change, before
        // reporting the test as enabled.
        CardMotions.useSpeedTables = true;
        return true;
    }

    @Override
    public boolean isFeatureB() {
        return false;
    }

    // Draws a random group once when none is stored and the test mode allows it.
    public void assignGroup(SolitaireScreen game) {
        int selected = -1;
        if (abTestKey != null) {
            int stored = readInt(abTestKey, -1);
            if (stored == -1) {
                boolean first = true;
                // The player counts as first-time only while the misc store's win count is zero
                // or below.
                if (game.getMiscStore().getWinTimes() <= 0) {
                    first = true;
                } else {
                    first = false;
                }
                // Mode 0 draws for everyone, mode 1 only for returning players and mode 2 only for
                // first-time players. Example: mode 2 with a win count of 3 skips the draw, writes
                // nothing and leaves selected at -1.
                if (abTestMode == 0 || (abTestMode == 1 && !first) || (abTestMode == 2 && first)) {
                    if (Math.random() < 0.5d) {
                        stored = 0;
                    } else {
                        stored = 1;
                    }
                    writeInt(abTestKey, stored);
                    selected = stored;
                } else {
                    selected = stored;
                }
            } else {
                selected = stored;
            }
        }
        game.setAbTestGroup(selected);
    }

    @Override
    public boolean isGroupOne() {
        // Integer.MAX_VALUE marks the field as not yet loaded, so the preference is read once and
        // then cached; a missing key caches -1, which counts as not group one.
        if (group == Integer.MAX_VALUE) {
            group = readInt("ab_test_46_1", -1);
        }
        if (group == 1) {
            return true;
        }
        return false;
    }

    protected int readInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    protected void writeInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putInt(key, value).apply();
    }
}
