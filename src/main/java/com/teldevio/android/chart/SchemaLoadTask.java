package com.teldevio.android.chart;

import org.w3c.dom.Document;

class SchemaLoadTask implements Runnable {
	final ItemClickListener listener;
	final SchemaItem item;
	
	SchemaLoadTask (ItemClickListener context, SchemaItem item)
	{
		this.listener = context;
		this.item = item;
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
	}
}
