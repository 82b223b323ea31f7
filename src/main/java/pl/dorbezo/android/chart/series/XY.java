package pl.dorbezo.android.chart.series;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Obiekt modelu danych. Definiuje parametry XY pojedynczego punktu danych.
 */
public class XY implements Parcelable, Comparable
{
	/** Wartosc X, reprezentowana przez punkt. */
	public double xValue;
	/** Wartosc Y, reprezentowana przez punkt. */
	public double yValue;
	/** Kolor punktu. */
	public int color;
	/** Czy punkt posiada kolor. */
	public boolean hasColor = false;
	/** Dodatkowy opis. */
	public String label = "";


	/** Konstruktor XY bez koloru. */
	public XY( double xValue, double yValue )
	{
		this.xValue 	= xValue;
		this.yValue 	= yValue;
		// hasColor records whether a color was given, since 0 is itself a valid color value.
		this.hasColor 	= false;
	}

	/** Konstruktor XY z kolorem. */
	public XY( double xValue, double yValue, int color )
	{
		this.xValue 	= xValue;
		this.yValue 	= yValue;
		this.color 		= color;
		this.hasColor 	= true;
	}

	/** Poroownuj wartosc X punktu z wartoscia wskazanego punktu. */
	public int compareByX( XY point1 )
	{
	    // Orders by X only. Double.compare also orders NaN and -0.0 consistently.
	    return Double.compare( this.xValue, point1.xValue );
	}

	public void readFromParcel( Parcel in )
	{
		// Fields must be read in the same order writeToParcel writes them.
		this.xValue 	= in.readDouble();
		this.yValue 	= in.readDouble();
		this.color 		= in.readInt();
		this.hasColor 	= in.readByte() == 1;
		this.label 		= in.readString();
	}

	/**
	 * Parcelable requires a public static CREATOR field for unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new XYCreator();

	public XY( Parcel in )
	{
		this.readFromParcel( in );
	}

	public int compareTo( Object object )
	{
		return compareByX( (XY) object );
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeDouble( xValue );
		dest.writeDouble( yValue );
		dest.writeInt( color );
		dest.writeByte( (byte)( hasColor ? 1 : 0 ) );
		dest.writeString( label );
	}
}
