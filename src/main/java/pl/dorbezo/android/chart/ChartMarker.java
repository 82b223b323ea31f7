/*
 * Plain holder of a marker's settings, read and written as public fields. The defaults are an
 * empty title, values hidden, the label at the start and a white line.
 */
package pl.dorbezo.android.chart;

import android.graphics.Color;

/**
 * Container of a chart marker's properties
 * @see VenChart
 *
 */
public class ChartMarker {

    public String title = "";
    public boolean showValues = false;
    public boolean labelAtStart = true;
    public int lineColor = Color.WHITE;
    /**
     * Line width defaults to 2; value and axisIndex start at zero.
     */
    public float lineWidth = 2.0f;
    public double value = 0;
    public int axisIndex = 0;

}
