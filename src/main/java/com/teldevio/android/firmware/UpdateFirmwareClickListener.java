/*
 * Closes the dialog, then starts a firmware update for the stored hardware and version, passing
 * index -1, type null, force true and mode 1.
 */
package com.teldevio.android.firmware;

import android.view.View;

class UpdateFirmwareClickListener implements View.OnClickListener {
    final FirmwareUpdateDialog owner;

    UpdateFirmwareClickListener(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.startUpdate(
                owner.getArguments().getString("ARG_Hardware"),
                owner.getArguments().getString("ARG_version"),
                -1, null, true, 1);
    }
}
