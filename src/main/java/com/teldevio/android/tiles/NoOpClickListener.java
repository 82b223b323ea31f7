/*
 * Click handler for the type-4 tile, so a tap there does nothing instead of calling validateTile.
 */
package com.teldevio.android.tiles;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final TileAdapter adapter;

    NoOpClickListener(TileAdapter tileAdapter) {
        this.adapter = tileAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
