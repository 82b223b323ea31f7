/*
 * View holder for a day's buttons row. It looks up the add, copy and clear buttons once, so the
 * adapter can attach listeners for that day on each bind.
 */
package com.teldevio.android.bero;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import co.cloudman.android.app.R;

class ButtonsViewHolder extends RecyclerView.ViewHolder
{
	public Button addButton;
	public Button copyButton;
	public Button clearButton;

	public ButtonsViewHolder( View view )
	{
		super( view );
		addButton = (Button) view.findViewById( R.id.btn_wti_add );
		copyButton = (Button) view.findViewById( R.id.btn_wti_copy );
		clearButton = (Button) view.findViewById( R.id.btn_wti_clear );
	}
}
