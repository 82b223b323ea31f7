/*
 * Horizontal axis that sizes, draws and maps values along the width of the chart rectangle.
 * measureSize returns the height needed below the plot as label lines plus an optional title; draw
 * derives a step from the available width, walks ticks from the floored to the ceiled step value,
 * and paints grid lines, labels, the base line and the title relative to labelRect.bottom.
 * labelRect must be set before draw runs. Paints are reapplied on every measure and draw, so style
 * changes show on the next call.
 */
package pl.dorbezo.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Date;

import pl.dorbezo.android.chart.VenChart;

/**
 * Object extension that handles horizontal axis type
 * @see Axis
 * @see VenChart
 * 
 */
public class AxisHorizontal extends Axis {

    public AxisHorizontal(VenChart chart) {
        super(chart);
    }

    public AxisHorizontal(VenChart chart, boolean isTimescale, String title, AxisSide labelPosition) {
        super(chart);
        this.timeScale = isTimescale;
        this.title = title;
        this.labelPosition = labelPosition;
    }

    /**
     * Example: 11-pixel labels, a secondary time format and a shown 11-pixel title give 2 * (11 +
     * 2) + 11 * 1.3 = 40.3.
     */
    @Override
    public float measureSize(float maxSize) {
        float result;
        if (visible) {
            applyPaints();
            int lines = 1;
            if (!this.secondaryTimeFormat.equals("")) {
                lines = 2;
            }
            if (this.title == null || this.title.equals("") || !this.showTitle) {
                result = lines * (labelPaint.getTextSize() + 2);
            } else {
                result = lines * (labelPaint.getTextSize() + 2) + titlePaint.getTextSize() * 1.3f;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas, Rect chartRect) {
        if (!this.visible) {
            return;
        }
        applyPaints();

        String lastLabel = "";
        // The label count is chart width divided by the widest sample label plus labelSpacing.
        // Example: 1000 pixels, 40-pixel labels and labelSpacing 10 give 20.
        double step = this.getStepFor((chartRect.width()) / (Math.max(labelPaint.measureText(this.formatDate((new Date()).getTime(), this.timeFormat)), labelPaint.measureText(this.formatDate((new Date()).getTime(), this.secondaryTimeFormat))) + this.labelSpacing));
        double min = this.floorToStep(step);
        double max = this.ceilToStep(step);
        // The loop runs one step past the ceiled max, but only ticks strictly inside the current
        // min and max are drawn, so no line or label lands on either plot edge.
        for (double i = min; i <= max + step; i += step) {
            if (i > getMin() && i < getMax()) {
                float pixel = getPixel(i);
                canvas.drawLine(pixel, chartRect.top + 1, pixel, chartRect.bottom + 2, gridPaint);
                if (timeScale) {
                    String txt = this.formatDate((long) i, this.timeFormat);
                    // Labels are centred on their grid line, one text height below
                    // labelRect.bottom; the secondary line sits one text height lower.
                    canvas.drawText(txt, pixel - labelPaint.measureText(txt) / 2f, labelRect.bottom + labelPaint.getTextSize(), labelPaint);
                    if (!this.secondaryTimeFormat.equals("")) {
                        String lastTxt = this.formatDate((long) i, this.secondaryTimeFormat);
                        // the secondary label is drawn only when it changes
                        if (!lastLabel.equals(lastTxt)) {
                            canvas.drawText(lastTxt, pixel - labelPaint.measureText(lastTxt) / 2f, labelRect.bottom + labelPaint.getTextSize() + labelPaint.getTextSize(), labelPaint);
                        }
                        // Updated on every tick, so each secondary label is compared with the tick
                        // just before it.
                        lastLabel = lastTxt;
                    }
                } else {
                    String txt = this.formatValue(i, step);
                    canvas.drawText(txt, pixel - labelPaint.measureText(txt) / 2f, labelRect.bottom + labelPaint.getTextSize(), labelPaint);
                }
            }
        }
        canvas.drawLine(chartRect.left, labelRect.bottom, chartRect.right, labelRect.bottom, axisPaint);

        if (!(this.title == null || this.title.equals("") || !this.showTitle)) {
            // The title goes below every label line that measureSize counts.
            canvas.drawText(this.title, chartRect.left + chartRect.width() / 2 - titlePaint.measureText(this.title) / 2f, (labelRect.bottom) + labelPaint.getTextSize() * (this.secondaryTimeFormat.equals("") ? 1 : 2) + titlePaint.getTextSize(), titlePaint);
        }
    }

    /**
     * Min and max keep the bounds ascending even when the chart rectangle's left exceeds its
     * right.
     */
    @Override
    protected float[] getPixelBounds() {
        return new float[]{Math.min(chart.getChartRect().left, chart.getChartRect().right), Math.max(chart.getChartRect().left, chart.getChartRect().right)};
    }

}
