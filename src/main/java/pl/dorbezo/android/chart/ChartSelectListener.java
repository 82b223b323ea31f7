package pl.dorbezo.android.chart;

/**
 * Listener notified when the chart is selected
 * @see VenChart
 * 
 */
public interface ChartSelectListener {

    /**
     * Receives the chart that was selected.
     */
    public void onSelect(VenChart chart);
}
