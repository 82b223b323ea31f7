package com.teldevio.android;

import android.app.AlertDialog;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Event;

import org.w3c.dom.Document;

/**
 * Fetches one backup's XML off the UI thread, then hands the document to BackupResultPoster on the
 * UI thread.
 */
class BackupLoadTask implements Runnable {

    final BackupFragment fragment;
    final Event backup;
    final AlertDialog dialog;

    BackupLoadTask(BackupFragment fragment, Event backup, AlertDialog dialog) {
        this.fragment = fragment;
        this.backup = backup;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // A blocking call that takes the backup's code. It must stay off the UI thread.
            Document doc = fragment.getDevice().getUserData(backup.code);
            fragment.getActivity().runOnUiThread(new BackupResultPoster(this, doc));
        } catch (ApiException e) {
            // Only ApiException is caught. The progress dialog closes (dismiss may be called from
            // any thread) and showFailure is called from this worker thread.
            dialog.dismiss();
            fragment.getDeviceActivity().showFailure(e);
        }
    }
}
