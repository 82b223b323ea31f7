/*
 * Delete button of the hour-range dialog. It writes a result with Level 0 and the original range
 * onto the Activity's own Intent. It then hands that Intent straight to the target fragment's
 * onActivityResult, with RESULT_OK and the stored request code.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final HourRangeDialogFragment parent;
    final int startHour;
    final int stopHour;

    DeleteClickListener(HourRangeDialogFragment parent, int startHour, int stopHour) {
        this.parent = parent;
        this.startHour = startHour;
        this.stopHour = stopHour;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent res = parent.getActivity().getIntent();
        res.putExtra("Level", 0);
        res.putExtra("Day", parent.getArguments().getInt("Day"));
        res.putExtra("HourStart", startHour);
        res.putExtra("HourStop", stopHour);

        // The new start and stop equal the old ones, so Level 0 is the only value that differs
        // from the range as first shown.
        res.putExtra("HourStartNew", startHour);
        res.putExtra("HourStopNew", stopHour);

        parent.getTargetFragment().onActivityResult(parent.getTargetRequestCode(), Activity.RESULT_OK, res);
    }
}
