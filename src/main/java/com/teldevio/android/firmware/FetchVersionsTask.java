/*
 * Worker-thread job that gathers four version strings for FirmwareUpdateDialog, local firmware and
 * bootloader from the service's documents and remote ones over HTTP, then posts them to the UI
 * thread.
 */
package com.teldevio.android.firmware;

class FetchVersionsTask implements Runnable {
    final FirmwareUpdateDialog owner;

    FetchVersionsTask(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String firmwareLocal = owner.readFirmwareVersion("firmware.xml");
            String bootLocal = owner.readFirmwareVersion("boot.xml");
            // An empty suffix asks the server for firmware info; "&type=boot" asks for the
            // bootloader.
            String firmwareRemote = owner.fetchServerVersion("");
            String bootRemote = owner.fetchServerVersion("&type=boot");

            // Labels may only be touched on the UI thread, hence the hand-off; getActivity() must
            // still be non-null at this point.
            owner.getActivity().runOnUiThread(
                    new ApplyVersionsTask(this, bootLocal, bootRemote, firmwareLocal, firmwareRemote));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
