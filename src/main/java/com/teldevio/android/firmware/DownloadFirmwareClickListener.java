/*
 * Starts a firmware download for the hardware key and version held in the dialog's arguments,
 * passing type null where the bootloader listener passes "boot". startDownload runs it on its own
 * thread.
 */
package com.teldevio.android.firmware;

import android.view.View;

class DownloadFirmwareClickListener implements View.OnClickListener {
    final FirmwareUpdateDialog owner;

    DownloadFirmwareClickListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startDownload(
                owner.getArguments().getString("ARG_Hardware"),
                owner.getArguments().getString("ARG_version"),
                null);
    }
}
