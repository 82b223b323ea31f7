/*
 * Closes the dialog, then starts a bootloader update for the stored hardware and version, passing
 * index -1, type "boot", force true and mode 0.
 */
package com.teldevio.android.firmware;

import android.view.View;

class UpdateBootloaderClickListener implements View.OnClickListener {
    final FirmwareUpdateDialog owner;

    UpdateBootloaderClickListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.startUpdate(
                owner.getArguments().getString("ARG_Hardware"),
                owner.getArguments().getString("ARG_version"),
                -1, "boot", true, 0);
    }
}
