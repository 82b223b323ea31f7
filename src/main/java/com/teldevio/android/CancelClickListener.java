/*
 * Handles the Cancel button of the region dialog that ScadaFragment.showRegionMenu builds; its
 * onClick takes no action of its own.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ScadaFragment fragment;

    CancelClickListener(ScadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
