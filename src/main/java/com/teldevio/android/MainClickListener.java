/*
 * Opens the activity's login dialog on a click, passing true to showLoginDialog.
 */
package com.teldevio.android;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoginDialog(true);
    }
}
