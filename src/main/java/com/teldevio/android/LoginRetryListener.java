/*
 * The Snackbar action shown when auto-login fails. It opens the login dialog filled with the
 * stored api_login and api_password preferences, or with empty strings when none are stored.
 */
package com.teldevio.android;

import android.view.View;

import com.teldevio.android.helpers.LoginDialogFragment;

class LoginRetryListener implements View.OnClickListener {
    final DeviceScanCallback callback;

    LoginRetryListener(DeviceScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        LoginDialogFragment.newInstance(callback.activity.preferences.getString("api_login", ""), callback.activity.preferences.getString("api_password", "")).show(callback.activity.getSupportFragmentManager(), "");
    }
}
