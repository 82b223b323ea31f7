/*
 * Builds the hour range dialog's result and delivers it straight to the target fragment.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Reports the chosen mode and the edited range, alongside the original range.
 */
class HourRangeConfirmListener implements DialogInterface.OnClickListener {
    final HourRangeDialogFragment parent;
    /**
     * The range the dialog was opened with, sent back unchanged as HourStart and HourStop.
     */
    final int startHour;
    final int stopHour;

    HourRangeConfirmListener(HourRangeDialogFragment parent, int startHour, int stopHour) {
        this.parent = parent;
        this.startHour = startHour;
        this.stopHour = stopHour;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Level is 1-based (1..3). It stays 0 only if no button is selected.
        int level = 0;
        // The last selected button wins. Example: if only modeButtons[1] is selected, level is 2.
        for (int i = 0; i < parent.modeButtons.length; i++)
            if (parent.modeButtons[i].isSelected())
                level = i + 1;

        // Extras are put on the activity's own intent rather than a new one, so they stay on that
        // intent after the call.
        Intent res = parent.getActivity().getIntent();
        res.putExtra("Level", level);
        res.putExtra("Day", parent.getArguments().getInt("Day"));
        res.putExtra("HourStart", startHour);
        res.putExtra("HourStop", stopHour);

        // New values are slot indexes 0..48, the same unit as the arguments.
        res.putExtra("HourStartNew", parent.getSlotIndex(parent.hourStartPicker, parent.minuteStartPicker));
        res.putExtra("HourStopNew", parent.getSlotIndex(parent.hourStopPicker, parent.minuteStopPicker));

        // Calls onActivityResult directly with RESULT_OK and the stored request code. A target
        // fragment must have been set, or this call fails.
        parent.getTargetFragment().onActivityResult(parent.getTargetRequestCode(), Activity.RESULT_OK, res);
    }
}
