/*
 * Passes the reminder alarm's broadcast, with its context and intent unchanged, to
 * Notifier.onNotificationReceived, which does all the handling.
 */
package com.smilerlee.klondike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.game.Notifier;

/**
 * Receives the daily reminder's alarm (action com.smilerlee.klondike.NOTIFICATION).
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Notifier.onNotificationReceived(context, intent);
    }
}
