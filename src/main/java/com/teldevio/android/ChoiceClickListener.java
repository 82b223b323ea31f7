/*
 * Reacts to a pick in the single-choice list built by ScadaFragment.showRegionMenu: it closes the
 * dialog first, then reads the code of the ChoiceItem at the picked position from the adapter.
 */
package com.teldevio.android;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ScadaFragment fragment;
    final ArrayAdapter adapter;

    ChoiceClickListener(final ScadaFragment fragment, final ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        switch(((ChoiceItem)adapter.getItem(which)).code) {
            default:
                break;
        }
    }
}
