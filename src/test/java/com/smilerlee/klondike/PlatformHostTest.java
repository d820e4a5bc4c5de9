/*
 * Checks the activity as the game's host. It shares its statistics and options objects with the
 * game, sends analytics, shows no ads or tip here, and schedules, shows and clears the daily
 * reminder through the alarm and notification managers. A second test checks that the A/B group is
 * drawn once at the first start, stored in preferences, read back after a restart, and that the
 * start enables the card speed tables.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import app.cards.CardMotions;
import app.game.Notifier;
import app.game.StringIds;
import com.doodlemobile.doodle_bi.DoodleBI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The activity as the game's host: its stores, analytics, ads and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHostTest {
  @Test
  public void hostsTheGameWithItsStoresAnalyticsNoAdsAndTheDailyReminder() {
    GameHarness harness = GameHarness.start();
    try {
      KlondikeActivity activity = harness.controller.get();
      // assertSame checks identity: the game works on the activity's own stores, not copies.
      assertSame(activity.getStatistics(), harness.game.getStatistics());
      assertSame(activity.getGameOptions(), harness.game.getGameOptions());
      assertFalse(activity.isInterstitialReady());
      assertFalse(activity.shouldShowTip());
      // A first start deals the tutorial game, which logs no game type; a new deal logs one.
      harness.run(harness.game::startNewGame);
      assertEquals("normalDeal_D" + harness.game.getBoard().getDrawCount(),
          DoodleBI.getInstance().getUserProperty("start_gameType"));
      // The count is taken just before the call, so exactly one new event name is expected.
      int sent = DoodleBI.getInstance().getEventNames().size();
      activity.trackEventWithParams("newbie", "step", "1");
      assertEquals(sent + 1, DoodleBI.getInstance().getEventNames().size());

      activity.getGameOptions().setNotifications(true);
      // Pausing with notifications on schedules the reminder alarm; the pending intent's saved
      // intent carries reminder ID 1000.
      harness.controller.pause();
      AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
      ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
      assertNotNull(alarm);
      Intent reminder = shadowOf(alarm.operation).getSavedIntent();
      assertEquals(1000, reminder.getIntExtra("com.smilerlee.klondike.ID", 0));

      // The alarms are cleared so the next scheduled alarm read below can only be the one the
      // receiver sets.
      shadowOf(alarms).getScheduledAlarms().clear();
      // Delivering the reminder by hand shows notification 1000 titled with the app name and
      // schedules the next one with ID 1001.
      new NotificationReceiver().onReceive(activity, reminder);
      NotificationManager shown = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = shadowOf(shown).getNotification(1000);
      assertEquals(activity.getText(StringIds.appName).toString(),
          notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals(1001, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent()
          .getIntExtra("com.smilerlee.klondike.ID", 0));

      // Resuming removes every shown notification and cancels the pending alarms.
      harness.controller.resume();
      assertEquals(0, shadowOf(shown).size());
      assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    } finally {
      harness.stop();
    }
  }

  @Test
  public void theAbGroupIsDrawnOnceAtTheFirstStartKeptOverARestartAndCurvesTheCardPaths() {
    // The flag is static and is cleared first, so finding it true after start shows the start set
    // it.
    CardMotions.useSpeedTables = false;
    SharedPreferences abTest = RuntimeEnvironment.getApplication().getSharedPreferences("abTest", 0);
    GameHarness harness = GameHarness.start();
    int group;
    try {
      // The group is stored in the "abTest" preferences under this key, and the test accepts only
      // 0 or 1; -1 would mean nothing was stored.
      group = abTest.getInt("ab_test_46_1", -1);
      assertTrue(group == 0 || group == 1);
      assertEquals(group, (int) harness.call(harness.game::getAbTestGroup));
      assertTrue(harness.call(() -> CardMotions.useSpeedTables));
    } finally {
      harness.stop();
    }
    GameHarness again = GameHarness.start();
    try {
      // The second start keeps the stored value instead of drawing again, and the game reports the
      // same group.
      assertEquals(group, abTest.getInt("ab_test_46_1", -1));
      assertEquals(group, (int) again.call(again.game::getAbTestGroup));
    } finally {
      again.stop();
    }
  }
}
