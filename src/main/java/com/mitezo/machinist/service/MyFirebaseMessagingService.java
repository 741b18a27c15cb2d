/*
 * onNewToken saves each new messaging token and broadcasts it. onMessageReceived turns one push
 * into three things, in this order: a stored history row, a local broadcast and a system
 * notification. Any missing data key becomes an empty string through value, so every later step
 * works on non-null text. homeIntent turns the Flag string into the extras HomeActivity expects.
 * showNotification posts the notification under a channel that it creates itself on Android O and
 * later.
 */
package com.mitezo.machinist.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.model.NotificationsT;
import com.mitezo.machinist.ui.activities.HomeActivity;

import java.util.Date;
import java.util.Map;

/**
 * Receives the push messages. The token is kept in the "ah_firebase" preferences under regId and
 * announced with the local broadcast "registrationComplete" (HomeActivity then registers the
 * device). Each message is stored with DatabaseHandler, announced with "pushNotification" (the
 * badge count) and shown as a notification that opens HomeActivity on the screen its Flag names,
 * as NotificationActivity maps the same flags.
 * The data fields carry the names of the notification history: NotificationId,
 * NotificationTitle, NotificationDescription, NotificationImage, Flag, VideoId, Url.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * The same id is used to create the channel and to build each notification. The two uses must
     * match, or notifications on Android O and later have no channel to post to.
     */
    private static final String CHANNEL_ID = "machinist_notifications";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(TAG, "Firebase reg id: " + token);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is already on disk before the broadcast below
        // reaches any listener.
        pref.edit().putString("regId", token).commit();

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();

        String title = value(data, "NotificationTitle");
        String message = value(data, "NotificationDescription");
        // A message sent with a notification part alone still gets its title and text.
        if (remoteMessage.getNotification() != null) {
            // Only a value that is still empty after the data lookup is replaced, so a title sent
            // in the data fields wins over the notification title.
            if (title.equals("") && remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (message.equals("") && remoteMessage.getNotification().getBody() != null) {
                message = remoteMessage.getNotification().getBody();
            }
        }
        String flag = value(data, "Flag");

        // DatabaseHandler logs every field, so none may be null.
        NotificationsT notification = new NotificationsT();
        notification.setNotificationId(value(data, "NotificationId"));
        notification.setName(title);
        notification.setMessage(message);
        // Uses the device's local clock at the time of receipt, on a 12-hour clock with an AM/PM
        // marker; hh gives 02 for two in the afternoon.
        notification.set_date(DateFormat.format("MM/dd/yyyy hh:mm:ss a", new Date()).toString());
        notification.setImageUrl(value(data, "NotificationImage"));
        notification.setFlag(flag);
        notification.setVideo_id(value(data, "VideoId"));
        notification.setlinkUrl(value(data, "Url"));
        // The row is saved before the broadcast and the notification are raised, so the history
        // already holds it when either reaches the user.
        new DatabaseHandler(getApplicationContext()).addNotification(notification);

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        showNotification(title, message, homeIntent(notification));
    }

    /**
     * The HomeActivity start for a flag, with the extras HomeActivity reads. Flags without a
     * screen of their own (0, the plain message) open the notification list.
     */
    private Intent homeIntent(NotificationsT notification) {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK is needed because the start comes from outside any activity. CLEAR_TASK drops
        // an existing HomeActivity stack, so the tap opens a fresh one that reads these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notificationId", notification.getNotificationId());
        String flag = notification.getFlag();
        // Flags "1" to "3" pass through as fragment numbers. "5", "6", "7", "8" and "9" map to 7,
        // 8, 11, 9 and 10. For example, Flag "8" gives fragmentNumber 9 plus video_id and message.
        // Any other value, including "4" and an empty Flag, falls to the last branch.
        if (flag.equals("1") || flag.equals("2") || flag.equals("3")) {
            // parseInt cannot fail here, because only the strings "1", "2" and "3" reach it.
            intent.putExtra("fragmentNumber", Integer.parseInt(flag));
        } else if (flag.equals("5")) {
            intent.putExtra("fragmentNumber", 7);
        } else if (flag.equals("6")) {
            intent.putExtra("fragmentNumber", 8);
        } else if (flag.equals("7")) {
            intent.putExtra("fragmentNumber", 11);
            intent.putExtra("feature", notification.getName());
            intent.putExtra("description", notification.getMessage());
        } else if (flag.equals("8")) {
            intent.putExtra("fragmentNumber", 9);
            intent.putExtra("video_id", notification.getVideo_id());
            intent.putExtra("message", notification.getMessage());
        } else if (flag.equals("9")) {
            intent.putExtra("fragmentNumber", 10);
            intent.putExtra("linkUrl", notification.getlinkUrl());
        } else {
            intent.putExtra("AnotherActivity", "true");
        }
        return intent;
    }

    private void showNotification(String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings for it, so this can
            // run on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The mask keeps the low 28 bits of the clock, so the cast value is never negative. It
        // serves as both the PendingIntent request code and the notification id, so each push gets
        // its own entry and FLAG_UPDATE_CURRENT does not rewrite an earlier notification's extras.
        // Two messages in the same millisecond share an id.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        // Android 12 and later require every PendingIntent to declare whether it is mutable; the
        // extras are fixed at this point.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Turns a missing key into an empty string, so callers can call equals directly and the
     * database never receives null.
     */
    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
