/*
 * Runs the pairing sequence for one RF slot: bond, poll the bonding status, then wait for the
 * device to become active. Each step reports back through runnables posted to the activity's UI
 * thread. PairingStatusUpdate is posted on each poll and PairingSuccessUpdate on each sync, and
 * PairingDoneRunnable or PairingErrorRunnable finishes the run. The outer loop needs
 * fragment.progressDialog to be showing when run starts; if it is already closed, no status is
 * read after bond.
 */
package com.teldevio.android.bero;

import co.cloudman.android.app.R;

import com.teldevio.android.api.CommandState;
import com.teldevio.android.api.CommandStatus;

/**
 * Pairs the slot on a worker thread. It polls status once per second while the progress dialog is
 * showing, and all UI changes are posted to the UI thread.
 */
class HomePkPairingRunnable implements Runnable {
    final HomePkFragment fragment;
                    
    final int slotId;
    
    HomePkPairingRunnable(HomePkFragment fragment, int slotId) {
        this.fragment = fragment;
        this.slotId = slotId;
    }

    public void run() {
        try {
            // Bonding starts first. If it throws, the catch below reports the error and no polling
            // happens.
            fragment.getBero().bond(slotId);
            
            // Closing the progress dialog stops the polling.
            while(fragment.progressDialog.isShowing()) {
                // One status read per pass; each result is posted as a PairingStatusUpdate before
                // its state is examined.
                CommandStatus status = fragment.getBero().getRfBondingStatus();                 
                fragment.getActivity().runOnUiThread(new PairingStatusUpdate(this, status));
                
                // The error branches below post their message to the UI thread as PairingErrorRunnable.
                if(status.state == CommandState.Success) {
                    // After success, this syncs once per second until the device in slotId reports
                    // active. This inner loop does not check the dialog.
                    while(true) {
                        // Checked before syncing, so a device already active right after success
                        // gets no sync and goes straight to PairingDoneRunnable.
                        if(fragment.getBero().getDevice(slotId).isActive()) {
                            break;
                        }
                        
                        fragment.getBero().sync(true, false);
                         
                        fragment.getActivity().runOnUiThread(new PairingSuccessUpdate(this));
                        
                        Thread.sleep(1000);
                    }
                    
                    fragment.getActivity().runOnUiThread(new PairingDoneRunnable(this));
                    break;
                }
                else if(status.state == CommandState.ErrorSlotId) {
                    fragment.getActivity().runOnUiThread(new PairingErrorRunnable(this, new Exception(fragment.getString(R.string.txt_error_device_is_already_paired))));
                    break;
                }
                else if(status.state == CommandState.Error) {
                    fragment.getActivity().runOnUiThread(new PairingErrorRunnable(this, new Exception(fragment.getString(R.string.txt_error_bound))));
                    break;
                }
                
                // Reached only when the state is neither Success nor one of the two error states.
                Thread.sleep(1000);
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Any exception, including an interrupt during a sleep, ends the run with one
            // PairingErrorRunnable on the UI thread.
            fragment.getActivity().runOnUiThread(new PairingErrorRunnable(this, e));
        }
    }
}
