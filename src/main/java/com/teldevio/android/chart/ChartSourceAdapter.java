/*
 * Lists the registers that can feed a chart schema and ties each row to that schema's series.
 * loadRegisters walks every register of every device in the Bero. It keeps editable ones whose
 * description contains "|chart|" and links each to its SeriesConfig through findParam. The row
 * listeners (enable, color, axis, width) change the SourceItem's series or the schema's params in
 * place, then call notifyDataSetChanged so getView redraws from the same items.
 */
package com.teldevio.android.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.util.ArrayList;

public class ChartSourceAdapter extends BaseAdapter {
	/**
	 * Replaced by loadRegisters. Until then an empty schema stands in, so the listeners always
	 * have a params list to edit.
	 */
	ChartSchema schema = new ChartSchema();
	private LayoutInflater inflater;
	/**
	 * loadRegisters appends here without clearing, so each call adds another set of rows.
	 */
	private ArrayList items = new ArrayList();
	Context context;
	
    public ChartSourceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    /**
     * For example, an editable register whose description is "temp|chart|" gets a row, and its
     * device id is shown as text. A register that is not editable, or whose description lacks the
     * marker, is skipped.
     */
    public void loadRegisters (Bero bero, ChartSchema schema) {
    	this.schema = schema;
    	for (int i=0;i<bero.getDeviceCount();i++) 
    		for (int j=0;j<bero.findDevice(i).getRegisterCount();j++) {
    			Register r = bero.findDevice(i).getRegister(j);
    			if (!r.editable || !r.description.contains("|chart|"))
    				continue;
    			
    			SourceItem item = new SourceItem(this);
    			item.deviceIdText = "" + r.device.deviceId;
    			item.registerName = r.name;
    			item.deviceId = r.device.deviceId;
    			item.registerTid = r.tid;
    			// When this is null the row counts as not charted, and getView shows it unchecked
    			// with blank cells.
    			item.series = schema.findParam(item.deviceId, item.registerTid);
    			this.items.add(item);
    		}
    }
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are recycled, so the tag, the row click listener and every cell are rebound on each
	 * call. A tap anywhere on the row toggles the series through EnableClickListener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_chartschema_register_list_row, null);
		}

		SourceItem item = (SourceItem) getItem(position);
		CheckBox enabled = (CheckBox) convertView.findViewById(R.id.chartschema_source_Enabled);
		TextView Deviceid = (TextView) convertView.findViewById(R.id.chartschema_source_register_DevName);
		TextView DeviceRegister = (TextView) convertView.findViewById(R.id.chartschema_source_register_RegName);
		TextView Color = (TextView) convertView.findViewById(R.id.chartschema_source_register_Color);
		TextView Axis = (TextView) convertView.findViewById(R.id.chartschema_source_register_Axis);
		TextView Width = (TextView) convertView.findViewById(R.id.chartschema_source_register_Width);
		
		Deviceid.setText(item.deviceIdText);
		DeviceRegister.setText(item.registerName);
		convertView.setTag(item);
		convertView.setOnClickListener(new EnableClickListener(this));
		// A disabled row blanks color, axis and width and drops their listeners, so a recycled view
		// does not keep another row's values and a tap on a blank cell goes to the row.
		if (item.series == null){
			Color.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			Color.setOnClickListener(null);
			Color.setClickable(false);
			Axis.setText("");
			Axis.setOnClickListener(null);
			Axis.setClickable(false);
			Width.setText("");
			Width.setOnClickListener(null);
			Width.setClickable(false);
			enabled.setChecked(false);
		} else {
			enabled.setChecked(true);
			Color.setBackgroundColor(item.series.color);
			Color.setTag(item);
			Color.setOnClickListener(new ColorClickListener(this));
			Axis.setTag(item);
			// Axis 0 shows the "left" string; any other value shows "right".
			Axis.setText(item.series.axis==0?context.getString(R.string.chartSchemaAxisLeft):context.getString(R.string.chartSchemaAxisRight));
			Axis.setOnClickListener(new AxisClickListener(this));
			Width.setTag(item);
			Width.setText(""+item.series.width);
			Width.setOnClickListener(new WidthClickListener(this));
		}
		
		return convertView;
	}
}
