/*
 * Shows a delete confirmation with Yes and No buttons for local schemas only; long-pressing a
 * remote item does nothing. It returns true in every case, which consumes the long press so no
 * item click follows.
 */
package com.teldevio.android.chart;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChartFragment fragment;
	
	ItemLongClickListener (ChartFragment context)
	{
		fragment = context;
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		SchemaItem item=(SchemaItem) fragment.schemaAdapter.getItem(position);
		if (item.local) {
			AlertDialog.Builder deleteBox = new AlertDialog.Builder(fragment.getActivity());

			deleteBox.setTitle(item.name);
			deleteBox.setTitle("Are you sure to delete: " + item.name + "?");

			deleteBox.setNegativeButton(android.R.string.no, new DismissClickListener(this));
			deleteBox.setPositiveButton(android.R.string.yes, new DeleteClickListener(this, item));
			deleteBox.show();		
		}
		return true;
	}
}
