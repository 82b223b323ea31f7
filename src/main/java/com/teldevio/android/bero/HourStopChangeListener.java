/*
 * Reacts to a change of the stop hour. If stop falls at or before start, start moves to one slot
 * before stop. For example, stop 08:00 (16) with start 09:00 (18) sets start to 07:30 (15).
 */
package com.teldevio.android.bero;

import android.widget.NumberPicker;

class HourStopChangeListener implements NumberPicker.OnValueChangeListener {
    final HourRangeDialogFragment fragment;

    HourStopChangeListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        if (fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) >= fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker))
            fragment.setSlot(fragment.hourStartPicker, fragment.minuteStartPicker, fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker) -1);

        // newVal is the stop hour; hour 24 resets the minute to 00 and locks it, and any other
        // hour unlocks it.
        if (newVal == HourRangeDialogFragment.labelsHours.length - 1) {
            fragment.minuteStopPicker.setValue(0);
            fragment.minuteStopPicker.setEnabled(false);
        } else
            fragment.minuteStopPicker.setEnabled(true);
    }
}
