/*
 * Confirm handler for unbinding a slot. It closes the confirmation, shows a non-cancelable
 * progress dialog and runs UnbindRunnable for slotId on a new thread.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.cloudman.android.app.R;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final HomePkFragment fragment ;
    final int slotId;
    
    UnbindConfirmListener(HomePkFragment fragment, int slotId) {
        this.fragment = fragment;
        this.slotId = slotId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        // The dialog is stored on the fragment before the thread starts because the worker and its
        // done callback dismiss fragment.progressDialog.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle(R.string.unbound_Relay);
        fragment.progressDialog.setMessage(fragment.getString(R.string.txt_saving_changes));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setCanceledOnTouchOutside(false);
        fragment.progressDialog.show();
        
        (new Thread(new UnbindRunnable(this))).start();
    }
}
