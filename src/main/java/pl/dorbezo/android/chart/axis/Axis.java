package pl.dorbezo.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.series.Serie;

/**
 * Base class for chart axes.
 */
public abstract class Axis implements android.os.Parcelable {

    /**
     * Whether the axis shows time values (milliseconds)
     */
    public boolean timeScale = false;
    /**
     * Defines if axis is to be shown
     */
    public boolean visible = true;
    public boolean showTitle = false;
    /**
     * Defines axis name, which is to be shown in final graph
     */
    public String title = "";
    /**
     * Axis title color
     */
    public int color = 0xFF999999;
    /**
     * Label color used instead of the chart's default one
     */
    protected int labelColor = 0;
    /**
     * Whether labels use the chart's default color
     */
    protected boolean useDefaultColor = true;
    public String timeFormat = "HH:mm";
    public String secondaryTimeFormat = "";
    /**
     * Manual limits are NaN until set. In HalfAuto mode a NaN limit makes getMin or getMax return
     * NaN, because Math.min and Math.max pass NaN through.
     */
    public double manualMin = Double.NaN;
    public AxisMode minMode = AxisMode.Auto;
    public double manualMax = Double.NaN;
    public AxisMode maxMode = AxisMode.Auto;
    private double rangeStart = Double.NaN;
    private double rangeEnd = Double.NaN;
    public AxisSide labelPosition = AxisSide.Bottom;
    /**
     * Extra pixels added to each label width when AxisHorizontal estimates how many labels fit.
     */
    public double labelSpacing = 10;
    /**
     * A value of zero or below keeps the text size taken from the chart style.
     */
    public int labelSize = -1;
    /**
     * Fixed distance between labels and grid lines, in axis units (milliseconds on a time scale).
     * NaN, the default, lets the axis pick a nice step for the space it has.
     */
    public double step = Double.NaN;
    private Typeface typeface = null;
    /**
     * Used for drawing axis in final graph
     */
    protected Paint labelPaint = new Paint();
    protected Paint gridPaint = new Paint();
    protected Paint axisPaint = new Paint();
    protected Paint titlePaint = new Paint();
    /**
     * Zoomed range. NaN in both means not zoomed, and a set value overrides the axis mode.
     */
    protected double currentMin = Double.NaN;
    protected double currentMax = Double.NaN;
    /**
     * Recomputed by computeRange; stays NaN when no enabled serie on this axis has data.
     */
    protected double dataMin = Double.NaN;
    protected double dataMax = Double.NaN;
    protected double marginPercent = 0;
    protected double marginFixed = 0;
    /**
     * Stack of AxisRange entries, pushed by zoom and popped by undoZoom.
     */
    private ArrayList zoomHistory = new ArrayList();
    protected VenChart chart;
    public Rect labelRect;

    /**
     * Sets-up basic parameters of axis
     *
     * @param chart - chart in which axis will be used
     */
    public Axis(VenChart chart) {
        this.chart = chart;
    }

    /**
     * Sets new range for axis in current zoom
     *
     * @param newMin
     * @param newMax
     */
    public void zoom(double newMin, double newMax) {
        // The old range is pushed only when already zoomed, so undoing the first zoom returns to
        // the automatic range. Example: zoom(0,10), zoom(2,5), then undo gives 0..10, and a second
        // undo clears the zoom.
        if (!Double.isNaN(currentMin) && !Double.isNaN(currentMax)) {
            zoomHistory.add(new AxisRange(this, currentMin, currentMax));
        }

        this.currentMin = newMin;
        this.currentMax = newMax;
    }

    /**
     * Sets how the axis minimum is chosen and the manual minimum value
     *
     * @param mode
     * @param newMin
     */
    public void setMin(AxisMode mode, double newMin) {
        minMode = mode;
        manualMin = newMin;
    }

    /**
     * Sets how the axis maximum is chosen and the manual maximum value
     *
     * @param mode
     * @param newMax
     */
    public void setMax(AxisMode mode, double newMax) {
        maxMode = mode;
        manualMax = newMax;
    }

