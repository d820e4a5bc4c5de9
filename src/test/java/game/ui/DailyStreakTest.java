/*
 * Runs DailyStreak against a real libGDX desktop prefs file. A Proxy stands in for Gdx.app and
 * answers every method with that one Preferences object. Each test clears the prefs and disposes
 * the singleton, then seeds keys such as "first_login_time", "playStreakDays" and "last_time"
 * before getInstance reads them. The tests cover the day count since first login, a streak
 * extended once by play the day before, a reset after a missed day, and new-day callbacks that run
 * once per key and day.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The prefs are a file of libGDX's desktop backend, handed out by a bare Application. */
public class DailyStreakTest {
    static Preferences prefs;

    @BeforeClass
    public static void application() throws Exception {
        // The temp file only supplies a unique path. It is deleted so the prefs start with no
        // file, and deleteOnExit removes whatever the prefs write.
        File file = File.createTempFile("streak", ".xml");
        file.delete();
        file.deleteOnExit();
        prefs = new Lwjgl3Preferences(new FileHandle(file));
        // Every call returns prefs, so any Application method expecting another return type would
        // fail with a ClassCastException.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class[] {Application.class}, (proxy, method, args) -> prefs);
    }

    @Before
    public void freshStreak() {
        prefs.clear();
        // Disposed after the clear so the next getInstance holds nothing from the previous test.
        DailyStreak.getInstance().dispose();
    }

    static long daysAgo(int days) {
        // The same local time of day, the given number of calendar days earlier.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    @Test
    public void countsDaysSinceTheFirstLogin() {
        Calendar firstOfYear = Calendar.getInstance();
        // Day 1 of this year at the current time. On day 40, for example, the days since first
        // login are 39 and the day number is 40.
        firstOfYear.set(Calendar.DAY_OF_YEAR, 1);
        prefs.putLong("first_login_time", firstOfYear.getTimeInMillis());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        assertEquals(today - 1, DailyStreak.getInstance().getDaysSinceFirstLogin());
        assertEquals(today, DailyStreak.getInstance().getDayNumber());
    }

    @Test
    public void aPlayTheDayBeforeExtendsTheStreakOnce() {
        // A streak of 4 last played yesterday: the first update makes it 5, the second on the same
        // day leaves it at 5, and 5 is written back to the prefs.
        prefs.putInteger("playStreakDays", 4);
        prefs.putLong("last_time", daysAgo(1));
        DailyStreak streak = DailyStreak.getInstance();
        streak.updateStreak();
        streak.updateStreak();
        assertTrue(streak.isNewDay());
        assertEquals(5, streak.getStreakDays());
        assertEquals(5, prefs.getInteger("playStreakDays", 0));
    }

    @Test
    public void aMissedDayResetsTheStreak() {
        prefs.putInteger("playStreakDays", 4);
        // Three days ago skips a day, so the streak drops to 0.
        prefs.putLong("last_time", daysAgo(3));
        DailyStreak.getInstance().updateStreak();
        assertEquals(0, DailyStreak.getInstance().getStreakDays());
    }

    @Test
    public void firesEachNewDayCallbackOnceADay() {
        final int[] runs = {0};
        DailyStreak streak = DailyStreak.getInstance();
        streak.scheduleOnce("mission", () -> runs[0]++);
        // Same key "mission" again: the count ends at 1, not 10 or 11, so only the first
        // registration for a key runs. Firing also clears isNewDay, and a second fire on the same
        // day runs nothing.
        streak.scheduleOnce("mission", () -> runs[0] += 10);

        streak.fireNewDayCallbacks();
        assertEquals(1, runs[0]);
        assertFalse(streak.isNewDay());
        streak.fireNewDayCallbacks();
        assertEquals(1, runs[0]);
    }
}
