/*
 * One entry of the tile long-press menu: type picks the action in TileMenuListener, and toString
 * gives the label the list shows.
 */
package com.teldevio.android.tiles;

class ChoiceItem {
    final TileAdapter adapter;
    public int type;
    public String label;

    public ChoiceItem(TileAdapter adapter, int type, String label) {
        this.adapter = adapter;
        this.type = type;
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
