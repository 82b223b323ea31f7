/*
 * Fills a list with one row per radio slot from the bound BeroService: entries come from
 * service.devices, and details come from the VirtualDevice that service.getBero() returns for the
 * slot id. Until setService is called, or while devices is null, getCount reports 0 and no rows
 * are drawn. Empty slots show only their id. Present ones show the time since last seen, firmware
 * and boot versions, battery, valve position and force when available, radio figures and a
 * numbered alarm list, all rendered from HTML.
 */
package com.teldevio.android.rfdevice;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.BeroService;
import com.teldevio.android.api.DeviceEntry;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.api.VirtualDevice;

import java.text.DateFormat;
import java.text.DecimalFormat;

public class RfDeviceAdapter extends BaseAdapter {
	private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	private DecimalFormat twoDigits = new DecimalFormat("00");
	private BeroService service;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Formater czasu 
	 */
	private String formatDuration(long duration) {
		// From one hour upward only whole hours are shown, so 3725 gives "1 h"; below that the
		// result is mm:ss with leading zeros, so 125 gives "02:05".
		long seconds = duration % 60;
		long minutes = (duration/60) % 60;
		long hours = (duration/3600);
		int days = (int)duration / (60*60*24);
		
		if (hours >= 1)  return (""+hours+ " h");
		return twoDigits.format(minutes)+":"+twoDigits.format(seconds);
	}
	
	public RfDeviceAdapter(Context context) {
		
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setService(BeroService service) {
		this.service = service;
	}

	@Override
	public int getCount() {
		// Returning 0 without a service means the list never calls getItem or getView, which read
		// the service directly.
		return (service != null && service.devices != null ) ? service.devices.getEntryCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return service.devices.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return (service != null && service.devices != null ) ? service.devices.getEntry(position).slotId : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the previous slot's content, so every path below sets or hides each
		// field again.
		if (convertView == null)  convertView = inflater.inflate(R.layout.adapter_rfdevice_list_row, null);
		
		ImageView rfSlotImage =  (ImageView)convertView.findViewById(R.id.rfslot_typeimage);
		TextView rfSlotId     =  (TextView)convertView.findViewById(R.id.rfslot_list_row_Id);
		TextView rfSlotTime   =  (TextView)convertView.findViewById(R.id.rfslot_list_row_time);
		TextView rfDevParams  =  (TextView)convertView.findViewById(R.id.rfslot_list_row_Params);
		TextView rfDevAlarms  =  (TextView)convertView.findViewById(R.id.rfslot_list_row_Alarms);

		DeviceEntry entry = (DeviceEntry)getItem(position);
		
		if (entry != null) {
			// "TH1" gets one icon and every other type gets the other.
			if (entry.type.equals("TH1")) rfSlotImage.setImageResource(R.drawable.ic_view_array_black_36dp);
			else
				rfSlotImage.setImageResource(R.drawable.ic_settings_remote_black_36dp);

			// This placeholder is overwritten below when the slot has a device.
			rfSlotId.setText(entry.slotId+ ": < Empty slot >");
			
			VirtualDevice device = service.getBero().getDevice(entry.slotId); 
			
			// An absent or unknown slot keeps only its id; parameters, alarms and the action are
			// hidden.
			if (!entry.isPresent() || device == null) {
				rfSlotTime.setText("");
				rfDevParams.setVisibility(View.GONE);
				rfDevAlarms.setVisibility(View.GONE);
				
				convertView.findViewById(R.id.rfslot_list_row_Action).setVisibility(View.GONE);
				
				return convertView;
			}
			convertView.findViewById(R.id.rfslot_list_row_Action).setVisibility(View.VISIBLE);
			
			
			rfSlotId.setText(entry.slotId+ ": " + device.getProperty(DeviceProperty.name));
			// The difference is passed to formatDuration, which treats it as seconds.
			rfSlotTime.setText(formatDuration(service.devices.unixTime - entry.lastSeen));
			
			String info =  "Version: <b>" + device.getRegisterByName("v").getValue() + "</b>";
			// Boot version 3 is shown as a green "Ok"; any other value is shown in red as "Old
			// (n)".
			info +=        ", Boot: <b>"+ ((entry.bootVersion == 3) ? "<font color='#008800'>Ok</font>" : ("<font color='#880000'>Old ("+entry.bootVersion+")</font>")) + "</b>";
			info +=        ", Battery: <b>"+ entry.battery + "%</b><br/>";
			
			// The presence of downforce marks a device with valve data; vpos and vpos_min are then
			// read with no further check.
			if (device.getRegisterByName("downforce")!= null) {
				info +=        "Pos: <b>"+ device.getRegisterByName("vpos").getValue() + "</b>";
				info +=        ", Min: <b>"+ device.getRegisterByName("vpos_min").getValue() + "</b>";

				if (device.getRegisterByName("vpos_range")!= null) {
					info +=        ", OR: <b>"+ device.getRegisterByName("vpos_range").getRawValue() + "</b>";
				}
				
				if (device.getRegisterByName("vpos_start")!= null) {
					info +=        ", Start: <b>"+ device.getRegisterByName("vpos_start").getRawValue() + "</b>";
				}
								
				info += "<br/>Force: <b>";
				// A positive downforce of its own is shown; 0 or an unparseable value falls back
				// to trv_downforce of device 0.
				if (device.getRegisterByName("downforce").getIntValue(0) > 0) info +=  device.getRegisterByName("downforce").getValue();
				else 
					info += service.getBero().getDevice(0).getRegisterByName("trv_downforce").getValue();

				
				info += " %</b>";
			}
			
			if (device.getRegisterByName("trv_range") != null) {
				info += ", Range: <b>"+ device.getRegisterByName("trv_range").getIntValue(0) + "</b>";
			}

			info += "<br/>RSSI: <b>"+ entry.rssi + "</b>";
			info += ", SNR: <b>"+ entry.snr + "</b>";
			info += ", Power: <b>"+ entry.power + "</b>";

			rfDevParams.setVisibility(View.VISIBLE);
			rfDevParams.setText(Html.fromHtml(info));
			
			// Alarms are listed from 1, each on its own line as "1. name".
			String[] alarms = device.getRegisterByName("alarm").getAlarmNames();
			String alarmInfo = "";
			for (int i = 0; i< alarms.length; i++) {
				alarmInfo += (i+1) + ". " + alarms[i] + "<br/>";
			}
			
			// The alarm view is hidden when there are no alarms.
			rfDevAlarms.setVisibility(alarms.length > 0 ?  View.VISIBLE : View.GONE);
			rfDevAlarms.setText(Html.fromHtml(alarmInfo));
		}
		
		return convertView;
	}

}
