/*
 * Writes three temperature values for one room, taken from a result Intent, then confirms on
 * screen. run reads room.id and room.t1 to room.t3 and writes them as t_lo, t_norm and t_hi of
 * register 100 + id. It then calls refresh, posts AppliedSnackbarRunnable to the UI thread and
 * closes the progress dialog. Both catch paths also close the dialog before reporting the failure.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.content.Intent;

import com.teldevio.android.api.ApiException;

class ApplyTempsRunnable implements Runnable {
    final HomeFragment fragment;
    final Intent data;
    final ProgressDialog progressDialog;

    ApplyTempsRunnable(HomeFragment fragment, Intent data, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.data = data;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // A missing id defaults to -1, which addresses register 99; missing temperatures
            // default to 0.
            int roomId = data.getIntExtra("room.id", -1);
            float temp1 = data.getFloatExtra("room.t1", 0);
            float temp2 = data.getFloatExtra("room.t2", 0);
            float temp3 = data.getFloatExtra("room.t3", 0);

            // Each value is written as its Float.toString text, for example 21.5f becomes "21.5".
            fragment.getBero().setRegister(100 + roomId, "t_lo", Float.toString(temp1).replace(",", "."));
            fragment.getBero().setRegister(100 + roomId, "t_norm", Float.toString(temp2).replace(",", "."));
            fragment.getBero().setRegister(100 + roomId, "t_hi", Float.toString(temp3).replace(",", "."));

            fragment.getBero().refresh();

            // The snackbar is posted only after all three writes and refresh have returned without
            // throwing.
            fragment.getActivity().runOnUiThread(new AppliedSnackbarRunnable(this));

            progressDialog.dismiss();
        } catch (ApiException e) {
            progressDialog.dismiss();
            fragment.showError(e);
        } catch (Exception e) {
            progressDialog.dismiss();
            fragment.showMessage(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
