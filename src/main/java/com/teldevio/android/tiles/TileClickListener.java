/*
 * Passes the tapped tile, read from the view tag set in onBindViewHolder, to the fragment's
 * validateTile.
 */
package com.teldevio.android.tiles;

import android.view.View;

class TileClickListener implements View.OnClickListener {
    final TileAdapter adapter;
    TileClickListener(TileAdapter tileAdapter) {
        this.adapter = tileAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.validateTile((Tile)v.getTag());
    }
}
