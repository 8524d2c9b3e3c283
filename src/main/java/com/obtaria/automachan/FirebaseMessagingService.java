/*
 * Turns each incoming push message into a system notification whose tap opens NavigationMenu with
 * an extra marking it as launched from a message.
 */
package com.obtaria.automachan;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        showNotification(remoteMessage);

    }

    private void showNotification(RemoteMessage remoteMessage) {
        // Body text comes from the "message" data key; if that key is absent the notification
        // shows no text.
        String msg = remoteMessage.getData().get("message");
        Intent intent = new Intent(this,NavigationMenu.class);
        intent.putExtra("remoteMSG","remoteMSG");
        // If NavigationMenu is already in the task, the activities above it are cleared instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(FirebaseMessagingService.this)
                        .setAutoCancel(true)
                        .setContentTitle("ServiceHub Message")
                        .setContentText(msg)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0, mBuilder.build());
    }
}
