/*
 * View holder for one schedule slot row: name and value texts plus an icon showing a
 * RingProgressDrawable gauge. The gauge gets defaults here, and the adapter's bind replaces its
 * text, color and dot count from the slot's level.
 */
package com.teldevio.android.bero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.helpers.RingProgressDrawable;

class SlotViewHolder extends RecyclerView.ViewHolder
{
	public TextView           nameView;
	public TextView           valueView;
	public ImageView          icon;
	public RingProgressDrawable gauge;

	public SlotViewHolder( View view )
	{
		super( view );
		icon = (ImageView) view.findViewById( R.id.iv_wti_icon );
		nameView = (TextView) view.findViewById( R.id.txt_wti_name );
		valueView = (TextView) view.findViewById( R.id.txt_wti_value );
		gauge = new RingProgressDrawable( view.getContext() );
		gauge.setText( "" );
		gauge.setColor( view.getContext().getResources().getColor( R.color.bero_temp_lo ) );
		// Converts a 2 dp stroke to pixels; at density 1.5 it is 3 pixels.
		gauge.setStrokeWidth( 2.0F * view.getContext().getResources().getDisplayMetrics().density );
		gauge.setProgress( 100 );
		gauge.setDotCount( 2 );
		icon.setImageDrawable( gauge );
	}
}
