/*
 * Runs on the UI thread once FetchVersionsTask has gathered the versions, writing each label as
 * local version, a slash, then server version, e.g. "1.2 / 1.3", or "N/A / N/A" when both lookups
 * failed.
 */
package com.teldevio.android.firmware;

class ApplyVersionsTask implements Runnable {
    final FetchVersionsTask task;
    final String bootloaderVersion;
    final String bootloaderServerInfo;
    final String firmwareVersion;
    final String firmwareServerInfo;

    ApplyVersionsTask(FetchVersionsTask task, String bootloaderVersion, String bootloaderServerInfo, String firmwareVersion, String firmwareServerInfo) {
        this.task = task;
        this.bootloaderVersion = bootloaderVersion;
        this.bootloaderServerInfo = bootloaderServerInfo;
        this.firmwareVersion = firmwareVersion;
        this.firmwareServerInfo = firmwareServerInfo;
    }

    @Override
    public void run() {
        task.owner.bootloaderInfoView.setText(bootloaderVersion + " / " + bootloaderServerInfo);
        task.owner.firmwareInfoView.setText(firmwareVersion + " / " + firmwareServerInfo);
    }
}
