/*
 * Runnable that calls onStart on the chart's updateListener, which must be non-null when run
 * executes.
 */
package pl.dorbezo.android.chart;

class ChartStartRunnable implements Runnable {

    ChartStartRunnable(VenChart chart) {
        this.chart = chart;
    }
    final VenChart chart;

    @Override
    public void run() {
        chart.updateListener.onStart();
    }
}
