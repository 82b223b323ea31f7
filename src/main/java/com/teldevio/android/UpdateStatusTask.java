/*
 * Refreshes the device list screen. It shows the search item only when devices exist, resets the
 * filter to an empty query, and chooses the info text from addDeviceVisible and the device count.
 * Three of the four combinations show a warning.
 */
package com.teldevio.android;

import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

class UpdateStatusTask implements Runnable {
    final MainActivity activity;

    UpdateStatusTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.searchItem != null) {
            // Show search only when there are devices
            activity.searchItem.setVisible(activity.deviceAdapter.devices.size() > 0);
        }

        activity.deviceAdapter.filter("");
        activity.deviceAdapter.notifyDataSetChanged();

        // Logged in but no devices found
        if (activity.addDeviceVisible && activity.deviceAdapter.devices.size() == 0) {
            ((TextView) activity.findViewById(R.id.txt_localonlyinfo)).setText(R.string.device_list_warning1);
            activity.findViewById(R.id.txt_localonlyinfo).setVisibility(View.VISIBLE);
        } else {
            // We don't have any devices / Local mode
            if (!activity.addDeviceVisible && activity.deviceAdapter.devices.size() == 0) {
                ((TextView) activity.findViewById(R.id.txt_localonlyinfo)).setText(R.string.device_list_warning2);
                activity.findViewById(R.id.txt_localonlyinfo).setVisibility(View.VISIBLE);
            } else {
                // We have some devices but we are not logged
                if (!activity.addDeviceVisible && activity.deviceAdapter.devices.size() > 0) {
                    ((TextView) activity.findViewById(R.id.txt_localonlyinfo)).setText(R.string.device_list_warning3);
                    activity.findViewById(R.id.txt_localonlyinfo).setVisibility(View.VISIBLE);
                } else {
                    // Reached only when addDeviceVisible is true and at least one device is
                    // listed.
                    activity.findViewById(R.id.txt_localonlyinfo).setVisibility(View.GONE);
                }
            }
        }
    }
}
