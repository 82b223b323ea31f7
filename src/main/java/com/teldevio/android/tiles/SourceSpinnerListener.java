/*
 * Keeps the type spinner of the configuration dialog in step with the chosen source, offering only
 * the tile types that source allows.
 */
package com.teldevio.android.tiles;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import co.cloudman.android.app.R;

class SourceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TileAdapter adapter;
    final Spinner typeSpinner;
    final Tile tile;
    final Spinner sourceSpinner;
    SourceSpinnerListener(TileAdapter tileAdapter, Spinner sourceSpinner, Tile tile, Spinner typeSpinner) {
        this.adapter = tileAdapter;
        this.typeSpinner = typeSpinner;
        this.tile = tile;
        this.sourceSpinner = sourceSpinner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        SourceOption sourceOption = (SourceOption) this.sourceSpinner.getSelectedItem();
        TileTypeItem[] tileTypeItemList = new TileTypeItem[sourceOption.types.length];
        // Stays 0 when the tile's current type is not allowed, so the first allowed type is
        // preselected; e.g. act_dm_speed allows {0,1,2,3}, so a tile of type 3 gets index 3.
        int selectedType = 0;
        for (int i = 0; i < sourceOption.types.length; i++) {
            tileTypeItemList[i] = new TileTypeItem(this.adapter, sourceOption.types[i]);
            if (this.tile.type == sourceOption.types[i]) {
                selectedType = i;
            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.adapter.context, R.layout.spinner_item, tileTypeItemList);
        this.typeSpinner.setAdapter(arrayAdapter);
        this.typeSpinner.setSelection(selectedType);
        // A source with a single type, such as OUTS with {4}, leaves the spinner fixed on that
        // type.
        this.typeSpinner.setEnabled(tileTypeItemList.length > 1);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
