package pl.dorbezo.android.chart;

import android.graphics.Color;

/**
 * Container of chart properties
 * @see VenChart
 *
 */
public class ChartOptions {

    public String title = "";
    public boolean showValues = false;
    public boolean enabled = true;
    public int lineColor = Color.WHITE;
    /**
     * Scale defaults to 2; ratio and count start at zero.
     */
    public float scale = 2.0f;
    public double ratio = 0;
    public int count = 0;

}
