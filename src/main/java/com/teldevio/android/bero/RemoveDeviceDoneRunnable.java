/*
 * Reaches both the fragment and the dialog through the finished task and its listener.
 */
package com.teldevio.android.bero;

/**
 * Runs on the UI thread after a save: it reloads the list, then closes the progress dialog.
 */
class RemoveDeviceDoneRunnable implements Runnable{
    final RemoveDeviceTask task;
    RemoveDeviceDoneRunnable(RemoveDeviceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.fragment.refreshItems();
        // On success, this is the only place the progress dialog is dismissed, since the user
        // cannot cancel it.
        task.dialog.dismiss();
    }
}
