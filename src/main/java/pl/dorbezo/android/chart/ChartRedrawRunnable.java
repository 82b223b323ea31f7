package pl.dorbezo.android.chart;

/**
 * Same effect as ChartInvalidateRunnable: run only calls invalidate.
 */
class ChartRedrawRunnable implements Runnable {

    ChartRedrawRunnable(VenChart chart) {
        this.chart = chart;
    }
    final VenChart chart;

    @Override
    public void run() {
        chart.invalidate();
    }
}
