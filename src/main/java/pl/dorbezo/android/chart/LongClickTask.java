/*
 * Timer task that switches the chart to LongClick mode and refreshes its axes, running on the
 * Timer's own thread.
 */
package pl.dorbezo.android.chart;

import java.util.TimerTask;

class LongClickTask extends TimerTask {

    final VenChart chart;

    LongClickTask(VenChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        chart.mode = InteractionMode.LongClick;
        chart.refreshAxes();
    }
}
