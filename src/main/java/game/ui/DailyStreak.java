/*
 * Tracks a daily play streak in a singleton whose count is stored under playStreakDays.
 * updateStreak stamps first-login and game-login times when absent, compares today's calendar day
 * to the stored last_time, sets newDay and raises or resets the streak. fireNewDayCallbacks calls
 * it when needed, then on a new day writes last_time and runs each callback registered through
 * scheduleOnce. One Calendar is reused by the date methods, each setting its time before reading
 * fields. dispose clears the callbacks and drops the instance, so the next getInstance builds a
 * new one that rereads the stored streak.
 */
package game.ui;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;

import app.cards.GamePrefs;
import java.util.Calendar;

public class DailyStreak implements Disposable {
    private static DailyStreak instance = new DailyStreak();
    private int streakDays = 0;
    public final ArrayMap<String, Runnable> callbacks = new ArrayMap<String, Runnable>();
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Set by updateStreak and cleared only after the callbacks have run; while it is true,
     * updateStreak returns at once.
     */
    private boolean newDay = false;

    private DailyStreak(){
        streakDays = GamePrefs.getInstance().getInt("playStreakDays", 0);
    }

    public static DailyStreak getInstance(){
        if(instance == null) instance = new DailyStreak();
        return instance;
    }
    @Override
    public void dispose() {
        callbacks.clear();
        instance = null;
    }

    public void scheduleOnce(String id, Runnable callback){
        if(callback == null) return;
        // The first callback for an id is kept and later ones under the same id are ignored until
        // dispose clears the map.
        if(!callbacks.containsKey(id)){
            callbacks.put(id, callback);
        }
    }

    /**
     * Days from the start of the Gregorian calendar to the given day of the year, leap years
     * included.
     */
    private static int dayNumber(int year, int dayOfYear){
        int before = year - 1;
        // Example: dayNumber(2024, 1) is 2023 * 365 + 505 - 20 + 5 + 1 = 738886.
        return before * 365 + before / 4 - before / 100 + before / 400 + dayOfYear;
    }

    public int getDaysSinceFirstLogin(){
        GamePrefs prefs = GamePrefs.getInstance();
        // With no stored first_login_time, the current time is used, giving 0 days.
        long firstLogin = prefs.getLong("first_login_time", System.currentTimeMillis());
        calendar.setTimeInMillis(firstLogin);
        int year0 = calendar.get(Calendar.YEAR);
        int day0 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        // Leap years count 366 days: first login on day 360 of 2024 and today on day 5 of 2025
        // gives 366 + 5 - 360 = 11.
        return dayNumber(year, day) - dayNumber(year0, day0);
    }

    public int getDayNumber(){
        // The first day counts as day 1.
        return 1 + getDaysSinceFirstLogin();
    }

    public int getStreakDays(){
        return streakDays;
    }

    public String getTimeUntilMidnight(){
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // Example: at 14:30:15 this gives 09:29:44, counting down to 23:59:59.
        return String.format("%02d:%02d:%02d", 23 - hours, 59 - minutes, 59 - seconds);
    }

    public boolean isNewDay() {
        return newDay;
    }

    public void updateStreak(){
        if(newDay) {
            return;
        }

        // Writes go to the raw Preferences and are flushed together after the streak is saved.
        Preferences prefs = GamePrefs.getInstance().prefs;
        long firstLogin = prefs.getLong("first_login_time", 0);
        if(firstLogin <= 0){
            prefs.putLong("first_login_time", System.currentTimeMillis());
        }

        long gameLoginTime = prefs.getLong("game_login_time", 0);
        if(gameLoginTime <= 0){
            prefs.putLong("game_login_time", System.currentTimeMillis());
        }

        // With no last_time, 0 maps to the epoch, so the first run is a new day and dayDiff over 1
        // resets the streak to 0.
        calendar.setTimeInMillis(prefs.getLong("last_time", 0));
        int year0 = calendar.get(Calendar.YEAR);
        int day0 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        if (year0 < year || day0 < day) {
            newDay = true;
        }

        int  dayDiff = dayNumber(year, day) - dayNumber(year0, day0);
        // A gap of exactly one day extends the streak, the same day (0) keeps it, and anything
        // longer resets it to 0.
        if(dayDiff == 1){
            streakDays++;
        } else if(dayDiff > 1){
            streakDays = 0;
        }

        prefs.putInteger("playStreakDays", streakDays);
        prefs.flush();

    }

    /**
     * Runs the registered callbacks once when a new day has started.
     */
    public void fireNewDayCallbacks(){
        if(!newDay){
            updateStreak();
        }

        if(newDay){
            // Recording today as last_time makes the next updateStreak on the same day find a gap
            // of 0.
            GamePrefs.getInstance().putLong("last_time", System.currentTimeMillis());
        } else {
            return;
        }

        for (Runnable callback : callbacks.values()) {
            callback.run();
        }

        // Cleared so a later call can detect the next day.
        newDay = false;
    }
}
