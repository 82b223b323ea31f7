package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart is double-clicked
 * @see VenChart
 * 
 */
public interface ChartDoubleClickListener {

    /**
     * Receives the chart and the point of the second tap.
     */
    public void onDoubleClick(VenChart chart, float x, float y);
}
