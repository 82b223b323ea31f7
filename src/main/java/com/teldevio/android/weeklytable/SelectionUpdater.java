/*
 * Runnable that reports the view's current selection to its selectionListener, ordering both
 * corners so each start is no greater than its end.
 */
package com.teldevio.android.weeklytable;

class SelectionUpdater implements Runnable {

    final WeeklyTableView view;

    SelectionUpdater(WeeklyTableView view) {
        this.view = view;
    }
    @Override
    public void run() {
        // Example: start (day 4, hour 10) and end (day 2, hour 14) report days 2 to 4 and hours 10
        // to 14.
        view.selectionListener.onRangeSelected(
                Math.min(view.selectionStart.day, view.selectionEnd.day),
                Math.max(view.selectionStart.day, view.selectionEnd.day),
                Math.min(view.selectionStart.hour, view.selectionEnd.hour),
                Math.max(view.selectionStart.hour, view.selectionEnd.hour));
    }
}
