/*
 * Handles a pick in a device's menu dialog: it closes the dialog and then dispatches on the chosen
 * ListItem's id.
 */
package com.teldevio.android;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.DeviceList.Device;

class DeviceMenuListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final ArrayAdapter adapter;
    final Device device;

    DeviceMenuListener(MainActivity activity, ArrayAdapter adapter, Device device) {
        this.activity = activity;
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch(((ListItem)adapter.getItem(which)).id) {
            // Id 0 sends a hello command to this listener's device through SendHelloTask; every
            // other id does nothing.
            case 0: {
                // Send the command in a separate thread to avoid blocking UI
                new Thread(new SendHelloTask(this)).start();
                break;
            }
            default:
                break;
        }
    }
}
