/*
 * Renames the device. run reads the Name extra, passes it to setDeviceName and stores it in the
 * deviceName field, which ShowMessageRunnable uses as its dialog title. It then posts
 * NameChangedRunnable to the UI thread and closes the progress dialog. Only ApiException is
 * caught.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.content.Intent;

import com.teldevio.android.api.ApiException;

class RenameRunnable implements Runnable {
    final HomeFragment fragment;
    final Intent data;
    final ProgressDialog progressDialog;

    RenameRunnable(HomeFragment fragment, Intent data, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.data = data;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            String new_name = data.getStringExtra("Name");
            fragment.getBero().setDeviceName(new_name);
            // The field is set only after setDeviceName returns, so it keeps the old name when
            // that call throws.
            fragment.getBero().deviceName = data.getStringExtra("Name");

            fragment.getActivity().runOnUiThread(new NameChangedRunnable(this));

            // Reached only on success; on an ApiException the dialog is closed and the error shown.
            progressDialog.dismiss();
        } catch (ApiException e) {
            progressDialog.dismiss();
            fragment.showError(e);
            e.printStackTrace();
        }
    }
}
