/*
 * Deletes a confirmed local schema. If it is the one being charted, its id is set to -1 first. A
 * later save then inserts a new row instead of updating the deleted one. Afterwards the drawer
 * list is reloaded.
 */
package com.teldevio.android.chart;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener
{
	final ItemLongClickListener parent;
	final SchemaItem item;
	
	DeleteClickListener (ItemLongClickListener context, SchemaItem item)
	{
		parent = context;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.fragment.schema!=null)
			if (parent.fragment.schema.id==item.id)
				parent.fragment.schema.id=-1;
		parent.fragment.database.deleteSchemaById(item.id);
		parent.fragment.schemaAdapter.loadFromDatabase(parent.fragment.getBero().deviceId);
		dialog.dismiss();
	}
}
