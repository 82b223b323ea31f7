package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart zoom or scroll position changes
 * @see VenChart
 * 
 */
public interface ChartZoomChangeListener {

    /**
     * Receives the chart whose axes were zoomed or moved.
     */
    public void onZoomChange(VenChart chart);
}
