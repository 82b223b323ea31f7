/*
 * Callback for a selected block of days and hours in the table.
 */
package com.teldevio.android.weeklytable;

public interface SelectionListener {
    void onRangeSelected(int startDay, int endDay, int startHour, int endHour);
}
