package com.teldevio.android.gcm;

import android.content.Intent;

/**
 * Listens for InstanceID token refreshes.
 */
public class MyInstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    /**
     * Called when the InstanceID token is created or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch the updated Instance ID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The new token is fetched, stored and broadcast in RegistrationIntentService, off this
        // callback.
        startService(intent);
    }
}
