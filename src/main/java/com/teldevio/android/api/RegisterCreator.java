/*
 * Rebuilds a Register from a Parcel. It reads the scalar fields, then a counted list of alarms and
 * a counted set of enum values. The reading order must mirror the writer exactly.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterCreator implements Parcelable.Creator {
    public Register readRegister(Parcel p) {
        Register reg = new Register();

        reg.description = p.readString();
        reg.type = p.readString();
        reg.tid = p.readString();
        // Access is stored as the enum ordinal, so reordering the Permission constants changes how
        // stored values decode.
        reg.access = Permission.values()[p.readInt()];
        reg.name = p.readString();
        reg.unit = p.readString();
        reg.value = p.readString();
        reg.rawValue = p.readString();
        reg.minValue = p.readString();
        reg.maxValue = p.readString();
        reg.step = p.readString();
        reg.defaultValue = p.readString();
        reg.format = p.readString();

        reg.sortOrder = p.readInt();
        reg.editable = p.readByte() == 1;
        // Sets the time on the Date the new Register already holds rather than creating a new
        // Date.
        reg.updated.setTime(p.readLong());

        // Each count prefixes its entries, so a count of zero adds nothing. The Alarm arguments
        // are read left to right: two ints, then a string.
        int temp = p.readInt();
        for (int i = 0; i < temp; i++) {
            reg.alarms.add(new Alarm(p.readInt(), p.readInt(), p.readString()));
        }


        temp = p.readInt();
        for (int i = 0; i < temp; i++) {
            // The key is read before the value, because Java evaluates arguments left to right.
            reg.enumValues.put(p.readString(), p.readString());
        }

        return reg;
    }

    public Register[] newRegisterArray(int size) {
        return new Register[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readRegister(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newRegisterArray(arg0);
    }
}
