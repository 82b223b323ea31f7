package com.teldevio.android.firmware;

class DismissTripleValueTask implements Runnable {
    final SetTripleValueTask task;

    DismissTripleValueTask(SetTripleValueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.dialog.dismiss();
    }
}