    /**
     * Indicate if current axis is zoomed
     *
     * @return - TRUE if zoomed properly
     */
    public boolean isZoomed() {
        // One set bound is enough to count as zoomed.
        return !Double.isNaN(currentMin) || !Double.isNaN(currentMax);
    }

    /**
     * Undoes last zoom operation, or all of them
     */
    public void undoZoom(boolean all) {
        // An empty history, or all set to true, resets both bounds to NaN and turns the zoom off.
        if (zoomHistory.size() > 0 && !all) {
            currentMin = ((AxisRange) zoomHistory.get(zoomHistory.size() - 1)).min;
            currentMax = ((AxisRange) zoomHistory.get(zoomHistory.size() - 1)).max;
            zoomHistory.remove(zoomHistory.size() - 1);
        } else {
            zoomHistory.clear();
            currentMin = Double.NaN;
            currentMax = Double.NaN;
        }
    }

    /**
     * Sets-up range margin in % value
     *
     * @param marginPercent
     */
    public void setMarginPercent(double marginPercent) {
        this.marginPercent = marginPercent;
    }

    /**
     * Sets-up range margin in fixed value
     *
     * @param marginFixed
     */
    public void setMarginFixed(double marginFixed) {
        this.marginFixed = marginFixed;
    }

    /**
     * Sets-up view range for axis
     */
    public void setRange(double min, double max) {
        rangeStart = min;
        rangeEnd = max;
    }

    /**
     * Sets-up a fixed step between labels; NaN goes back to automatic steps
     *
     * @param step - distance between labels in axis units
     */
    public void setStep(double step) {
        this.step = step;
    }

    /**
     * Sets-up label color used instead of the chart's default one
     *
     * @param color - label color
     */
    public void setLabelColor(int color) {
        useDefaultColor = false;
        labelColor = color;
    }

    /**
     * Sets-up typeface for axis labels
     *
     * @param typeface - label typeface
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Sets-up Paint object for axis
     */
    protected void applyPaints() {
        titlePaint.setStrokeWidth(0f);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTextSize(chart.style.titleSize);
        titlePaint.setColor(this.color);
        titlePaint.setAntiAlias(true);

        labelPaint.setStrokeWidth(0f);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(chart.style.labelSize);
        // A color given through setLabelColor replaces the style label color.
        labelPaint.setColor(this.useDefaultColor ? chart.style.labelColor : this.labelColor);
        labelPaint.setAntiAlias(true);
        if (this.typeface != null) {
            labelPaint.setTypeface(this.typeface);
        }
        // The style label typeface is applied last, so it wins over the axis typeface.
        if (chart.style.labelTypeface != null) {
            labelPaint.setTypeface(chart.style.labelTypeface);
        }
        if (this.labelSize > 0) {
            labelPaint.setTextSize(this.labelSize);
        }

        // Dashes of 5 pixels on and 2 off, starting one pixel into the pattern.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 2}, 1));
        gridPaint.setStrokeWidth(0f);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setColor(chart.style.gridColor);
        gridPaint.setAntiAlias(false);

        axisPaint.setStrokeWidth(1f);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(chart.style.axisColor);
        axisPaint.setAntiAlias(false);
    }

    /**
     * Draws axis at the provided canvas
     *
     * @param canvas - canvas to place axis
     * @param chartRect - rectangle, which indicate chart working space
     */
    public abstract void draw(Canvas canvas, Rect chartRect);

    /**
     * Measures a dimension for axis
     *
     * @return - axis dimension after calculation.
     */
    public abstract float measureSize(float maxSize);

