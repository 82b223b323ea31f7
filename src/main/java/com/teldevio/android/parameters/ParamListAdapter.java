/*
 * Backs the list of parameter rows for one section, reading live values from the Bero device data.
 * getCount reports zero until both setSection and setBero have been called, so the list stays
 * empty until then. getView picks a rendering by row type: headers show only a name, weekly tables
 * a fixed prompt, and room-in-zone rows list device names. Other rows show a register's value and
 * unit, with extra lookups for inputs and outputs. Because row views are reused, the branches
 * clear the fields they don't use; when Bero has no devices, a recycled row keeps its old text.
 */
package com.teldevio.android.parameters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.api.Permission;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;

public class ParamListAdapter extends BaseAdapter {

	private ParamSection section;
	private Context context;
	private Bero bero;
	private LayoutInflater inflater;

	public ParamListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	public void setBero(Bero b) {
		bero = b;
	}

	public void setSection(ParamSection tab) {
		section = tab;
	}

	@Override
	public int getCount() {
		return section != null && bero != null ? section.items.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Relies on section being set. getCount returns 0 without it, so the list does not ask for
		// items then.
		return section.items.get(position);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View resultView = convertView;

		if (resultView == null) {
			resultView = inflater.inflate(R.layout.solar_config_param, null);

		}
		ParamItem parameterNd = (ParamItem) getItem(position);

		// Headers hide both value fields with GONE, so the fields take no space. Every other type
		// makes them visible again, which a recycled header view needs.
		resultView.findViewById(R.id.txt_ParamValue).setVisibility(
				parameterNd.type != ParamType.Header ? View.VISIBLE : View.GONE);
        resultView.findViewById(R.id.txt_ParamValueExt).setVisibility(
                parameterNd.type != ParamType.Header ?
                        View.VISIBLE : View.GONE);

		((TextView) resultView.findViewById(R.id.txt_ParamName))
				.setTextColor(parameterNd.type == ParamType.Header ? context
						.getResources().getColor(R.color.MyColorPrimary)
						: Color.BLACK);

		if (parameterNd.type == ParamType.Header) {

			((TextView) resultView.findViewById(R.id.txt_ParamName))
					.setText(parameterNd.name);
			((TextView) resultView.findViewById(R.id.txt_ParamValue))
					.setText("");
            ((TextView) resultView.findViewById(R.id.txt_ParamValueExt))
                    .setText("");

        } else if (parameterNd.type==ParamType.weeklytable || parameterNd.type==ParamType.weeklytable4) {
            
            // Weekly table rows always look on device 0, not on the row's zone. A missing register
            // is shown as "< reg: name>".
            Register reg=bero.getDevice (0) != null ? bero.getDevice (0).getRegisterByName(parameterNd.name) : null;
            
            ((TextView) resultView.findViewById(R.id.txt_ParamName))
            .setText(reg != null ? reg.name : "< reg: " + parameterNd.name+ ">");
    
            ((TextView) resultView.findViewById(R.id.txt_ParamValue))
                    .setText("Click to edit");
            ((TextView) resultView.findViewById(R.id.txt_ParamValueExt))
                    .setText("");
            
        } else
		if (parameterNd.type == ParamType.RoomInZone)
		{
		    // Collects, as HTML, the names of devices in slots 100 to 119 whose "zone" register
		    // matches the row's zone, each name followed by a line break. For zone 2, with devices
		    // 101 and 105 in zone "2", the text holds both names on separate lines.
		    String rooms="";
		    
		    // Only 20 slots are scanned, so devices numbered 120 and above are never listed.
		    for (int i= 0; i<20; i++)
		    {
		        
		        VirtualDevice dev=bero.getDevice (i+100);
		        // The values are compared as strings, so a raw "02" does not match zone 2. Each
		        // device found in range must have a "zone" register, because its value is
		        // dereferenced.
		        if (dev != null && dev.getRegisterByName("zone").getRawValue ().equals(Integer.toString (parameterNd.zone)))
		        rooms+=dev.getProperty(DeviceProperty.name) + "<br/>";
		    }
		    
		    
			((TextView) resultView.findViewById(R.id.txt_ParamName))
					.setText("Rooms in zone");
			((TextView) resultView.findViewById(R.id.txt_ParamValue))
					.setText(Html.fromHtml(rooms));
            ((TextView) resultView.findViewById(R.id.txt_ParamValueExt))
                    .setText("");


        } else
		if (parameterNd.type == ParamType.TRVDump) {

			((TextView) resultView.findViewById(R.id.txt_ParamName))
					.setText("TRV DUMP");

			String txt = "";
			
            ((TextView) resultView.findViewById(R.id.txt_ParamValue))
                    .setText(Html.fromHtml(txt));

            ((TextView) resultView.findViewById(R.id.txt_ParamValueExt))
                    .setText("");

		} else {
			// With no devices, none of the text fields is set.
			if (bero.getDeviceCount () > 0) {

				// Other rows read the register from the device numbered by the row's zone, so zone
				// serves as the device id.
				Register reg = bero.getDevice (parameterNd.zone).getRegisterByName (parameterNd.name);

				if (reg != null) {

					// The value gets a space and the unit only when a unit exists, e.g. "21.5"
					// with unit "C" gives "21.5 C".
					String value = reg.getValue ()
							+ (reg.unit.isEmpty () ? "" : " " + reg.unit);
					String valueExt = "";

					// Without access, the value becomes the localized no-privileges text in angle
					// brackets, the input and output lookup is skipped, and the extra text stays
					// empty.
					if (reg.getAccess () == Permission.none) {
						value = "<"
								+ context
										.getString (R.string.no_privileges)
								+ ">";

					}

					else if (parameterNd.type == ParamType.ai
							|| parameterNd.type == ParamType.di
							|| parameterNd.type == ParamType.out) {

						// For ai, di and out rows, a raw value of "0" is shown as "---" and no
						// second register is looked up.
						if (reg.getRawValue ().equals ("0"))
							value = "---";
						else {

						    Register regValueUnit;
						    // Otherwise the raw value picks a second register. On BeroLTS it is
						    // read as a device id, whose "pkst" register is used. On other
						    // products a name is built from the type, the raw value and "_value"
						    // and looked up on device 0; for example, ai with raw value 3 gives
						    // "ai3_value".
						    if (bero.productName.equals ("BeroLTS"))
						    {
						        // on BeroLTS the register holds the id of the relay device
						        Log.d ("", "Id przeka\u017anika: "+reg.getIntValue (0));
						        regValueUnit=bero.getDevice (reg.getIntValue (0)).getRegisterByName ("pkst");
						        
						        Log.d ("", "Rejestr: "+regValueUnit);
						    }
						    else
						        regValueUnit=bero.getDevice (0).getRegisterByName (
								parameterNd.type
										+ reg.getRawValue ()
										+ "_value");
							// If that register exists, its name becomes the main text, and its
							// value and unit, joined without a space, become the extra text.
							// Otherwise the value set above stays.
							if (regValueUnit != null) {
								// The second register's value and unit are joined without a space,
								// unlike the main value.
								value = regValueUnit.name;
								valueExt = regValueUnit.getValue ()
										+ regValueUnit.unit;
							}
						}
					}
					else if (parameterNd.type == ParamType.weeklytable || reg.type.equals ("weeklytable")) {
						    // A register whose own type is "weeklytable" also shows the prompt,
						    // even when the row's type is something else.
						    value = "Click to edit";
					}

					((TextView) resultView.findViewById(R.id.txt_ParamName))
							.setText(reg.name);
					((TextView) resultView
							.findViewById(R.id.txt_ParamValue))
							.setText(value);
					((TextView) resultView
							.findViewById(R.id.txt_ParamValueExt))
							.setText(valueExt);

				} else {
					((TextView) resultView.findViewById(R.id.txt_ParamName))
							.setText("< reg: " + parameterNd.name+ ">");

					((TextView) resultView.findViewById(R.id.txt_ParamValue))
							.setText("");
	                ((TextView) resultView.findViewById(R.id.txt_ParamValueExt))
	                .setText("");
				}

			}
		}

		return resultView;
	}

}
