/*
 * Holds a mutable min and max value pair bound to one fixed axis.
 */
package pl.dorbezo.android.chart.axis;

class AxisRange {
    public double min;
    public double max;
    final Axis axis;
    
    public AxisRange(Axis axis, double min, double max)
    {
    	this.axis = axis;
        this.min = min;
        this.max = max;
    }
}
