/*
 * Keeps registers in insertion order, finds one by tid with a linear scan (first match wins, null
 * if none) and writes them to a Parcel as a Register array for RegisterListCreator to restore.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class RegisterList implements Parcelable, Serializable {
	private ArrayList registers = new ArrayList();

	public int size() {
		return registers.size();
	}

	public Register get(int index) {
		return (Register)registers.get(index);
	}

	public Register findByTid(String tid) {
		for (Iterator itt = registers.iterator(); itt.hasNext();) {
			Register r = (Register)(itt.next());
			if (r.tid.equals(tid)) return r;
		}

		return null;
	}

	public void add(Register register) {
		registers.add(register);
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
		// The array is sized to the list so that toArray fills it rather than allocating a new
		// one.
		Register[] array = new Register[registers.size()];
		out.writeParcelableArray((Register[])registers.toArray(array), flags);
	}

	public static final Parcelable.Creator CREATOR = new RegisterListCreator();
}
