package com.teldevio.android;

import android.support.design.widget.Snackbar;

class AlarmsErrorRunnable implements Runnable {
    final AlarmLoadTask parent;
    final Exception error;

    AlarmsErrorRunnable(AlarmLoadTask parent, Exception error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void run() {
        // Stops the spinner and shows the exception message briefly; stored so the next load
        // dismisses it.
        parent.fragment.refreshLayout.setRefreshing(false);
        parent.fragment.snackbar = Snackbar.make(parent.fragment.getView(), error.getMessage(), Snackbar.LENGTH_SHORT);
        parent.fragment.snackbar.show();
    }
}
