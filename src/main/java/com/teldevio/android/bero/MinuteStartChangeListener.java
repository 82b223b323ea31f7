/*
 * Keeps start before stop when the start minute changes. For example, with start 09:00 (18) and
 * stop 09:30 (19), turning the start minute to 30 gives 19, so stop moves to 10:00 (20).
 */
package com.teldevio.android.bero;

import android.widget.NumberPicker;

class MinuteStartChangeListener implements NumberPicker.OnValueChangeListener {
    final HourRangeDialogFragment fragment;

    MinuteStartChangeListener(HourRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        if (fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) >= fragment.getSlotIndex(fragment.hourStopPicker, fragment.minuteStopPicker))
            fragment.setSlot(fragment.hourStopPicker, fragment.minuteStopPicker, fragment.getSlotIndex(fragment.hourStartPicker, fragment.minuteStartPicker) +1);
    }
}
