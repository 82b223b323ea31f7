/*
 * On dialog dismissal, redraws the chart and then notifies its serie change listener, skipping the
 * notification when no listener is set.
 */
package pl.dorbezo.android.chart;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final VenChart chart;

    DialogDismissListener(VenChart chart) {
        this.chart = chart;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chart.redraw();
        if (chart.serieChangeListener != null) {
            chart.serieChangeListener.onSerieChange();
        }
    }
}
