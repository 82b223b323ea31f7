/*
 * Runnable that calls the chart's invalidate, usable wherever a Runnable is expected.
 */
package pl.dorbezo.android.chart;

class ChartInvalidateRunnable implements Runnable {

    final VenChart chart;

    ChartInvalidateRunnable(VenChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        chart.invalidate();
    }
}
