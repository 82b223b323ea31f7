/*
 * Background task that fetches the account's devices with the given credentials, stores them on
 * the activity and posts the list fill to the UI thread; on any exception it only prints the
 * trace, so the list stays empty.
 */
package com.teldevio.android.widget;

class DeviceLoader implements Runnable {

    final String login;
    final String password;
    final WidgetConfigActivity activity;

    DeviceLoader(WidgetConfigActivity activity, String login, String password) {
        this.activity = activity;
        this.login = login;
        this.password = password;

    }

    @Override
    public void run() {
        try {
            this.activity.devices = this.activity.api.getDevices(login, password);
            this.activity.runOnUiThread(new PopulateListRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
