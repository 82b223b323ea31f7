/*
 * Holds one tile's binding to a device register, the latest values read from it, and a line series
 * of recent samples for chart tiles. bindSource copies the key, status key and range from a
 * matching SourceOption in the owner's sources. refresh reads the current register values from the
 * first device of a Bero into the display fields. The owner's sources must exist before any Tile
 * is built.
 */
package com.teldevio.android.tiles;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.util.Date;

import pl.dorbezo.android.chart.series.Serie_Line;

public class Tile {
    public String title;
    public float value;
    final TileAdapter owner;
    public String sourceKey;
    public String statusKey;
    /**
     * Tile kind, also used as the RecyclerView view type; 4 selects the in/out layout.
     */
    public int type;
    public String valueText;
    public String extraText;

    public String unit;
    public float minLimit;
    public float maxLimit;
    public Serie_Line series;

    public Tile(TileAdapter tileAdapter) {
        this.owner = tileAdapter;
        this.sourceKey = null;
        this.statusKey = null;
        this.type = 0;
        this.valueText = "";
        this.extraText = "";
        this.unit = "";
        this.minLimit = 0.0f;
        this.maxLimit = 100.0f;
        this.series = new Serie_Line();

        this.series.strokeWidth = 3.0f;
        this.series.name = "Info";
        this.series.color = -7864320;
        this.series.maxGap = 120000.0d;
        this.series.verticalAxisIndex = 0;
        this.series.baseValue = 0.0d;
        this.series.areaEnabled = false;

    }

    public Tile(TileAdapter adapter, int type, String valueKey) {
        this.owner = adapter;
        this.sourceKey = null;
        this.statusKey = null;
        this.type = 0;
        this.valueText = "";
        this.extraText = "";
        this.unit = "";
        this.minLimit = 0.0f;
        this.maxLimit = 100.0f;
        this.series = new Serie_Line();

        this.type = type;
        // The series must already exist here, because bindSource may clear it.
        bindSource(valueKey);
        this.series.strokeWidth = 3.0f;
        this.series.name = "Info";
        this.series.color = -7864320;
        this.series.maxGap = 120000.0d;
        this.series.verticalAxisIndex = 0;
        this.series.baseValue = 0.0d;
        this.series.areaEnabled = false;
    }

    public void refresh(Bero bero) {
        // Reads from device 0 only; a key with no register shows "---" and keeps the previous
        // title, value and samples.
        Register register = bero.getDevice(0).getRegisterByName(this.sourceKey);
        if (register != null) {
            this.title = register.name;
            this.unit = register.unit;
            this.valueText = register.getDisplayText(true);
            this.value = register.getFloatValue(0.0f);
            long time = new Date().getTime();
            this.series.addValue(new Date().getTime(), register.getFloatValue(0.0f));
            // keep only the last ten minutes of samples
            this.series.removePointsBefore(time - 600000);

        } else {
            this.valueText = "---";
        }
        Register statusRegister = bero.getDevice(0).getRegisterByName(this.statusKey);
        if (statusRegister != null) {
            this.extraText = statusRegister.getDisplayText(true);
        } else {
            // Null hides the small status text in TileAdapter.onBindViewHolder.
            this.extraText = null;
        }
    }

    public void bindSource(String valueKey) {
        // A key that matches no source, such as "" or null, changes nothing, so a new tile stays
        // unbound.
        for (SourceOption sourceOption : this.owner.sources) {
            if (sourceOption.valueKey != null && sourceOption.valueKey.equals(valueKey)) {
                // Switching to another key drops all samples so the chart does not mix two
                // registers; rebinding the same key keeps them.
                if (!valueKey.equals(this.sourceKey)) this.series.removePointsBefore(Double.MAX_VALUE);
                this.sourceKey = sourceOption.valueKey;
                this.statusKey = sourceOption.tactKey;
                this.minLimit = sourceOption.minValue;
                this.maxLimit = sourceOption.maxValue;
            }
        }
    }
}
