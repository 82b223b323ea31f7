package pl.dorbezo.android.chart.series;

/**
 * Ordered by value only. Serie_LinePath.buildGradient sorts its gradient stops with this order.
 */
class Point implements Comparable
{
	/** Wartosc probki (w jednostkach skali). */
	public float value;
	/** Kolor probki. */
	public int color;

	/** Poroownuj wartosc punktu z wartoscia wskazanego punktu. */
	public int compareByValue( Point point1 )
	{
	    return Float.compare( this.value, point1.value );
	}

	public int compareTo( Object object )
	{
		return compareByValue( (Point) object );
	}
}
