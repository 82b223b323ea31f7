package pl.dorbezo.android.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import pl.dorbezo.android.resources.DimenIds;

/**
 * Drawing style shared by the chart and its axes. The constructor replaces the default text sizes.
 */
public class ChartStyle {
    public int backgroundColor = 0;
    public int plotColor = 0xFF393939;
    public PlotGradient plotGradient = PlotGradient.None;
    public int plotGradientColor = 0xFF393939;
    public int borderWidth = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int labelColor = Color.WHITE;
    public float titleSize = 11;
    public Typeface labelTypeface = null;
    public float labelSize = 11;
    public int axisColor = Color.WHITE;
    public int gridColor = 0x60999999;
    public float serieLabelSize = 11;
    public boolean serieLabelsOverPlot = false;
    public boolean showSerieLabels = true;
    public Typeface serieLabelTypeface = null;
    public int serieLabelColor = 0xFF2A2A2A;
    public float horizontalMarkerTextSize = 0f;
    public float verticalMarkerTextSize = 0f;
    
    /**
     * Text sizes take ChartDefaultTextSize truncated to whole pixels, while marker text sizes keep
     * the fraction. Example: 16.5 gives sizes of 16 and marker text sizes of 16.5.
     */
    public ChartStyle(Context context) {
        this.titleSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.labelSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.serieLabelSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.horizontalMarkerTextSize = context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.verticalMarkerTextSize = context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
    }
    
    public static ChartStyle create(Context context) {
        return new ChartStyle(context);
    }
}
