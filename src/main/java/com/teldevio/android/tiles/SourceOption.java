/*
 * Describes one value a tile can show: its register key, an optional status key, the gauge range
 * and the tile types allowed for it.
 */
package com.teldevio.android.tiles;

public class SourceOption {
    final TileAdapter adapter;
    public String displayName;
    public float maxValue;
    public float minValue;
    public int[] types;
    public String valueKey;
    public String tactKey;

    /**
     * Short form: the range is 0 to 100 and the allowed types are 0, 1 and 2.
     */
    public SourceOption(TileAdapter adapter, String src, String statusKey) {
        this.adapter = adapter;
        this.displayName = null;
        this.minValue = 0.0f;
        this.maxValue = 100.0f;
        this.types = new int[]{0, 1, 2};
        this.valueKey = src;
        this.tactKey = statusKey;
    }

    /**
     * Every default set first is overwritten by the arguments.
     */
    public SourceOption(TileAdapter adapter, String valueKey, String tactKey, float minValue, float maxValue, int[] types) {
        this.adapter = adapter;
        this.displayName = null;
        this.minValue = 0.0f;
        this.maxValue = 100.0f;
        this.types = new int[]{0, 1, 2};
        this.valueKey = valueKey;
        this.tactKey = tactKey;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.types = types;
    }

    @Override
    public String toString() {
        // The spinners show this text; displayName is filled from the register name by
        // TileAdapter.setBero, and otherwise the raw key is shown.
        return this.displayName != null ? this.displayName : this.valueKey;
    }
}
