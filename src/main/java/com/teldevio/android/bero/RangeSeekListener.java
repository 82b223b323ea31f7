/*
 * Mirror of the minimum-position listener for the operation range: the label follows every change.
 */
package com.teldevio.android.bero;

import android.widget.SeekBar;

class RangeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RadioConfigDialog dialog;

    RangeSeekListener(RadioConfigDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar seek, int progress, boolean by_user) {
        if(by_user) {
            // User moves cap the minimum position so the two sum to at most 100; for example, a
            // range of 60 leaves a max of 40.
            dialog.minPositionBar.setMax(100 - progress);
        }
        dialog.rangeText.setText(progress + "%");                             
    }

    public void onStartTrackingTouch(SeekBar seek) {}
    public void onStopTrackingTouch(SeekBar seek) {}
}
