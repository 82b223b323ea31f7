/*
 * Rebuilds ChartSchema.Axis objects from a Parcel when they are unmarshalled, reading title,
 * color, minScale and maxScale in that order.
 */
package com.teldevio.android.chart;

import android.os.Parcel;
import android.os.Parcelable;

final class AxisCreator implements Parcelable.Creator {	
	public ChartSchema.Axis readAxis(Parcel p) {
		ChartSchema.Axis axis = new ChartSchema.Axis();
		// Parcel reads are positional, so this order must match the order the axis was written.
		axis.title = p.readString();
		axis.color = p.readInt();
		axis.minScale = p.readDouble();
		axis.maxScale = p.readDouble();
		return axis;
	}
	
	public ChartSchema.Axis[] newAxisArray(int size) {
		return new ChartSchema.Axis[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readAxis( source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAxisArray( size);
	}
}
