package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart is clicked
 * @see VenChart
 * 
 */
public interface ChartClickListener {

    /**
     * Event called on chart click
     * @param chart chart object, x and y the touch point
     */
    public void onClick(VenChart chart, float x, float y);
}
