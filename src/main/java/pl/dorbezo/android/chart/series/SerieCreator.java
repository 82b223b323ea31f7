/*
 * Rebuilds a Serie from a parcel: the leading int picks the concrete subclass, then that instance
 * reads its own fields. An unknown type code yields null, and nothing more is read.
 */
package pl.dorbezo.android.chart.series;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Obiekt creator bazowej klasy.
 */
final class SerieCreator implements Parcelable.Creator
{
	public Serie createSerie( Parcel source )
	{
		Serie result = null;

		// The codes match getType; for example, Serie_Line returns 1 and Serie_LinePath returns 5.
		switch( source.readInt() )
		{
			case 1:
				result = new Serie_Line();
				break;

			case 5:
				result = new Serie_LinePath();
				break;

			case 2:
				result = new Serie_Dots();
				break;
				
			case 4:
				result = new Serie_HorizontalLine();
				break;

			case 3:
				result = new Serie_Box();
				break;

			case 6:
				result = new Serie_Box2();
				break;
		}
		
		if( result != null )
			result.readFromParcel( source );

		return result;
	}

	public Serie[] newSerieArray( int size )
	{
		return new Serie[size];
	}


	public Object createFromParcel( Parcel source )
	{
		return createSerie( source );
	}

	public Object[] newArray( int size )
	{
		return newSerieArray( size );
	}
}
