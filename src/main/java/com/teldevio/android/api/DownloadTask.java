/*
 * Downloads the update APK from a configurable URL into the service's files, updating a progress
 * notification as bytes arrive and finally turning that notification into an install prompt. It
 * runs as a Runnable. Any failure is reported through service.showStatus and ends the run. The
 * streams and the connection are released in the finally block whatever happens.
 */
package com.teldevio.android.api;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import co.cloudman.android.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
    final UpdateService service;
    final NotificationCompat.Builder notificationBuilder;
    final PendingIntent intent;

    /**
     * The pending intent is attached as the install action only once the download completes.
     */
    DownloadTask(UpdateService svc, NotificationCompat.Builder builder, PendingIntent pIntent) {
        this.service = svc;

        this.notificationBuilder = builder;
        this.intent = pIntent;
    }

    @Override
    public void run() {
        URL url = null;

        try {
            // A system property with the same key overrides the URL from resources. A malformed
            // URL stops the task before any connection is opened.
            url = new URL(System.getProperty("app_update_link", service.getString(R.string.app_update_link)));
        } catch (Exception urlEx) {
            this.service.showStatus(urlEx.toString());
            return;
        }

        OutputStream output = null;
        InputStream responseStream = null;
        HttpURLConnection connection = null;

        try {
            // A 100 KB read buffer, so each read copies at most this many bytes.
            byte data[] = new byte[1024 * 100];

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200 aborts before the output file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                this.service.showStatus("Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                return;
            }

            // This can be -1 when the server sends no length, and progress is then not shown.
            int fileLength = connection.getContentLength();

            responseStream = connection.getInputStream();
            // App-private, so no other app can write it; readable, so the package installer can open it.
            output = service.openFileOutput("updade.apk", Context.MODE_WORLD_READABLE);

            long total = 0;
            int count = -1;

            while ((count = responseStream.read(data)) != -1) {
                total += count;

                if (fileLength > 0) {
                    // Multiplying before dividing in long arithmetic keeps the percentage from
                    // truncating to zero. For example, 51200 of 204800 bytes gives
                    // 100*51200/204800 = 25.
                    int perc = (int) (100 * total / fileLength);
                    notificationBuilder.setProgress(100, perc, false);
                    // Notification id 2 is reused, so each update replaces the same notification.
                    this.service.notifications.notify(2, notificationBuilder.build());
                }

                output.write(data, 0, count);
            }

            notificationBuilder.setContentText(service.getString(R.string.download_completed));
            // A maximum of 0 removes the progress bar from the finished notification.
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.addAction(R.drawable.ic_check_black_24dp, service.getString(R.string.install), intent);
            this.service.notifications.notify(2, notificationBuilder.build());

        } catch (Exception ex) {
            this.service.showStatus(ex.toString());
        } finally {
            // Errors while closing are ignored, and the disconnect below runs regardless.
            try {
                if (output != null)
                    output.close();
                if (responseStream != null)
                    responseStream.close();
            } catch (IOException ex) {
            }

            if (connection != null)
                connection.disconnect();
        }
    }
}