    /**
     * Computes an real axis range, which includes smallest, largest values and
     * margins
     */
    public void computeRange() {
        dataMin = Double.NaN;
        dataMax = Double.NaN;
        // A serie counts for this axis only when its axis index points at this very instance;
        // disabled series are skipped.
        for (Serie s : chart.series) {
            if (s.enabled) {
                if (this instanceof AxisHorizontal && chart.horizontalAxes.get(s.horizontalAxisIndex) == this) {
                    if (!Double.isNaN(s.getMinX())) {
                        // NaN limits of a serie are ignored; the first real value seeds the
                        // minimum.
                        if (Double.isNaN(dataMin)) {
                            dataMin = s.getMinX();
                        } else {
                            dataMin = Math.min(dataMin, s.getMinX());
                        }
                    }
                    if (!Double.isNaN(s.getMaxX())) {
                        if (Double.isNaN(dataMax)) {
                            dataMax = s.getMaxX();
                        } else {
                            dataMax = Math.max(dataMax, s.getMaxX());
                        }
                    }
                }
                if (this instanceof AxisVertical && chart.verticalAxes.get(s.verticalAxisIndex) == this) {
                    if (!Double.isNaN(s.getMinY())) {
                        if (Double.isNaN(dataMin)) {
                            dataMin = s.getMinY();
                        } else {
                            dataMin = Math.min(dataMin, s.getMinY());
                        }
                    }
                    if (!Double.isNaN(s.getMaxY())) {
                        if (Double.isNaN(dataMax)) {
                            dataMax = s.getMaxY();
                        } else {
                            dataMax = Math.max(dataMax, s.getMaxY());
                        }
                    }
                }
            }
        }

        // The max margin is computed from the already lowered minimum. Example: data 0..100 with
        // 10 percent gives -10..111.
        dataMin -= Math.abs(dataMax - dataMin) * marginPercent * 0.01;
        dataMax += Math.abs(dataMax - dataMin) * marginPercent * 0.01;
        // The fixed margin is added after the percent margin, in axis units.
        dataMin -= marginFixed;
        dataMax += marginFixed;

        // A zero-width range is widened by one unit, or by one second on a time scale. Example: a
        // single value 5 gives 4..6.
        if (Math.abs(dataMax - dataMin) == 0) {
            dataMin -= 1 * (this.timeScale ? 1000 : 1);
            dataMax += 1 * (this.timeScale ? 1000 : 1);
        }
    }

    /**
     * Gets pixel coordinate for provided value
     *
     * @param value - input value
     * @return - pixel value
     */
    public float getPixel(double value) {
        return valueToPixel(value, getMin(), getMax());
    }

    /**
     * Gets current axis minimum range
     *
     * @return - axis minimum
     */
    public double getMin() {
        // Zoom wins over the mode. HalfAuto lets data extend below the manual minimum but never
        // lifts the axis above it.
        if (!Double.isNaN(currentMin)) {
            return currentMin;
        } else if (minMode == AxisMode.Manual) {
            return manualMin;
        } else if (minMode == AxisMode.HalfAuto) {
            return Math.min(manualMin, dataMin);
        } else {
            return dataMin;
        }
    }

    /**
     * Gets current axis maximum range
     *
     * @return - axis maximum
     */
    public double getMax() {
        // Mirror of getMin: HalfAuto takes the larger of the manual and data maximum.
        if (!Double.isNaN(currentMax)) {
            return currentMax;
        } else if (maxMode == AxisMode.Manual) {
            return manualMax;
        } else if (maxMode == AxisMode.HalfAuto) {
            return Math.max(manualMax, dataMax);
        } else {
            return dataMax;
        }
    }

    /**
     * Calculates value at pixel
     *
     * @param pixel - pixel
     * @return - value at pixel
     */
    public double getValueAt(float pixel) {
        return pixelToValue(pixel, getMin(), getMax());
    }

    /**
     * Gets the range start set with setRange
     *
     * @return - set-up range start
     */
    public double getRangeStart() {
        return rangeStart;
    }

    /**
     * Gets the range end set with setRange
     *
     * @return - set-up range end
     */
    public double getRangeEnd() {
        return rangeEnd;
    }

