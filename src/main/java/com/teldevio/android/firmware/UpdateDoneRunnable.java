/*
 * UI-thread end of a firmware update, posted by UpdateTask after success and after failure: it
 * refreshes the list, then closes the wait dialog.
 */
package com.teldevio.android.firmware;

class UpdateDoneRunnable implements Runnable {

    @Override
    public void run() {
        task.listener.fragment.adapter.notifyDataSetChanged();
        task.listener.fragment.dialog.dismiss();
    }

    UpdateDoneRunnable(UpdateTask task) {
        this.task = task;
    }

    final UpdateTask task;
}
