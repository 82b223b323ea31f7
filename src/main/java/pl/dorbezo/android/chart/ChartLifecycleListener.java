/*
 * Callback pair with a start and a stop method, neither taking arguments.
 */
package pl.dorbezo.android.chart;

public interface ChartLifecycleListener {

    public void onStart();

    public void onStop();
}
