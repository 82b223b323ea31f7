/*
 * Handles the negative button of the alarm date dialog; onClick is empty, so cancelling leaves
 * selectedDate and the list unchanged.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class AlarmDateCancelListener implements DialogInterface.OnClickListener {
    final AlarmListFragment fragment;

    AlarmDateCancelListener(AlarmListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
