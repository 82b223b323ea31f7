/*
 * Handles the clear-all button: deletes every stored message through the activity's
 * DatabaseHelper, then closes the activity.
 */
package com.teldevio.android.gcm;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final GCMActivity activity;

    ClearAllClickListener(GCMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dbHelper.clearMessages();
        activity.finish();
    }
}
