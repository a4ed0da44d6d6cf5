/*
 * Exercises MyGcmListenerService under Robolectric by starting it with GCM message intents and
 * reading back what it posts through the shadowed NotificationManager. The message helper builds
 * each intent, and posted returns every notification posted so far, so a test that posts more than
 * once must count cumulatively or cancel in between. One test checks the notification's text,
 * title, colour, tap target, wake lock and badge count. The other checks that a uri naming no
 * openable activity still gives a notification, but one without a tap action.
 */
package com.velvetix.whatsappnumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    private final NotificationManager notificationManager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** A GCM message intent as the device delivers it to the service. */
    private static Intent message(String text, String uri) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("message", text);
        // With a null uri the extra is left out entirely rather than stored as null, which gives
        // the second test its null case.
        return uri == null ? intent : intent.putExtra("uri", uri);
    }

    private List<Notification> posted() {
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationThatOpensTheActivityAndWakesTheScreen() throws Exception {
        // badgeCount is static and so outlives a single test; resetting it makes the expected 1
        // and 2 below hold whatever ran before.
        MyGcmListenerService.badgeCount = 0;
        ServiceController<MyGcmListenerService> service = Robolectric.buildService(
                MyGcmListenerService.class, message("Hello", "android.app.Activity"))
                .create().startCommand(0, 1);

        Notification notification = posted().get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("WhatsApp Numbers",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0xFFF7176D, notification.color);
        assertEquals("android.app.Activity", shadowOf(notification.contentIntent).getSavedIntent()
                .getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, MyGcmListenerService.badgeCount);

        // SystemClock.sleep advances Robolectric's simulated clock instead of waiting, so the wake
        // lock taken for the message must be released within 60 simulated seconds.
        SystemClock.sleep(60000);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Thread.sleep(1000);

        // Starting the same service instance with a second message must raise the count from 1 to
        // 2, so the count grows with each message.
        service.withIntent(message("Again", "android.app.Activity")).startCommand(0, 2);
        assertEquals(2, MyGcmListenerService.badgeCount);
        // Sending every posted content intent checks that each one fires without throwing.
        for (Notification each : posted()) {
            each.contentIntent.send();
        }
    }

    @Test
    public void uriThatOpensNoActivityStillPostsNotificationWithoutTapAction() {
        for (String uri : Arrays.asList("java.lang.String", "com.velvetix.whatsappnumbers.Missing", null)) {
            Robolectric.buildService(MyGcmListenerService.class, message("Hi", uri))
                    .create().startCommand(0, 1);
            // Notifications pile up across passes, so the cancelAll below keeps the expected size
            // at 1; the uri serves as the assertion message to name the failing case.
            assertEquals(uri, 1, posted().size());
            assertNull(uri, posted().get(0).contentIntent);
            notificationManager.cancelAll();
        }
    }
}
