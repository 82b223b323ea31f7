/*
 * Holds the views of the type-4 tile, which shows eight outputs as labelled on/off states.
 */
package com.teldevio.android.tiles;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.cloudman.android.app.R;

public class InOutViewHolder extends RecyclerView.ViewHolder {
    final TileAdapter adapter;
    public TextView[] labelViews;
    public View rootView;
    public InOutViewHolder(TileAdapter adapter, Context context, View view) {
        super(view);
        this.adapter = adapter;
        this.rootView = view;
        // The order here is fixed: TileAdapter.onBindViewHolder writes each output register to a
        // set slot, from out_pod at 0 to out_aux at 7, so reordering these ids moves the labels.
        labelViews = new TextView[]{
                (TextView) view.findViewById(R.id.ecoal_tile_txt0),
                (TextView) view.findViewById(R.id.ecoal_tile_txt1),
                (TextView) view.findViewById(R.id.ecoal_tile_txt2),
                (TextView) view.findViewById(R.id.ecoal_tile_txt3),
                (TextView) view.findViewById(R.id.ecoal_tile_txt4),
                (TextView) view.findViewById(R.id.ecoal_tile_txt5),
                (TextView) view.findViewById(R.id.ecoal_tile_txt6),
                (TextView) view.findViewById(R.id.ecoal_tile_txt7)
        };
    }
}
