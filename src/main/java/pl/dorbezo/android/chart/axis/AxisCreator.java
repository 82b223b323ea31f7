/*
 * Rebuilds axes from a Parcel: a leading int selects AxisHorizontal (0) or AxisVertical (1), the
 * axis is created with a null chart, and it then reads the rest of its own fields.
 */
package pl.dorbezo.android.chart.axis;

import android.os.Parcel;
import android.os.Parcelable;

final class AxisCreator implements Parcelable.Creator
{
    public Axis readAxis(Parcel parcel) {
    	Axis a = null;
    	
        switch (parcel.readInt()) {
            case 0x00: a = new AxisHorizontal(null); break;
            case 0x01: a = new AxisVertical(null);	 break;
        }
        
        a.readFromParcel(parcel);
        return(a);
    }

    public Axis[] newAxisArray(int i) {
        return new Axis[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readAxis(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newAxisArray(i);
    }

}
