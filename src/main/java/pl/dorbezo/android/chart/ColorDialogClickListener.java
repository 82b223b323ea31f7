/*
 * Click handler that dismisses its dialog, redraws the chart, then notifies the chart's serie
 * change listener, skipping the notification when no listener is set.
 */
package pl.dorbezo.android.chart;

import android.app.Dialog;
import android.view.View;

class ColorDialogClickListener implements View.OnClickListener {

    ColorDialogClickListener(VenChart chart, Dialog dialog) {
        this.chart = chart;
        this.dialog = dialog;
    }
    final VenChart chart;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        chart.redraw();
        if (chart.serieChangeListener != null) {
            chart.serieChangeListener.onSerieChange();
        }
    }
}
