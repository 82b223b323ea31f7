/*
 * UI-thread finish for CalibrateTask: it redraws the owner's list, then closes the owner's dialog.
 */
package com.teldevio.android.firmware;

class RefreshAndDismissTask implements Runnable {
    final CalibrateTask task;

    RefreshAndDismissTask(CalibrateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.adapter.notifyDataSetChanged();
        task.owner.dialog.dismiss();
    }
}
