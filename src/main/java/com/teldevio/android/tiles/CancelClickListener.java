/*
 * Button handler that does nothing on click; an AlertDialog button still closes its dialog by
 * default.
 */
package com.teldevio.android.tiles;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TileAdapter adapter;

    CancelClickListener(TileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
