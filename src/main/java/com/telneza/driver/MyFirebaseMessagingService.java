/*
 * Turns incoming push messages that carry a notification payload into a system notification that
 * opens MainActivity when tapped. onMessageReceived extracts the title and body, and newsProcess
 * builds and posts the notification, first creating a notification channel on Android 8.0 and
 * later. Messages without a notification payload are ignored here.
 */
package com.telneza.driver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG="FCM";

    @Override
    public void onNewToken(String refreshedToken) {
        // The new token is only logged; it is not stored or sent anywhere.
        Log.d(TAG, "Refreshed token");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v("devtrace","onMessageReceived...");
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            newsProcess(title,body);
        }
    }

    private void newsProcess(String title,String body){
        Gson gson = new Gson();
        try {
            Intent notifyIntent = new Intent(this, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front instead of
            // stacking another copy on top of it.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // UPDATE_CURRENT replaces the extras of a pending intent already issued with request
            // code 0, and ONE_SHOT lets it fire only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "channel_1";
                String channelName="143";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                // Channels are required from API 26 on; creating a channel that already exists
                // with the same id does not add a second one.
                notificationManager.createNotificationChannel(notificationChannel);
                notification= new Notification.Builder(this,NOTIFICATION_CHANNEL_ID)
                        .setCategory("msg")
                        .setSmallIcon(R.mipmap.ic_notification) .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(contentIntent) .setAutoCancel(true)
                        .build();
                notification.defaults=Notification.DEFAULT_ALL;
                // Assigning flags replaces whatever the builder set, leaving only auto-cancel.
                notification.flags=Notification.FLAG_AUTO_CANCEL;
            }else {
                notification= new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .build();
                notification.defaults=Notification.DEFAULT_ALL;
                notification.flags=Notification.FLAG_AUTO_CANCEL;
            }
            // The fixed id of 0 means each new message replaces the previous notification rather
            // than adding another.
            notificationManager.notify(0,notification);
        } catch (Exception e) {

        }
    }

}
