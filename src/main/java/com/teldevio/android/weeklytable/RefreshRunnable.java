/*
 * Runnable that, when run, optionally clears the view's selection and then invalidates the view so
 * it is redrawn.
 */
package com.teldevio.android.weeklytable;

class RefreshRunnable implements Runnable {

    final WeeklyTableView view;
    final boolean clearSelection;

    RefreshRunnable(WeeklyTableView view, boolean clearSelection) {
        this.view = view;
        this.clearSelection = clearSelection;
    }

    @Override
    public void run() {
        if (clearSelection) {
            view.clearSelection();
        }
        view.invalidate();
    }
}
