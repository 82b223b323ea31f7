/*
 * Writes relays as a decimal string to the relays register of the fragment's room device, then
 * dismisses the progress dialog. An ApiException also dismisses the dialog and is shown in the
 * hosting RoomDetailsActivity's result dialog.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;

import com.teldevio.android.api.ApiException;

class SetRelaysTask implements Runnable {
    final RoomConfigFragment fragment;
    final int relays;
    final ProgressDialog dialog;
    SetRelaysTask(RoomConfigFragment fragment, int relays, ProgressDialog dialog){
        this.fragment = fragment;
        this.relays = relays;
        this.dialog = dialog;
    }
    @Override
    public void run() {
        try {
            fragment.getBero().setRegister(fragment.getRoom().getRoomDevice().deviceId, "relays", Integer.toString(relays));
            dialog.dismiss();
        } catch (ApiException apiException) {
            dialog.dismiss();
            ((RoomDetailsActivity) fragment.getActivity()).showResultDialog(apiException);
        }
    }
}
