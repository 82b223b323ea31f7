package com.teldevio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

final class BeroCreator implements Parcelable.Creator {

    public Bero readFromParcel(Parcel parcel)
    {
        Bero ret = new Bero();
        
        ret.id             = parcel.readLong();
        ret.connected      = parcel.readByte() == 1;
        ret.demo           = parcel.readByte() == 1;
        ret.authToken      = parcel.readString();
        ret.deviceName     = parcel.readString();
        ret.productName    = parcel.readString();
        ret.host           = parcel.readString();
        ret.sessionId      = parcel.readString();
        ret.login          = parcel.readString();
        ret.password       = parcel.readString();
        ret.serial         = parcel.readString();
        ret.label          = parcel.readString();
        ret.privileges     = Privilege.fromLevel(parcel.readInt());
        ret.virtualDevices = (VirtualDeviceList) parcel.readParcelable(RegisterList.class.getClassLoader());
        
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
