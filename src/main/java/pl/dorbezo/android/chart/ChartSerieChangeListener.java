package pl.dorbezo.android.chart;

/**
 * Listener notified when serie properties have been changed
 * @see VenChart
 * 
 */
public interface ChartSerieChangeListener {

    /**
     * Called after serie properties have been changed
     */
    public void onSerieChange();
}
