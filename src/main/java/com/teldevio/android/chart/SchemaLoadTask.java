/*
 * Loads a remote schema on a worker thread. It fetches the user-data document by the item's id
 * narrowed to int, builds a new ChartSchema from it, and assigns it to the fragment. Then it posts
 * ChartRedrawTask to chart it on the UI thread. An ApiException goes to showFailure and other
 * exceptions are printed. The progress dialog is dismissed in every case.
 */
package com.teldevio.android.chart;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.ApiException;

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
			// The field is replaced before parsing. If fromDocument throws, the fragment is left
			// with an empty schema and no redraw is posted.
			listener.fragment.schema=new ChartSchema();
			listener.fragment.schema.fromDocument(doc);
			listener.fragment.getActivity().runOnUiThread(new ChartRedrawTask(this));
		} catch( ApiException e) {
			((DeviceActivity)listener.fragment.getActivity()).showFailure(e);
		} catch( Exception e) {
			e.printStackTrace();
		}  		
		// Dialog.dismiss may be called from any thread.
		dialog.dismiss();
	}
}
