/*
 * Checks for, downloads and installs app updates, talking to the user through notifications and
 * its own broadcasts. Each start command runs VersionCheckTask on a new thread.
 * showUpdateAvailable posts a notification whose download action broadcasts UPDATE_ACTION.
 * startDownload gives DownloadTask a pending INSTALL_ACTION broadcast. UpdateReceiver, given this
 * service, is registered for both actions in onCreate. apkPath, also set in onCreate, names the
 * file that installApk hands to the package installer.
 */
package com.teldevio.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.cloudman.android.app.R;

import java.io.File;

public class UpdateService extends Service {
	NotificationManager notifications;
	/**
	 * Static and shared across instances; it stays empty until onCreate sets it.
	 */
	static String apkPath = "";
	static boolean downloading = false;

	private final BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	final void showStatus(String status) {
		NotificationCompat.Builder b = new NotificationCompat.Builder(this);
		b.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setContentText(status).setTicker(status).setSmallIcon(R.drawable.main_icon);

		Notification notification = b.build();
		// Id 2 is the status and progress slot and id 1 the update-available slot; reusing 2
		// replaces the earlier status notification instead of stacking a new one.
		notifications.notify(2, notification);
	}

	/**
	 * Uruchom proces pobierania uaktualnienia.
	 */
	final void startDownload() {
		Intent intent = new Intent("com.teldevio.android.api.INSTALL_ACTION.Bero");

		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Clears the update-available notification before the download notification is shown.
		notifications.cancelAll();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setContentText(getString(R.string.downloading)).setSmallIcon(R.drawable.main_icon);
		Notification notification = builder.build();

		notifications.notify(2, notification);

		new Thread(new DownloadTask(this, builder, contentIntent)).start();
	}

	final void installApk() {
		notifications.cancelAll();

		Log.d("UpdateService", "Instal apk.");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK is required because the activity is started from a service, outside any
		// activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}

	final void showUpdateAvailable() {
		Intent intent = new Intent("com.teldevio.android.api.UPDATE_ACTION.Bero");
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setContentText(getString(R.string.update_available)).setTicker(getString(R.string.update_available))
				.addAction(R.drawable.ic_get_app_black_24dp, getString(R.string.download), contentIntent)
				.setSmallIcon(R.drawable.main_icon);
		Notification notification = builder.build();

		notifications.notify(1, notification);
	}

	private void checkForUpdate() {
		notifications.cancelAll();
		new Thread(new VersionCheckTask(this)).start(); 
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The file lives in the app's private files directory.
		apkPath = getFileStreamPath("updade.apk").getAbsolutePath();
		Log.d("UpdateService", "Apk file location: " + apkPath);
		notifications = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldevio.android.api.UPDATE_ACTION.Bero");
		filter.addAction("com.teldevio.android.api.INSTALL_ACTION.Bero");

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int id) {
		// Every start command clears existing notifications and runs a fresh check.
		checkForUpdate();

		return START_STICKY;
	}


}
