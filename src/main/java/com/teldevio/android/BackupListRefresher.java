package com.teldevio.android;

import java.util.ArrayList;

class BackupListRefresher implements Runnable {

    final BackupFetchTask task;
    final ArrayList items;

    BackupListRefresher(BackupFetchTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // Must run on the UI thread, where the items are swapped before the list is told.
        task.fragment.backupAdapter.items = items;
        task.fragment.backupAdapter.notifyDataSetChanged();
    }
}
