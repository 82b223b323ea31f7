package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart is zoomed
 * @see VenChart
 * 
 */
public interface ChartZoomListener {

    /**
     * Receives the zoomed chart with its horizontal and vertical scale.
     */
    public void onZoom(VenChart chart, float scaleX, float scaleY);
}
