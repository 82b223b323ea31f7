/*
 * Runs on the UI thread, posted by DeviceLoader, so the activity can build its device list.
 */
package com.teldevio.android.widget;

class PopulateListRunnable implements Runnable {

    final DeviceLoader loader;

    PopulateListRunnable(DeviceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.populateDeviceList();
    }
}
