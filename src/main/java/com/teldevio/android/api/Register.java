/*
 * Models one device register: its metadata (type, range, step, format, access) plus a value kept
 * twice, as the raw string received and as display text. setRawValue is the one place that sets
 * both, converting by type: enum keys are looked up in enumValues, floats are formatted, alarm bit
 * masks become Alarm entries and unix times become dates. That is why enumValues has to be filled
 * through putEnumValue before values arrive. The numeric getters parse strings on demand and
 * return the caller's default on any failure.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Register implements Parcelable, Serializable {
	public String description = "";
	public String type = "";
	public String tid = "";
	public String name = "";
	public String unit = "";
	protected Permission access = Permission.none;
	protected String value = "";
	protected String rawValue = "";
	public String minValue = "";
	public String maxValue = "";
	public String step = "";
	public String defaultValue = "";
	public String format = "";
	public VirtualDevice device = null;
	public Date updated = new Date(0);
	public int sortOrder = 0;
	public boolean editable;

	/**
	 * Used when format is empty; it gives one decimal place, so 21.456 is shown as "21.5".
	 */
	private DecimalFormat defaultFormat = new DecimalFormat("0.0");
	/**
	 * Insertion order is kept, so enum options and alarm flags are walked in the order they were
	 * added.
	 */
	LinkedHashMap enumValues = new LinkedHashMap();
	protected ArrayList alarms = new ArrayList();

	/**
	 * Parses rawValue, not the display text; "" or "abc" returns defaultValue.
	 */
	public float getFloatValue(float defaultValue) {
		float result = defaultValue;
		try {
			result = Float.parseFloat(rawValue);
		} catch (Exception e) { }
		
		return result;
	}

	public int getIntValue(int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(rawValue);
		} catch (Exception e) { }
		
		return result;
	}
	
	public Permission getAccess() {
		return access;
	}

	public String getDisplayText(boolean showUnit) {
		String result = "";
		result += value;
		// The unit is appended with no space: value "21.5" and unit "C" give "21.5C".
		if (showUnit && !unit.isEmpty()) result +=  unit;
		return result;
	}

	public void setRawValue(String newValue) {
		// A null or empty input clears both the raw and the display value.
		if (newValue == null || newValue.isEmpty()) {
			rawValue = "";
			value = "";
		} else {
			rawValue = newValue;
			// The raw key is URL-decoded before the lookup; a key that is not in enumValues leaves
			// value null.
			if (type.equals("enum")) value = (String) enumValues.get(URLDecoder.decode(newValue));
			else if (type.equals("float")) {
				// "nan" clears both values, so the register reads as having no value.
				if (newValue.equals("nan")) {
					value = "";
					rawValue = "";
				} else {

					try {
						float v = Float.parseFloat(newValue);
						if (!format.isEmpty()) {
							DecimalFormat formatter = new DecimalFormat(format);
							value = formatter.format(v);
						} else
							value = defaultFormat.format(v);
					} catch (Exception e) {
						// An unparseable float is displayed as received, and rawValue keeps it.
						value = newValue;
					}
				}
			} else if (type.equals("alarm")) {
				alarms.clear();
				// The raw value is a bit mask and each enum key is one flag: mask 5 with keys "1",
				// "2" and "4" adds alarms for 1 and 4. A non-numeric mask or key throws
				// NumberFormatException to the caller.
				int iFlags = Integer.parseInt(newValue);
				for (Iterator entries = enumValues.entrySet().iterator(); entries.hasNext();) {
					Map.Entry entry = (Map.Entry) entries.next();
					int flag = Integer.parseInt((String) entry.getKey());
					if ((flag & iFlags) != 0) {
						alarms.add(new Alarm(flag, 0, (String) entry.getValue()));
					}
				}
			} else if (type.equals("weeklytable")) {
              value = "";
			} else if (type.equals("unixtime")) {
              // Seconds are multiplied by 1000 to get the milliseconds Date expects, so "60" is
              // one minute after the epoch, formatted with the default locale pattern.
              value = new SimpleDateFormat().format(new Date(Long.parseLong(newValue)*1000));
			} else if (type.equals("text")) {
				// For text, rawValue is cleared, so getRawValue and the numeric getters see
				// nothing and only the decoded display text remains.
				rawValue = "";
				value = URLDecoder.decode(newValue);
			} else {
				value =  URLDecoder.decode(newValue);
			}
        }
    }

	public void putEnumValue(String key, String value) {
		// Removing first moves a re-added key to the end of the order; a plain put would keep its
		// old position.
		if (enumValues.containsKey(key)) enumValues.remove(key);
		enumValues.put(key, value);
	}

	public float getMinFloatValue(float defaultValue) {
		float result = defaultValue;
		// A comma is turned into a dot, so "0,5" parses as 0.5.
		try { result = Float.parseFloat(minValue.replace(",", ".")); } catch (Exception e) { }
		
		return result;
	}

	/**
	 * Wartość odczytana, przeformatowana
	 */
	public String getValue() {
		return value;
	}
	
	public float getMaxFloatValue(float defaultValue) {
		float result = defaultValue;
		try { result = Float.parseFloat(maxValue.replace(",", ".")); } catch (Exception e) { }
		
		return result;
	}
	
	public String getRawValue() {
		return rawValue;
	}

	public float getStepFloatValue(float defaultValue) {
		float result = defaultValue;
		try { result = Float.parseFloat(step.replace(",", ".")); } catch (Exception e) { }
		
		return result;
	}

	public LinkedHashMap getEnumValues() {
		return enumValues;
	}

	/*
	 * Implementacja dla Parcelable
	 */

	@Override
	public int describeContents() {
		return 0;
	}

	public String[] getAlarmNames() {
		String[] result = new String[alarms.size()];
		for (int i = 0; i < alarms.size(); i++) {
			result[i] = ((Alarm) alarms.get(i)).name;
		}
		return result;
	}

	@Override
	public String toString() {
		return "Tid: "+this.tid + ", Value = "+value + ", Access: "+access + ", ValueMin: "+minValue+ ", ValueMax: "+maxValue;
	}

	// Metoda zapisująca obiekt
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(description);
		out.writeString(type);
		out.writeString(tid);
		// Access is stored by ordinal, so reordering the Permission constants changes what
		// existing parcels mean.
		out.writeInt(access.ordinal());
		out.writeString(name);
		out.writeString(unit);
		out.writeString(value);
		out.writeString(rawValue);
		out.writeString(minValue);
		out.writeString(maxValue);
		out.writeString(step);
		out.writeString(defaultValue);
		out.writeString(format);
		out.writeInt(sortOrder);
		out.writeByte((byte) (editable ? 1 : 0));
		out.writeLong(updated.getTime());

		// The counts come before the alarm and enum sections so that the reader knows how many
		// entries follow.
		out.writeInt(alarms.size());
		for (Iterator it = this.alarms.iterator(); it.hasNext();) {
			Alarm alarm = (Alarm)it.next();
			out.writeInt(alarm.flag);
			out.writeInt(alarm.level);
			out.writeString(alarm.name);
		}

		out.writeInt(enumValues.size());
		for (Iterator keys = enumValues.keySet().iterator(); keys.hasNext();) {
			String key = (String)keys.next();
			out.writeString(key);
			out.writeString((String) enumValues.get(key));
		}
	}

	public static final Parcelable.Creator CREATOR = new RegisterCreator();
}
