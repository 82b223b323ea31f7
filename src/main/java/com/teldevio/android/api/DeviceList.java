package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceList implements Parcelable {
	private ArrayList devices = new ArrayList();

	public DeviceList$Device getDevice(int index) {
		return (DeviceList$Device)devices.get(index);
	}

	public DeviceList$Device findDevice(String serial) {
		for (int i=0; i<devices.size(); i++) {
			if (((DeviceList$Device)devices.get(i)).serial.equals(serial)) return (DeviceList$Device)devices.get(i);
		}

		return null;
	}

	public void clear() {
		devices.clear();
	}

	public void add(DeviceList$Device device) {
		devices.add(device);
	}

	public void addAll(DeviceList list) {
		for (DeviceList$Device device: (ArrayList<DeviceList$Device>) list.devices)  devices.add(device);
	}

	public int size() {
		return devices.size();
	}

	public void sort() {
		Collections.sort(devices, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String compare1 = ((DeviceList$Device)lhs).name;
				String compare2 = ((DeviceList$Device)rhs).name;

				return compare1.compareTo(compare2);
			}			
		});
	}

	/*
	 * Implementacja dla Parcelable
	 */

	@Override
	public int describeContents() {
		return 0;
	}

	// Metoda zapisująca obiekt
	@Override
	public void writeToParcel(Parcel out, int flags) {
		DeviceList$Device[] array = new DeviceList$Device[devices.size()];
		out.writeParcelableArray((DeviceList$Device[])devices.toArray(array), flags);
	}

	public static final Parcelable.Creator CREATOR = new DeviceListCreator();
}
