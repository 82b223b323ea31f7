/*
 * Holds an ordered list of Device descriptions that can be searched by serial, sorted by name and
 * sent through a Parcel as an array. Device carries identity, connection addresses, credentials
 * and the last known state. Its hasServerLogin and hasLocalLogin checks, which BeroService.connect
 * uses to choose a login path, only test whether the matching address string is non-empty. Reading
 * a device back goes through DeviceCreator, which has to follow the field order that
 * Device.writeToParcel writes.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import pl.dorbezo.android.Version;

public class DeviceList implements Parcelable {
	/**
	 * Raw list: every read casts elements to Device, so anything else added here fails with
	 * ClassCastException when read.
	 */
	private ArrayList devices = new ArrayList();

	public Device getDevice(int index) {
		return (Device)devices.get(index);
	}

	/**
	 * Linear scan: with duplicate serials the first match wins, and null is returned when none
	 * matches.
	 */
	public Device findDevice(String serial) {
		for (int i=0; i<devices.size(); i++) {
			if (((Device)devices.get(i)).serial.equals(serial)) return (Device)devices.get(i);
		}

		return null;
	}

	public void clear() {
		devices.clear();
	}

	public void add(Device device) {
		devices.add(device);
	}

	public void addAll(DeviceList list) {
		// Copies references, so both lists then share the same Device objects.
		for (Device device: (ArrayList<Device>) list.devices)  devices.add(device);
	}

	public int size() {
		return devices.size();
	}

	public void sort() {
		// Sorts in place with String.compareTo, which is case-sensitive, so "Zeta" sorts before
		// "alpha".
		Collections.sort(devices, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String compare1 = ((Device)lhs).name;
				String compare2 = ((Device)rhs).name;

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
		// The array is sized to the list so that toArray fills it instead of allocating a new one.
		Device[] array = new Device[devices.size()];
		out.writeParcelableArray((Device[])devices.toArray(array), flags);
	}

	public static final Parcelable.Creator CREATOR = new DeviceListCreator();

	/**
	 * Opis urządzenia Bero.
	 *
	 */
	public static class Device implements Parcelable {
		/**
		 * Nazwy znanych typów jednostek.
		 * @see Device#isKnownType(String)
		 */
		public static final String[] KNOWN_TYPES = {"defro_smart", "eCoal", "bruli", "eCoal_B", "bero", "bero_lts", "fusionelite", "frog_hub"};

		/**
		 * Sprawdza czy nazwa typu znajduje się w liście znanych typów jednostek.
		 * @param type typ jednostki - string z API, np. "defro_smart"
		 * @return true jeśli typ znajduje się w tablicy znanych typów
		 */
		public static boolean isKnownType(String type) {
			// Exact, case-sensitive match: "eCoal" is known, "ecoal" is not.
			return Arrays.asList(KNOWN_TYPES).contains(type);
		}

		/**
		 * ID w bazie danych o ile jest zapisane
		 */
		public long id = -1;

		/**
		 * Nazwa nadana przez uzytkownika.
		 */
		public String name = "";

		/**
		 * Opis urządzenia.
		 */
		public String description = "";

		/**
		 * Adres serwera dla połączeń zdalnych
		 */
		public String serverAddress = "";

		/**
		 * Numer seryjny karty.
		 */
		public String serial;

		/**
		 * Numer HWID jednostki
		 */
		public String hardwareId;

		/**
		 * Etykieta nadana przez producenta.
		 */
		protected String label;

		/**
		 * Model urządzenia.
		 */
		public String model;

		/**
		 * Wersja firmware'u.
		 */
		public String firmware;

		/**
		 * Ostatnio zapisany poziom dostępu. Domyślnie wartość Privilege.none
		 */
		public Privilege connectionType = Privilege.none;

		/**
		 * Data ostatniego logowania. Domyślnie wartość null.
		 */
		public Date lastSeen = null;
	
		/**
		 * Data ostatniej aktualizacji. Domyślnie wartość null.
		 */
		public Date lastUpdate = null;
	
	
		/**
		 * Wersja firmware'u węzła.
		 */
		public Version version = null;

		/**
		 * Adres dla połączeń lokalnych.
		 */
		public String localAddress = "";
		public String password = "";
		public String token = "";
		public int status = 0;
	
		/**
		 * Only status 1 counts as available; any other value, including the default 0, does not.
		 */
		public boolean isAvailable() {
			return (status == 1);
		}

		/**
		 * @return etykieta z producenta
		 */
		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * An empty address means there is no local login; the field defaults to "".
		 */
		public boolean hasLocalLogin() {
			return !localAddress.isEmpty();
		}

		public boolean hasServerLogin() {
			return !serverAddress.isEmpty();
		}

		/**
		 * Implementacja interfejsu Parcelable
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The field order here is the parcel format: the reader must take the values back in
			// exactly this order, and adding a field means changing both sides.
			out.writeLong(id);
			out.writeString(name);
			out.writeString(description);
			out.writeString(model);
			out.writeString(firmware);
			out.writeString(label);
			out.writeString(serverAddress);
			out.writeString(serial);
			out.writeString(hardwareId);
			out.writeString(localAddress);
			out.writeString(password);
			out.writeString(token);
			// The privilege is written as its numeric level, not as the enum.
			out.writeInt(connectionType.getLevel());
			out.writeInt(status);
			// A missing date is written as 0, the same value as the epoch.
			out.writeLong(lastSeen != null ? lastSeen.getTime() : 0);
			out.writeLong(lastUpdate != null ? lastUpdate.getTime() : 0);
		}
	
		public static final Parcelable.Creator CREATOR = new DeviceCreator();
	}
}
