/*
 * Parcelable factory for XY: createFromParcel builds a point through the XY(Parcel) constructor,
 * and newArray returns an XY array of null entries of the requested size.
 */
package pl.dorbezo.android.chart.series;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Klasa tworzaca kolejne obiekty XY po deseralizacji parcela.
 */
final class XYCreator implements Parcelable.Creator
{
	public XY createXY( Parcel source )
	{
		return new XY( source );
	}

	public XY[] newXYArray( int size )
	{
		return new XY[size];
	}


	public Object createFromParcel( Parcel source )
	{
		return createXY( source );
	}

	public Object[] newArray( int size )
	{
		return newXYArray( size );
	}
}
