/*
 * Refresh button handler; it reruns the version lookup, showing Refreshing... in both labels until
 * the worker thread posts results.
 */
package com.teldevio.android.firmware;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final FirmwareUpdateDialog owner;

    RefreshClickListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshVersions();
    }
}
