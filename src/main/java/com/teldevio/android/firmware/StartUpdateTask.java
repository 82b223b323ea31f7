/*
 * Worker-thread job that hands an update request to the service's updateHead with every parameter
 * unchanged. Any exception is printed and reported through DeviceActivity.showFailure, so the
 * owner's activity must be a DeviceActivity. The dialog's listeners pass index -1 and force true,
 * with mode 1 for firmware, or mode 0 with type "boot" for the bootloader.
 */
package com.teldevio.android.firmware;

import com.teldevio.android.DeviceActivity;

class StartUpdateTask implements Runnable {
    final FirmwareUpdateDialog owner;
    final String hardware;
    final String version;
    final int index;
    final String type;
    final boolean force;
    final int mode;

    StartUpdateTask(FirmwareUpdateDialog owner, String hardware, String version, int index, String type, boolean force, int mode) {
        this.owner = owner;
        this.hardware = hardware;
        this.version = version;
        this.index = index;
        this.type = type;
        this.force = force;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            owner.service.updateHead(hardware, version, index, type, force, mode);
        } catch (Exception e) {
            e.printStackTrace();
            ((DeviceActivity) owner.getActivity()).showFailure(e);
        }
    }
}
