/*
 * Keeps stop after start when the stop minute changes, moving start to one slot before stop if
 * they meet or cross. For example, stop turned to 09:00 (18) with start 09:00 (18) sets start to
 * 08:30 (17).
 */
package com.teldevio.android.bero;

import android.widget.NumberPicker;

class MinuteStopChangeListener implements NumberPicker.OnValueChangeListener {
    final HourRangeDialogFragment fragment;

    MinuteStopChangeListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        if (fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) >= fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker))
            fragment.setSlot(fragment.hourStartPicker, fragment.minuteStartPicker, fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker) -1);

        // The hour is read from the picker, because newVal here is a minute index; at hour 24 the
        // minute stays locked at 00.
        if (fragment.hourStopPicker.getValue() == HourRangeDialogFragment.labelsHours.length - 1) {
            fragment.minuteStopPicker.setValue(0);
            fragment.minuteStopPicker.setEnabled(false);
        } else
            fragment.minuteStopPicker.setEnabled(true);
    }
}
