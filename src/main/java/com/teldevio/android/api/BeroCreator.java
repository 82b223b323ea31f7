/*
 * Rebuilds a Bero from a Parcel for Android's Parcelable machinery. The untyped createFromParcel
 * and newArray simply hand off to the typed readFromParcel and newBeroArray.
 */
package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class BeroCreator implements Parcelable.Creator {

    public Bero readFromParcel(Parcel parcel)
    {
        Bero ret = new Bero();
        
        // Values must be read in exactly the order and types the writing side used, because one
        // mismatch shifts every later read. Booleans travel as one byte, and only 1 means true.
        ret.deviceId       = parcel.readLong();
        ret.connected      = parcel.readByte() == 1;
        ret.demo           = parcel.readByte() == 1;
        ret.localAddress   = parcel.readString();
        ret.authToken      = parcel.readString();
        ret.username       = parcel.readString();
        ret.password       = parcel.readString();
        ret.language       = parcel.readString();
        ret.deviceName     = parcel.readString();
        ret.productName    = parcel.readString();
        ret.host           = parcel.readString();
        ret.sessionId      = parcel.readString();
        // Privileges travel as their int level, so an unknown level arrives as none.
        ret.privileges     = Privilege.fromLevel(parcel.readInt());
        // RegisterList's class loader lets the nested parcelable's class be found when it is
        // recreated.
        ret.devices        = parcel.readParcelable(RegisterList.class.getClassLoader());
        
        return ret;
    }

    public Bero[] newBeroArray(int i)
    {
        return new Bero[i];
    }
	
    
    @Override
    public Object createFromParcel(Parcel in)
    {
        return readFromParcel(in); 
    }

    @Override
    public Object[] newArray(int size)
    {
        return newBeroArray(size);
    }
}
