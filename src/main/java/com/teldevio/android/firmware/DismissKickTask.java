/*
 * UI-thread step that closes the owner's dialog once a KickTask has finished or failed.
 */
package com.teldevio.android.firmware;

class DismissKickTask implements Runnable {
    final KickTask task;

    DismissKickTask(KickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.dialog.dismiss();
    }
}
