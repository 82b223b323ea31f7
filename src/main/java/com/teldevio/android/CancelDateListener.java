/*
 * Handles the date picker's cancel button by doing nothing, so the dialog just closes and the
 * shown date stays as it was.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class CancelDateListener implements DialogInterface.OnClickListener {
    final EventListFragment fragment;

    CancelDateListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
