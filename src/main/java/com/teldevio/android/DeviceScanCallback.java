/*
 * Runs when the local device scan ends: it adds every found device to the activity's adapter and
 * then, if auto-login was asked for and a login is stored, loads the account's devices. If that
 * load throws, the add-device option stays hidden and a Snackbar with the error message stays
 * until dismissed; its login action reopens the login dialog through LoginRetryListener. In both
 * cases the list is refreshed and the progress dialog is closed.
 */
package com.teldevio.android;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.util.Log;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Callback;

class DeviceScanCallback implements Callback {
    final MainActivity activity;
    final boolean autoLogin;
    final ProgressDialog progressDialog;

    DeviceScanCallback(MainActivity activity, boolean autoLogin, ProgressDialog progressDialog) {
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onComplete() {
        Log.d("MainActivity", "Znaleziono lokalnie " +this.activity. deviceApi.getDeviceCount() + " urządzeń !");
        for (int i = 0; i < this.activity.deviceApi.getDeviceCount(); i++) {
            this.activity.deviceAdapter.addDevice(this.activity.deviceApi.getDevice(i).serialNumber, this.activity.deviceApi.getDevice(i).host, this.activity.deviceApi.getDevice(i).deviceName, this.activity.deviceApi.getDevice(i).type, this.activity.deviceApi.getDevice(i).type,this. activity.deviceApi.getDevice(i).softwareVersion);
        }

        try {
            if (autoLogin && !this.activity.login.isEmpty()) {
                activity.loadDevices(this.activity.login, this.activity.password);
                // Set to true only after loadDevices returns without throwing.
                activity.addDeviceVisible = true;
            }
        } catch (Exception e) {
            activity.addDeviceVisible = false;
            Snackbar.make(activity.coordinatorLayout, e.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction(R.string.login, new LoginRetryListener(this)).show();
        }

        // Refresh the device list view
        activity.updateList();
        // Dismissed last, so the progress dialog stays up until the list has been rebuilt.
        progressDialog.dismiss();
    }
}
