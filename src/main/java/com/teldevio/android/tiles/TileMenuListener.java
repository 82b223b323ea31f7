/*
 * Runs the action picked in a tile's long-press menu, mapping each ChoiceItem type to an adapter
 * call.
 */
package com.teldevio.android.tiles;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class TileMenuListener implements DialogInterface.OnClickListener {
    final TileAdapter adapter;
    final ArrayAdapter menuItems;
    final Tile tile;

    TileMenuListener(TileAdapter adapter, ArrayAdapter menuItems, Tile tile) {
        this.adapter = adapter;
        this.menuItems = menuItems;
        this.tile = tile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu is closed first, because showConfigDialog opens a new dialog.
        dialog.dismiss();
        switch (((ChoiceItem) this.menuItems.getItem(which)).type) {
            case 0:
                this.adapter.showConfigDialog(this.tile);
                return;
            case 2:
                this.adapter.moveTileUp(this.tile);
                return;
            case 3:
                this.adapter.moveTileDown(this.tile);
                return;
            case 4:
                // The position is taken before removal, because afterwards indexOf would return
                // -1.
                int pos = this.adapter.tiles.indexOf(this.tile);
                this.adapter.tiles.remove(this.tile);
                this.adapter.notifyItemRemoved(pos);
                // A deletion is saved at once, like a move.
                this.adapter.saveTiles();
                return;
            default:

        }
    }
}
