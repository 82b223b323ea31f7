package com.teldevio.android;

import java.util.ArrayList;

class BackupFetchTask implements Runnable {

    final BackupFragment fragment;

    BackupFetchTask(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The list is fetched here and swapped in on the UI thread. Any exception, including a
            // null device, is only printed.
            ArrayList items = fragment.getDevice().getUserDataList("REGISTER_BACKUP");
            fragment.getActivity().runOnUiThread(new BackupListRefresher(this, items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
