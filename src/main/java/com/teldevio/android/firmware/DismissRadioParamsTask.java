/*
 * UI-thread step that closes the owner's dialog once a RadioParamsTask has finished or failed.
 */
package com.teldevio.android.firmware;

class DismissRadioParamsTask implements Runnable {
    final RadioParamsTask task;

    DismissRadioParamsTask(RadioParamsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.dialog.dismiss();
    }
}
