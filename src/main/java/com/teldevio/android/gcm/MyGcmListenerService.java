/*
 * Receives each GCM push message, stores direct messages in the local gcm table and posts one
 * system notification. onMessageReceived reads devname, message, topic, id and time from the data
 * bundle, saves the message unless it was sent to a topic, then counts the stored rows and passes
 * that count to showNotification as the notification number. Each database step uses a fresh
 * DatabaseHelper that is closed afterwards. Any exception, including a missing or non-numeric id
 * or time, is printed, and the message then gets neither a database row nor a notification.
 */
package com.teldevio.android.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.cloudman.android.app.R;

/**
 * Handles incoming GCM messages.
 */
public class MyGcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * insertMessage multiplies time by 1000 before storing it.
     */
    private void saveMessage(int devId, long time, String devname, String topic, String message) {
        DatabaseHelper db = new DatabaseHelper(this);
        db.insertMessage(time, devId, devname, topic, message);
        db.close();
    }

    /**
     * Returns -1 when the count query yields no single row.
     */
    private int getMessageCount() {
        DatabaseHelper helper = new DatabaseHelper(this);
        int count = helper.getMessageCount();
        helper.close();
        return count;
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            Log.d("MyGcmListenerService", data.toString());

            String devname = data.getString("devname");
            String message = data.getString("message");
            String topic = data.getString("topic");
            // A missing id makes getString return null, which parseInt rejects, so the catch below
            // ends processing before anything is saved.
            int devId = Integer.parseInt(data.getString("id"));
            long eventTime = Long.parseLong(data.getString("time"));

            Log.d("MyGcmListenerService", "From: " + from);
            Log.d("MyGcmListenerService", "Message: " + message);

            // if message is not to a topic, save it in a local database
            if (!from.startsWith("/topics/")) {
                saveMessage(devId, eventTime, devname, topic, message);
            }

            // Counted after the save, so the number includes the message just stored.
            int numOfOtherMessages = getMessageCount();

            showNotification(devname, topic, message, numOfOtherMessages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates notification based on title and body received
    public void showNotification(String devname, String topic, String message, int numOfOtherMessages) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Falls back to the system default notification sound when the user has picked no
        // ringtone.
        String strRingtonePreference = preferences.getString("notifications_new_message_ringtone",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
        Uri alarmSound = Uri.parse(strRingtonePreference);

        // Color
        int notificationColor = preferences.getInt("notifications_new_message_color", Color.RED);
        Log.d("URL", "URL: " + alarmSound.toString() + ", color: " + notificationColor);

        // Create Pending Intents.
        Intent newIntent = new Intent(this, GCMActivity.class);
        // If GCMActivity is already in the task, the activities above it are cleared and it is
        // brought forward instead of being stacked again.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent notifyIntent = PendingIntent.getActivity(
                this, 0, newIntent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                .bigText(message);

        // Auto-cancel removes the notification when it is tapped; the lights blink in the chosen
        // color, 1000 ms on and 1000 ms off.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSmallIcon(R.drawable.main_icon)
                        .setContentTitle(devname)
                        .setContentText(topic)
                        .setTicker(topic)
                        .setStyle(style)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setLights(notificationColor, 1000, 1000)
                        .setNumber(numOfOtherMessages)
                        .setContentIntent(notifyIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one rather than pile up.
        notificationManager.notify(0, builder.build());
    }

}