    /**
     * Converts value to pixel
     *
     * @param value - value
     * @param min - start of value
     * @param max - end of value
     * @return - return pixel
     */
    private float valueToPixel(double value, double min, double max) {
        float pixel;
        float[] pixels = getPixelBounds();

        // A zero-width range maps every value to half the pixel span length.
        if (max - min == 0) {
            pixel = (pixels[1] - pixels[0]) / 2f;
        } else {
            // Vertical pixels grow downward, so the vertical ratio is measured from the bottom
            // bound. Example: bounds 100..300, range 0..10 and value 2.5 give x 150 or y 250.
            double ratio = (value - min) / (max - min);
            if (this instanceof AxisHorizontal) {
                pixel = (float) (pixels[0] + ratio * (pixels[1] - pixels[0]));
            } else {
                pixel = (float) (pixels[1] - ratio * (pixels[1] - pixels[0]));
            }
        }
        return pixel;
    }

    /**
     * Gets pixel bounds of the axis
     *
     * @return - pixel bounds of axis
     */
    protected abstract float[] getPixelBounds();

    /**
     * Calculates current pixel equivalent value
     *
     * @param pixel - pixel value
     * @param min - minimum of range
     * @param max - maximum of range
     * @return - value resolved from pixel
     */
    private double pixelToValue(float pixel, double min, double max) {
        float[] pixels = getPixelBounds();
        // Pixels outside the axis bounds have no value and give NaN.
        if (pixel < pixels[0] || pixel > pixels[1]) {
            return Double.NaN;
        }

        if (this instanceof AxisHorizontal) {
            return (pixel - pixels[0]) / (pixels[1] - pixels[0]) * (max - min) + min;
        } else {
            return (pixels[1] - pixel) / (pixels[1] - pixels[0]) * (max - min) + min;
        }
    }

    /**
     * Gets nice property step of provided range
     *
     * @param range - provided range
     * @return - calculated step of range
     */
    private double niceStep(double range) {
        // The exponent is held at -1 or above, so the smallest possible step is 0.001.
        int exponent = (int) Math.floor(Math.log10(range));
        if (exponent < -1) {
            exponent = -1;
        }

        // The fraction is rounded up to 1, 2, 5 or 10 times the power of ten. Example: 37 gives
        // exponent 1, fraction 3.7 and step 50.
        double fraction = range * Math.pow(10, -exponent);
        double niceFraction;
        if (fraction > 5) {
            niceFraction = 10;
        } else if (fraction > 2) {
            niceFraction = 5;
        } else if (fraction > 1) {
            niceFraction = 2;
        } else if (fraction > 0.5) {
            niceFraction = 1;
        } else if (fraction > 0.1) {
            niceFraction = 0.5;
        } else if (fraction > 0.01) {
            niceFraction = 0.1;
        } else {
            niceFraction = 0.01;
        }
        return niceFraction * Math.pow(10, exponent);
    }

    /**
     * Gets nice property of time scale
     *
     * @param range - range of time scale
     * @return - nice time step
     */
    private double timeStep(double range) {
        // Steps are tried as seconds, then minutes, then hours, then whole days, and the first
        // that is not smaller than the range wins. Example: 90 seconds gives 2 minutes.
        long[] steps = new long[]{1, 2, 5, 10, 15, 20, 30, 60};
        long[] stepsHour = new long[]{1, 2, 4, 6, 8, 12, 24};

        for (int i = 0; i < steps.length; i++) {
            if (range <= 1000 * steps[i]) {
                return 1000 * steps[i];
            }
        }

        for (int i = 0; i < steps.length; i++) {
            if (range <= 1000 * 60 * steps[i]) {
                return 1000 * 60 * steps[i];
            }
        }

        for (int i = 0; i < stepsHour.length; i++) {
            if (range <= 1000 * 60 * 60 * stepsHour[i]) {
                return 1000 * 60 * 60 * stepsHour[i];
            }
        }

        // Beyond 364 days a fixed 30-day step is returned.
        for (long i = 0; i < 365; i++) {
            if (range <= 1000 * 60 * 60 * 24 * i) {
                return 1000 * 60 * 60 * 24 * i;
            }
        }

        return 1000L * 60 * 60 * 24 * 30;
    }

