/*
 * Parcelable.Creator for ChartSchema, reached through ChartSchema.CREATOR; the raw interface
 * methods delegate to the typed helpers.
 */
package com.teldevio.android.chart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ChartSchema from a parcel written by ChartSchema.writeToParcel.
 */
final class SchemaCreator implements Parcelable.Creator {
	public ChartSchema readSchema(Parcel p) {
		// The new schema's two default axes are cleared by readFromParcel before it reads the
		// parcel's axes.
		ChartSchema schema = new ChartSchema();
		schema.readFromParcel(p);
		return schema;
	}

	public ChartSchema[] newSchemaArray(int size) {
		return new ChartSchema[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readSchema( source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSchemaArray( size);
	}
}
