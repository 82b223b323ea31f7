package com.teldevio.android.chart;

import android.app.AlertDialog;

import org.w3c.dom.Document;

class SchemaLoadTask implements Runnable {
	final ItemClickListener listener;
	final SchemaItem item;
	final AlertDialog dialog;
	
	SchemaLoadTask (ItemClickListener context, SchemaItem item, AlertDialog dialog)
	{
		this.listener = context;
		this.item = item;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try {
			Document doc=listener.fragment.getBero().getUserData((int)item.id);
			listener.fragment.schema=new ChartSchema();
			listener.fragment.schema.fromDocument(doc);
			listener.fragment.getActivity().runOnUiThread(new ChartRedrawTask(this));
		} catch( Exception e) {
			e.printStackTrace();
		}  		
		// Dialog.dismiss may be called from any thread.
		dialog.dismiss();
	}
}
