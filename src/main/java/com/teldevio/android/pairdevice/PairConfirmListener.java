/*
 * Holds the validated pairing values captured when the confirmation dialog was built. On OK it
 * dismisses that dialog and passes the values to startPairing, which opens the wait dialog and
 * starts the background pairing thread.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

import com.teldevio.android.api.PairMode;

class PairConfirmListener implements DialogInterface.OnClickListener {
    final AddNewDeviceActivity activity;
    final PairMode pairMode;
    final String login;
    final String password;
    final String serialNumber;
    final String key;
    final String name;

    PairConfirmListener(AddNewDeviceActivity activity, PairMode mode, String login, String password, String serial, String key, String name)
    {
        this.activity = activity;
        this.pairMode = mode;
        this.login = login;
        this.password = password;
        this.serialNumber = serial;
        this.key = key;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        this.activity.startPairing(this.pairMode, this.login, this.password, this.serialNumber, this.key, this.name);
    }
}
