/*
 * Keeps start before stop when the start hour changes. If the start slot reaches or passes the
 * stop slot, stop moves to one slot after start. For example, start 10:30 (21) with stop 10:00
 * (20) sets stop to 11:00 (22).
 */
package com.teldevio.android.bero;

import android.widget.NumberPicker;

class HourStartChangeListener implements NumberPicker.OnValueChangeListener {
    final HourRangeDialogFragment fragment;

    HourStartChangeListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        if (fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) >= fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker))
            fragment.setSlot(fragment.hourStopPicker, fragment.minuteStopPicker, fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) +1);
    }
}
