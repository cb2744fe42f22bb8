/*
 * Turns each incoming push message that carries a notification payload into a system notification
 * showing its title and body. Tapping the notification opens SplashActivity and dismisses the
 * notification.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @SuppressLint("NewApi")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification part to show.
        if (remoteMessage.getNotification() == null) return;
        Intent intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are cleared instead of
        // being stacked on.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once, and request code 0 is the same
        // for every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        //noinspection ConstantConditions
        notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
        //noinspection ConstantConditions
        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.notification_small);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        // The fixed id 0 means a new message replaces any earlier notification from this service
        // that is still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
