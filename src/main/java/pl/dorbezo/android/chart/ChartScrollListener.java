package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart is scrolled
 * @see VenChart
 * 
 */
public interface ChartScrollListener {

    /**
     * Event called on chart scroll
     * @param chart chart object
     */
    public void onScroll(VenChart chart, float displacementX, float displacementY);
}
