/*
 * Applies the choices from the tile configuration dialog when OK is pressed, then redraws and
 * saves the tile list.
 */
package com.teldevio.android.tiles;

import android.content.DialogInterface;
import android.widget.Spinner;

class ConfirmTileListener implements DialogInterface.OnClickListener {
    final TileAdapter adapter;
    final Tile tile;
    final Spinner typeSpinner;
    final Spinner sourceSpinner;
    ConfirmTileListener(TileAdapter tileAdapter, Tile tile, Spinner typeSpinner, Spinner sourceSpinner) {
        this.adapter = tileAdapter;
        this.tile = tile;
        this.typeSpinner = typeSpinner;
        this.sourceSpinner = sourceSpinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.tile.type = ((TileTypeItem) this.typeSpinner.getSelectedItem()).index;
        // The source is bound before refresh so that refresh reads the new register keys; a key
        // that matches no source leaves the old binding.
        this.tile.bindSource(((SourceOption) this.sourceSpinner.getSelectedItem()).valueKey);
        if (this.adapter.bero != null) {
            this.tile.refresh(this.adapter.bero);
        }
        dialog.dismiss();
        // A full data-set change is needed because the tile type is also the view type, so a
        // switch to or from type 4 needs a different holder.
        this.adapter.notifyDataSetChanged();
        this.adapter.saveTiles();
    }
}
