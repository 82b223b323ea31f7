/*
 * Dialog button handler that empties one day of the weekly table: it zeroes that day's cells,
 * writes the table back to the adapter, notifies it and refreshes the day list.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

import com.teldevio.android.weeklytable.WeeklySchedule;

class ClearScheduleClickListener implements DialogInterface.OnClickListener {

    final RoomSummaryFragment mSummaryFragment;
    final DayItem mDay;

    ClearScheduleClickListener(RoomSummaryFragment summaryFragment, DayItem day) {
        mSummaryFragment = summaryFragment;
        mDay = day;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WeeklySchedule schedule = mSummaryFragment.adapter.getTable();

        // Each day row has 48 cells, and every one is set to 0 at the chosen day's index.
        for (int i = 0; i < 48; ++i) {
            schedule.setCell(mDay.index, i, 0);
        }

        mSummaryFragment.adapter.setTable(schedule);
        mSummaryFragment.adapter.notifyDataSetChanged();

        mSummaryFragment.refreshDays();
    }
}
