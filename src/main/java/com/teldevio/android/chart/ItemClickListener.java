/*
 * Loads the schema picked in the drawer, closing the drawer first. A local item is parsed from its
 * stored XML right away on the UI thread. A remote item is fetched by SchemaLoadTask on a new
 * thread behind a non-cancelable progress dialog, which the task dismisses. Exceptions raised here
 * are only printed.
 */
package com.teldevio.android.chart;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ChartFragment fragment;
	
	ItemClickListener (ChartFragment context)
	{
		fragment = context;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
    		fragment.drawer.closeDrawers();
			try {
	    		SchemaItem item=(SchemaItem) fragment.schemaAdapter.getItem(position);
	    		if (item.local) {
	    			fragment.schema=new ChartSchema(); 
	    			// Keeping the database id means a later save updates this row instead of
	    			// inserting a copy.
	    			fragment.schema.id=item.id;
		    		fragment.schema.fromXml(item.data);    		
		    		fragment.reloadChart();
	    		} else {
	    	        AlertDialog dlg = ((DeviceActivity)fragment.getActivity()).createProgressDialog();
	    	        dlg.setTitle(R.string.app_name);
	    	        dlg.setMessage(fragment.getString(R.string.PleaseWait));
	    	        dlg.setCancelable(false);
	    	        dlg.setCanceledOnTouchOutside(false);
	    	        dlg.show();
	    	        new Thread(new SchemaLoadTask(this,item,dlg)).start();
	    		}
			} catch( Exception e) {
				e.printStackTrace();
			}
	}
	
}
