/*
 * Keeps the minimum-position label in step with its seek bar for every change, including
 * programmatic ones.
 */
package com.teldevio.android.bero;

import android.widget.SeekBar;

class MinPositionSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RadioConfigDialog dialog;

    MinPositionSeekListener(RadioConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean by_user) {
        if(by_user) {
            // Only user moves cap the range, so the two sum to at most 100: a minimum of 30 gives
            // a range max of 70.
            dialog.rangeBar.setMax(100 - progress);
        }
        dialog.minPositionText.setText(progress + "%");                             
    }

    public void onStartTrackingTouch(SeekBar seek) {}
    public void onStopTrackingTouch(SeekBar seek) {}


}
