/*
 * Follows a push message from the app's Firebase messaging service through the notification it
 * shows to the screen that the notification opens. The test first checks that the MESSAGING_EVENT
 * action resolves to the app's own FirebaseMessagingService. It then feeds the service a
 * RemoteMessage with a message data field and reads the posted notification from the shadow
 * NotificationManager. The intent saved in the notification's PendingIntent is used to start
 * NavigationMenu, which must show NotificationFrag.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void pushMessageShowsANotificationThatOpensTheMessageScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the first match is checked, so the app's service must be the first one the package
        // manager returns for that action within this package.
        assertEquals(FirebaseMessagingService.class.getName(), app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo.name);

        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", "Your booking is confirmed").build());

        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is expected, with a fixed title and the data field message as
        // its text.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("ServiceHub Message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your booking is confirmed", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the Intent the PendingIntent was built from, so starting the
        // activity with it plays the part of a user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        NavigationMenu menu = Robolectric.buildActivity(NavigationMenu.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frg_container) instanceof NotificationFrag);
    }
}
