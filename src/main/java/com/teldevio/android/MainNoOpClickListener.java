/*
 * A dialog click listener for the main activity; its onClick does nothing, whatever was clicked.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class MainNoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainNoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