    /**
     * Gets the optimal step for current range
     *
     * @param count - number of drawn steps
     * @return - value of one step
     */
    protected double getStepFor(double count) {
        // A fixed step is kept while the labels fit; when more than count of them would be drawn,
        // the smallest whole multiple of it that fits is used. Example: step 1 over 0..100 with
        // room for 20 labels gives 5.
        if (step > 0) {
            return step * Math.max(1, Math.ceil(Math.abs(getMax() - getMin()) / step / Math.max(1, Math.floor(count))));
        }
        return getStep(getMin(), getMax(), count);
    }

    /**
     * Calculates an step for range, which is defined by input min, max values
     *
     * @param min - range start
     * @param max - range end
     * @param count - number of ranges between min-max
     * @return - value of one step
     */
    protected double getStep(double min, double max, double count) {
        double step = Math.abs(max - min);
        // Count is floored. Example: range 100 with count 7.9 divides by 7, giving about 14.3 and
        // then a step of 20.
        count = Math.floor(count);
        if (this.timeScale) {
            step = timeStep(step / count);
        } else {
            step = niceStep(step / count);
        }

        return step;
    }

    /**
     * Calculates floored to current step of value in current range
     *
     * @param step - step of current range
     * @return - rounded value
     */
    protected double floorToStep(double step) {
        if (timeScale) {
            // getTimezoneOffset is in minutes, so it is scaled to milliseconds. Shifting by it
            // lines ticks up with local boundaries rather than UTC ones. Example: at UTC+2 a
            // one-day step lands on local midnight.
            return Math.floor((getMin() - new Date((long) getMin()).getTimezoneOffset() * 60 * 1000) / step) * step + new Date((long) getMin()).getTimezoneOffset() * 60 * 1000;
        } else {
            return Math.floor(getMin() / step) * step;
        }
    }

    /**
     * Calculates ceiled to current step of value in current range
     *
     * @param step - step of current range
     * @return - rounded value
     */
    protected double ceilToStep(double step) {
        if (timeScale) {
            // Same local-time shift as floorToStep, with the maximum rounded up.
            return Math.ceil((getMax() - new Date((long) getMax()).getTimezoneOffset() * 60 * 1000) / step) * step + new Date((long) getMax()).getTimezoneOffset() * 60 * 1000;
        } else {
            return Math.ceil(getMax() / step) * step;
        }
    }

    /**
     * Sets current range, limited to the data range
     *
     * @param min - requested minimum
     * @param max - requested maximum
     */
    public void clampRange(double min, double max) {
        // Unlike zoom, no history entry is saved, and the result is limited to the data range.
        if (min < dataMin) {
            min = dataMin;
        }
        if (max > dataMax) {
            max = dataMax;
        }

        currentMin = min;
        currentMax = max;
    }

    /**
     * Format values with step
     */
    protected String formatValue(double value, double step) {
        // The number of decimals follows the step. Example: step 0.05 prints 1.2345 as 1.23.
        if (step < 0.0001) {
            return "" + new DecimalFormat("0.00000").format(value);
        }
        if (step < 0.001) {
            return "" + new DecimalFormat("0.0000").format(value);
        }
        if (step < 0.01) {
            return "" + new DecimalFormat("0.000").format(value);
        }
        if (step < 0.1) {
            return "" + new DecimalFormat("0.00").format(value);
        }
        if (step < 1) {
            return "" + new DecimalFormat("0.0").format(value);
        }
        return "" + new DecimalFormat("0").format(value);
    }

    /**
     * Format time with the axis time format, where time is a millisecond value.
     */
    public String formatTime(double time) {
        // Uses the default locale and time zone of the device.
        SimpleDateFormat sdf = new SimpleDateFormat(this.timeFormat);
        return sdf.format(new Date((long) time));
    }

    /**
     * Format time with provided patterns, where time is a millisecond value.
     */
    public String formatDate(double time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date((long) time));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only a type marker is written: 0 for horizontal, 1 for any other axis. No settings or
        // ranges travel in the parcel.
        if (this instanceof AxisHorizontal) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
    }

    public static final Parcelable.Creator CREATOR = new AxisCreator();

    /**
     * Reads nothing, so an axis restored from a parcel keeps its defaults.
     */
    public void readFromParcel(Parcel source) {
    }
}
