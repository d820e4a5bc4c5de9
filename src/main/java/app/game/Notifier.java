/*
 * Shows app notifications and chains timed reminder alarms through AlarmManager broadcasts.
 * scheduleDailyReminder books an alarm for 19:00 that carries notification id 1000. When the
 * broadcast arrives, onNotificationReceived shows it through showNotification, and
 * scheduleFollowUp books the next id, taking its day offset and text array from the two tables,
 * until the ids run past the tables. Every alarm is booked with PendingIntent request code 10000,
 * so booking a new one replaces the pending one, and cancelAll removes it with a matching intent.
 */
package app.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.badlogic.gdx.math.MathUtils;

import com.smilerlee.klondike.KlondikeActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Notifier {
    static String channelId = "sol_1";
    static String channelName = "Sol";
    static String accentColor = "#53c95b";
    /**
     * Indexed by notification id minus 1000, these are the days after today's 19:00 at which each
     * follow-up fires. For example, id 1005 gives 7.
     */
    private static int[] reminderDayOffsets = {0, 1, 1, 1, 3, 7, 14, 28, 56};
    /**
     * Uses the same indexing as reminderDayOffsets: ids 1000 to 1003 draw from the first text set
     * and 1004 to 1008 from the later one.
     */
    private static int[] reminderTextArrays = {DrawableIds.reminderTextsFirst, DrawableIds.reminderTextsFirst,
            DrawableIds.reminderTextsFirst, DrawableIds.reminderTextsFirst, DrawableIds.reminderTextsLater,
            DrawableIds.reminderTextsLater, DrawableIds.reminderTextsLater, DrawableIds.reminderTextsLater, DrawableIds.reminderTextsLater};

    /**
     * Request code id must equal the one used when booking. Extras are not part of PendingIntent
     * matching, so they are left off here.
     */
    private static void cancelNotification(Context context, int id) {
        Intent intent = new Intent("com.smilerlee.klondike.NOTIFICATION");
        // Must match the scheduled intent, which carries the package
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        getAlarmManager(context).cancel(pendingIntent);
    }

    public static void cancelAll(Context context) {
        getNotificationManager(context).cancelAll();
        // 10000 is the request code that every alarm in this class is booked with.
        cancelNotification(context, 10000);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Draws at the drawable's intrinsic size, which must be positive because createBitmap rejects
     * zero or negative dimensions.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(Context context, int id, CharSequence title, CharSequence text) {
        PendingIntent activityIntent;
        NotificationManager notificationManager = getNotificationManager(context);
        // From Android O a channel is required. Creating it again on each call does not add a
        // second channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            Notification.Builder builder = new Notification.Builder(context, channelId);
            Intent intent = new Intent(context, KlondikeActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                activityIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                activityIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Bitmap largeIcon = drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            builder.setSmallIcon(DimenIds.notificationIcon).setLargeIcon(largeIcon).setContentIntent(activityIntent).setContentTitle(title).setContentText(text).setColor(Color.parseColor(accentColor));
            // The id passed in keeps each notification separate, so a later id does not replace an
            // earlier one on screen.
            notificationManager.notify(id, builder.build());
            Log.i("Notification", "onReceive" + text);
            return;
        }
        // Older path through NotificationCompat, which adds the large icon and accent color only
        // from Lollipop on.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, KlondikeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap largeIcon = drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            compatBuilder.setSmallIcon(DimenIds.notificationIcon).setLargeIcon(largeIcon).setContentIntent(contentIntent).setContentTitle(title).setContentText(text).setColor(Color.parseColor(accentColor));
            notificationManager.notify(id, compatBuilder.build());
        } else {
            compatBuilder.setSmallIcon(DimenIds.notificationIcon).setContentIntent(contentIntent).setContentTitle(title).setContentText(text);
            notificationManager.notify(id, compatBuilder.build());
        }
        Log.i("Notification", "onReceive" + text);
    }

    public static void onNotificationReceived(Context context, Intent intent) {
        // A missing id extra gives 0, and scheduleFollowUp then sees an index outside its tables
        // and books nothing.
        int id = intent.getIntExtra("com.smilerlee.klondike.ID", 0);
        showNotification(context, id, intent.getCharSequenceExtra("com.smilerlee.klondike.TITLE"), intent.getCharSequenceExtra("com.smilerlee.klondike.TEXT"));
        // Chains the next reminder: id 1000 leads to 1001, and so on. Id 1008 asks for 1009, which
        // is past the tables and ends the chain.
        scheduleFollowUp(context, id + 1);
    }

    /**
     * id is the PendingIntent request code, which decides which booked alarm is replaced.
     * notificationId travels as an extra and becomes the on-screen id when the alarm arrives.
     */
    public static void scheduleNotification(Context context, int id, long triggerTime, int notificationId, CharSequence title, CharSequence text) {
        Intent intent = new Intent("com.smilerlee.klondike.NOTIFICATION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.smilerlee.klondike.ID", notificationId);
        intent.putExtra("com.smilerlee.klondike.TITLE", title);
        intent.putExtra("com.smilerlee.klondike.TEXT", text);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, so a
            // replaced alarm carries the new id, title and text.
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // RTC_WAKEUP takes wall-clock time and can wake the device. The platform may deliver a
        // set() alarm inexactly.
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }


    public static void scheduleDailyReminder(KlondikeActivity context) {
        // With notifications off this returns without booking, and an alarm already booked stays.
        if (!context.getGameOptions().isNotifications()) {
            return;
        }
        // Starts from the current local time and moves the time fields to 19:00:00.000 today.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long scheduledTime;
        if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
            // 19:00 already passed today — use tomorrow
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            // 19:00 hasn't passed today. Check today's stored count.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is the month form that DailyCounter keys expect.
            DailyCounter dailyScores = context.getDailyCounter();
            boolean playedToday = dailyScores.getDayCount(year, month, day) > 0;
            if (playedToday) {
                // Push to tomorrow's 19:00
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        scheduledTime = calendar.getTimeInMillis();

        if (!SolitaireScreen.loggingEnabled) {
            // Adds 0 to 3,600,000 ms, both ends included, so the reminder lands within an hour
            // after 19:00. With logging enabled it fires at 19:00 exactly.
            scheduledTime += MathUtils.random(3600000);
        }

        CharSequence title = context.getText(StringIds.appName);
        // Always the first entry of the text table, because this alarm carries id 1000, which is
        // index 0.
        CharSequence[] texts = context.getResources().getTextArray(reminderTextArrays[0]);
        // MathUtils.random(n) can return n itself, so passing length minus 1 keeps the index in
        // range.
        CharSequence text = texts[MathUtils.random(texts.length - 1)];
        scheduleNotification(context, 10000, scheduledTime, 1000, title, text);
    }

    private static void scheduleFollowUp(Context context, int notificationId) {
        // Ids below 1000, or at 1000 plus the table length and above, stop here.
        int dayIndex = notificationId - 1000;
        if (dayIndex < 0 || dayIndex >= reminderDayOffsets.length) {
            return;
        }

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The offset counts from today's 19:00 at the time the previous reminder arrived, so index
        // 1 books tomorrow evening.
        calendar.add(Calendar.DAY_OF_MONTH, reminderDayOffsets[dayIndex]);
        long scheduledTime = calendar.getTimeInMillis();

        if (!SolitaireScreen.loggingEnabled) {
            scheduledTime += MathUtils.random(3600000);
        }

        CharSequence title = context.getText(StringIds.appName);
        CharSequence[] texts = context.getResources().getTextArray(reminderTextArrays[dayIndex]);
        CharSequence text = texts[MathUtils.random(texts.length - 1)];

        scheduleNotification(context, 10000, scheduledTime, notificationId, title, text);
    }
}
