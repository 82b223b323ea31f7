/*
 * Worker-thread job that asks the service's API to download firmware files for a hardware key and
 * version, with type null for firmware or "boot" for the bootloader. Only ApiException is caught;
 * it is printed and shown through DeviceActivity.showFailure.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.ApiException;

class StartDownloadTask implements Runnable {
    final FirmwareUpdateDialog owner;
    final String hardware;
    final String version;
    final String type;

    StartDownloadTask(FirmwareUpdateDialog owner, String hardware, String version, String type) {
        this.owner = owner;
        this.hardware = hardware;
        this.version = version;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            owner.service.getBero().downloadFirmware(hardware, version, type);
        } catch (ApiException e) {
            e.printStackTrace();
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
