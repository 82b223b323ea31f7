/*
 * Rebuilds a RegisterList from a Parcel that holds a parcelable array of Register objects, adding
 * each one in order.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterListCreator implements Parcelable.Creator {
    public RegisterList readRegisterList(Parcel p) {
        RegisterList list = new RegisterList();
        // Register's class loader lets the framework find the element class, and each element is
        // then cast to Register.
        Parcelable[] dl = p.readParcelableArray(Register.class.getClassLoader());
        for (int i = 0; i < dl.length; i++) {
            list.add((Register) dl[i]);
        }
        return list;
    }

    public RegisterList[] newRegisterListArray(int size) {
        return new RegisterList[size];
    }

    @Override
    public Object createFromParcel(Parcel arg0) {
        return readRegisterList(arg0);
    }

    @Override
    public Object[] newArray(int arg0) {
        return newRegisterListArray(arg0);
    }
}
