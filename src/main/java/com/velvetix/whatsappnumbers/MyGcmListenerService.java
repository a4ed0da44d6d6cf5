package com.velvetix.whatsappnumbers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows a notification for each GCM message; the optional "uri" field names the activity to open
 * on tap.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    public static int badgeCount = 0;
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Either key may be absent, giving null; sendNotification copes with a null uri.
        String message = data.getString("message");
        String uri = data.getString("uri");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "Uri: " + uri);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        sendNotification(message, uri);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     * @param uri Fully qualified name of the activity class to open.
     */
    private void sendNotification(String message, String uri) {
        Class<?> cls = null;
        Intent intent = null;
        if (uri != null) {
            try {
                // Initialize is false, so naming a class in the payload does not run its static
                // initializer before the type check.
                cls = Class.forName(uri, false, getClassLoader());
                // Only activity classes get an intent; anything else leaves the notification
                // without a tap action.
                if (Activity.class.isAssignableFrom(cls)) {
                    intent = new Intent(this, cls);
                } else {
                    Log.w(TAG, "Not an activity class: " + uri);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Stays null when uri is missing or unresolved, and the notification is still posted.
        PendingIntent pendingIntent = null;
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent fire only once; its own request code keeps
            // one tap from cancelling the pending intent of another notification.
            pendingIntent = PendingIntent.getActivity(this,
                    (int) System.currentTimeMillis() /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        // The count lives only in this field; starting at 0, the first message applies 1.
        badgeCount++;
        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
        Log.d(TAG, "badgeCount: " + badgeCount);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("WhatsApp Numbers")
                .setContentText(message)
                .setColor(ContextCompat.getColor(this, R.color.pink))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.argb(255, 247, 23, 109), 800, 800)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        int notificationId = (int) System.currentTimeMillis()/1000;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());


        // Turns on the display
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire instead of only keeping it on.
        int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |PowerManager.ON_AFTER_RELEASE;
        PowerManager.WakeLock screenLock = powerManager.newWakeLock(flags, "MyWakeLock");
        // The timeout releases each message's lock, so the device can sleep again.
        screenLock.acquire(10000);
    }
}
