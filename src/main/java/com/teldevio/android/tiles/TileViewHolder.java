/*
 * Holds the views of one tile for a RecyclerView adapter and sets up its chart once per holder.
 * The chart gets no touch handling, a fresh style with no series labels, time labels on the
 * horizontal axis and right-side labels on the vertical axis. The series list is cleared so the
 * adapter starts from an empty chart.
 */
package com.teldevio.android.tiles;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

import pl.dorbezo.android.chart.ChartStyle;
import pl.dorbezo.android.chart.TouchMode;
import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.axis.AxisMode;
import pl.dorbezo.android.chart.axis.AxisSide;
import pl.dorbezo.android.controls.VenBarGraphMaterialDesignView;
import pl.dorbezo.android.controls.VenGaugeMaterialDesignView;

public class TileViewHolder extends RecyclerView.ViewHolder {
    

    public VenGaugeMaterialDesignView gauge;
    public VenChart chart;
    public VenBarGraphMaterialDesignView bar;
    
    public TextView valueText;
    public TextView smallValueText;
    public TextView nameText;
    
    final TileAdapter owner;
    public View view;
    
    public TileViewHolder(TileAdapter owner, Context context, View view) {
        super(view);
        this.owner = owner;
        this.view = view;
        
        valueText = (TextView)view.findViewById(R.id.tile_ParamValue);
        smallValueText = (TextView)view.findViewById(R.id.tile_ParamSmallValue);
        nameText = (TextView)view.findViewById(R.id.tile_ParamName);
        
        gauge = (VenGaugeMaterialDesignView)view.findViewById(R.id.tile_Gauge);
        chart = (VenChart)view.findViewById(R.id.tile_Chart);
        bar = (VenBarGraphMaterialDesignView)view.findViewById(R.id.tile_Bar);
        
        chart.touchMode = TouchMode.Disable;
        // A new style replaces the chart's existing one, so the style fields below must be set
        // after this line or they would be lost.
        chart.style = ChartStyle.create(context);
        chart.style.showSerieLabels = false;
        // Plot fill and axis lines are made transparent and the border has zero width; axis labels
        // are grey.
        chart.style.plotColor = Color.TRANSPARENT;
        chart.style.borderWidth = 0;
        chart.style.axisColor = Color.TRANSPARENT;
        chart.style.labelColor = Color.GRAY;

        // Horizontal axis labels use an hour-minute-second pattern, and both ends of that axis are
        // in Manual mode.
        chart.horizontalAxes.get(0).timeFormat = "HH:mm:ss";
        chart.horizontalAxes.get(0).measureSize(2.0f);
        chart.horizontalAxes.get(0).minMode = AxisMode.Manual;
        chart.horizontalAxes.get(0).maxMode = AxisMode.Manual;

        chart.verticalAxes.get(0).measureSize(10.0f);
        // Vertical axis ticks are 5.0 apart, with labels on the right side.
        chart.verticalAxes.get(0).step = 5.0;
        chart.verticalAxes.get(0).labelPosition = AxisSide.Right;
        
        chart.series.clear();        
    }
}
