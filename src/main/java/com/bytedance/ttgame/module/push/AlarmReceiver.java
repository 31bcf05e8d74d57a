/*
 * Turns a local-notification alarm into a shown notification. Everything it needs comes from the
 * broadcast intent's extras, read under the PushService keys: identifier, title, body, open url,
 * extra string and time interval. On Android O and later the notification channel is created
 * first, because a builder there must name a channel. Tapping the notification opens the app's
 * launch activity with the open url and extra string. After a one-off is shown, its entry in
 * LocalNotifications is removed.
 */
package com.bytedance.ttgame.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import g.optional.push.LocalNotifications;

/**
 * Gets the alarm of a local notification (scheduled by PushService) and shows the notification:
 * its title and body; tapping it opens the app, with the notification's open_url and extra_str. A
 * one-off is forgotten once shown; a repeating one stays until it is removed.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id used both to create the channel and to build every notification, so all local
     * notifications share one channel.
     */
    static final String CHANNEL_ID = "gsdk_local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String identifier = intent.getStringExtra(PushService.KEY_ID);
        // An alarm without an identifier is dropped, because the identifier tags the notification,
        // keys its PendingIntent and names the entry to remove.
        if (identifier == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every alarm; creating a channel whose id already exists does not add a
            // second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.gsdk_local_push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An icon of 0 means the application declares none, so the platform's default app icon is
        // used.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra(PushService.KEY_TITLE))
                .setContentText(intent.getStringExtra(PushService.KEY_BODY))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtra(PushService.KEY_OPEN_URL, intent.getStringExtra(PushService.KEY_OPEN_URL));
            launch.putExtra(PushService.KEY_EXTRA_STR, intent.getStringExtra(PushService.KEY_EXTRA_STR));
            // The request code is derived from the identifier, so each notification gets its own
            // PendingIntent. With FLAG_UPDATE_CURRENT, a later alarm with the same identifier
            // replaces the extras of the earlier one.
            builder.setContentIntent(PendingIntent.getActivity(context, LocalNotifications.requestCode(identifier), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Tagged by identifier with id 0, so a repeat of the same identifier replaces the
        // notification already shown instead of adding another.
        manager.notify(identifier, 0, builder.build());
        // A missing interval reads as 0 and counts as a one-off.
        if (intent.getLongExtra(PushService.KEY_TIME_INTERVAL, 0) == 0) {
            LocalNotifications.remove(identifier);
        }
    }
}
