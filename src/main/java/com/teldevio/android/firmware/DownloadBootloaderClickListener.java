/*
 * Starts a bootloader download for the hardware key and version held in the dialog's arguments,
 * passing type "boot"; the firmware counterpart passes null instead. The work runs on a thread
 * started by startDownload.
 */
package com.teldevio.android.firmware;

import android.view.View;

class DownloadBootloaderClickListener implements View.OnClickListener {
    final FirmwareUpdateDialog owner;

    DownloadBootloaderClickListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startDownload(
                owner.getArguments().getString("ARG_Hardware"),
                owner.getArguments().getString("ARG_version"),
                "boot");
    }
}
