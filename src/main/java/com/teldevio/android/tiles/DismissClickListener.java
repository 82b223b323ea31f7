/*
 * Cancel handler for the tile configuration dialog: it closes the dialog and leaves the tile
 * unchanged.
 */
package com.teldevio.android.tiles;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TileAdapter adapter;
    DismissClickListener(TileAdapter tileAdapter) {
        this.adapter = tileAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
