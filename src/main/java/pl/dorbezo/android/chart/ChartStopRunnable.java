/*
 * Runnable that calls onStop on the chart's updateListener, which must be non-null when run
 * executes.
 */
package pl.dorbezo.android.chart;

class ChartStopRunnable implements Runnable {

    ChartStopRunnable(VenChart chart) {
        this.chart = chart;
    }
    final VenChart chart;

    @Override
    public void run() {
        chart.updateListener.onStop();
    }
}
