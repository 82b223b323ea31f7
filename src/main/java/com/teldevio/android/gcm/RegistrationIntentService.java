/*
 * Runs on the IntentService worker thread to obtain an InstanceID token and save it as gcmToken in
 * default shared preferences. It also records in sentTokenToServer whether the whole step
 * succeeded. Whatever the outcome, it ends with a local registrationComplete broadcast so that a
 * listening screen can read the flag.
 */
package com.teldevio.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Fetches the GCM registration token and stores it in the shared preferences.
 */
public class RegistrationIntentService extends IntentService {

    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Hook for sending the token to an app server; currently does nothing.
     */
    private void sendRegistrationToServer(String token) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // getToken is a blocking network call, which is why it runs here on the worker thread.
            String token = com.google.android.gms.iid.InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);
            Log.i("RegIntentService", "GCM Registration Token received");

            sharedPreferences.edit().putString("gcmToken", token).apply();

            sendRegistrationToServer(token);
            // Set to true only after the token has been stored and sendRegistrationToServer has
            // returned.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);

            // Any failure, including failure to fetch the token, leaves the flag false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // LocalBroadcastManager delivers only to receivers inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

}
