package com.teldevio.android.firmware;

class DismissFlagTask implements Runnable {
    final ToggleFlagTask task;

    DismissFlagTask(ToggleFlagTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.dialog.dismiss();
    }
}
