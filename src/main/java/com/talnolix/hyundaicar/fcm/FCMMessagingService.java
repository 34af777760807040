/*
 * Turns each incoming Firebase message into a system notification that opens SplashActivity when
 * tapped. Title and body are read from the message's data map under the keys "title" and "body".
 * On Android O and later it first registers a notification channel and posts under a time-based
 * ID, while on older versions it builds the notification without a channel and posts under a fixed
 * ID. Either way it briefly holds a wake lock and then sets the app badge to 1.
 */
package com.talnolix.hyundaicar.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "Message ID: " + remoteMessage.getMessageId());

        remoteMessage.getMessageId();

        // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task, dropping any activities
        // that were already open.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and an identical intent make every notification share one PendingIntent,
        // which FLAG_UPDATE_CURRENT updates in place instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification must name a registered channel or it is not shown, so the
        // channel is created before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager mNotifyManager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            NotificationChannel notiChannel = new NotificationChannel("channel", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            notiChannel.setDescription("channel description");
            notiChannel.enableLights(true);
            notiChannel.setLightColor(Color.GREEN);
            notiChannel.enableVibration(true);
            notiChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notiChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel whose ID "channel" already exists does not reset settings the
            // user has since changed for it.
            mNotifyManager.createNotificationChannel(notiChannel);

            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // Inside this branch the SDK is at least O, so this check always selects h_small.
            int iconResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.h_small : R.drawable.hcafeteria_app_icon;

            // Text comes from the data payload, not from the notification payload logged above; a
            // missing "title" or "body" key leaves that line empty.
            Notification.Builder nb = new Notification.Builder(this, "channel")
                    .setSmallIcon(iconResId)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setAutoCancel(true)
                    .setSound(defaultRingtoneUri)
                    .setContentIntent(pendingIntent);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,"com.talnolix.greenfood");
                // The 15000 ms timeout releases the lock on its own after 15 seconds, so no
                // explicit release is needed.
                wakelock.acquire(15000);
            }

            // The millisecond clock truncated to int gives a different ID for almost every
            // message, so each one is shown as its own notification instead of replacing the last.
            mNotifyManager.notify((int) System.currentTimeMillis()  /* Request Code */, nb.build());

            // The badge is set to 1 on every message; no count is accumulated here.
            BadgeUtils.setBadge(this, 1);
        } else {
            final Map<String, String> data = remoteMessage.getData();

            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            int iconResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.h_small : R.drawable.hcafeteria_app_icon;

            Notification.Builder nb = new Notification.Builder(this);
            // The title, text, sound, icon and tap action are all set only inside this JELLY_BEAN
            // check. BigTextStyle shows the full body when the notification is expanded, with the
            // title as both heading and summary.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                nb.setStyle(new Notification.BigTextStyle(nb).bigText(data.get("body")).setBigContentTitle(data.get("title")).setSummaryText(data.get("title")))
                        .setSound(defaultRingtoneUri).setContentTitle(data.get("title"))
                        .setContentText(data.get("body")).setContentIntent(pendingIntent)
                        .setSmallIcon(iconResId);

            android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wakelock.acquire(15000);
            }

            // The fixed ID 0 makes each new message replace the previous notification on these
            // versions.
            notificationManager.notify(0, nb.build());

            BadgeUtils.setBadge(this, 1);
        }

    }
}
