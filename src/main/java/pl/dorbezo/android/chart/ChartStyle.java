package pl.dorbezo.android.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import pl.dorbezo.android.resources.DimenIds;

/**
 * Drawing style shared by the chart and its axes. The constructor replaces the default text sizes
 * and offsets.
 */
public class ChartStyle {
    public int padding = 0;
    public int gridColor = 0xFF393939;
    public LegendType legendType = LegendType.None;
    public int borderColor = 0xFF393939;
    public int borderWidth = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int highlightColor = Color.WHITE;
    public float titleSize = 11;
    public Typeface titleTypeface = null;
    public float labelSize = 11;
    public int labelColor = Color.WHITE;
    public int fillColor = 0x60999999;
    public float valueSize = 11;
    public boolean showLegend = false;
    public boolean antiAlias = true;
    public Typeface labelTypeface = null;
    public int textColor = 0xFF2A2A2A;
    public float offsetX = 0f;
    public float offsetY = 0f;
    
    /**
     * Text sizes take ChartDefaultTextSize truncated to whole pixels, while offsets keep the
     * fraction. Example: 16.5 gives sizes of 16 and offsets of 16.5.
     */
    public ChartStyle(Context context) {
        this.titleSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.labelSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.valueSize = (int)context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.offsetX = context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
        this.offsetY = context.getResources().getDimension(DimenIds.ChartDefaultTextSize);
    }
    
    public static ChartStyle create(Context context) {
        return new ChartStyle(context);
    }
}
