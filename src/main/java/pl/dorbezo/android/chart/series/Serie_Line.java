package pl.dorbezo.android.chart.series;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Parcel;

/**
 * Renderer serii wykresu typu linia.
 */
public class Serie_Line extends Serie
{
	/** Grubosc linii. */
	public float strokeWidth = 2f;
	/** Czy rysowac cien. */
	public boolean shadowEnabled = false;
	/** Kolor cienia. */
	public int shadowColor = Color.BLACK;
	/** Promien rozmycia i przesuniecie cienia. */
	public int shadowRadius = 2;
	/** Czy rysowac kolorowa otoczke. */
	public boolean outerGlow = false;
	/** Maksymalna odleglosc serii, ktora jest nieprzerwana. */
	public double maxGap = 0;
	/** Czy renderowac obszar pomiedzy linia a baseValue. */
	public boolean areaEnabled = false;
	/** Wartosc, do ktorej rysowany jest obszar pod linia. */
	public double baseValue = 0;
	/** Czy laczyc punkty o tej samej wspolrzednej X (w pikselach) w jeden pionowy odcinek. */
	public boolean stepped = false;

	/** {@inheritDoc} */
	public int getType()
	{
		// Type code 1. SerieCreator maps 1 back to Serie_Line when reading a parcel, so the two
		// values must stay equal.
		return 1;
	}

	/**
	 * Metoda wywolywana w momencie, gdy ma byc dokonane renderowanie serii na danym canvasie.
	 * Zalozone jest, ze Serie jest zawsze rysowana na canvasie dotyczacym "calej" wielkosci wykresu, tak aby wspolrzedne
	 * stron canvasa odpowiadaly narozom wykresu.
	 * @param canvas Kanwa, na ktorej ma byc rysowana linia.
	 * @param quickMode Czy rysowac w trybie uproszczonym (bez efektow i bez wygladzania).
	 */
	public void draw( Canvas canvas, boolean quickMode )
	{
		// Layers are drawn back to front (area, shadow, glow, then the line), so each later pass
		// paints over the earlier ones.
		if( !quickMode && areaEnabled )
		{
			drawGradientArea( canvas );
		}

		if( ! quickMode && shadowEnabled )
		{
			Paint paint = new Paint();
			paint.setAntiAlias( true );
			paint.setStrokeWidth( strokeWidth );
			paint.setStyle( Paint.Style.STROKE );
			paint.setColor( shadowColor );
			paint.setMaskFilter( new BlurMaskFilter( shadowRadius, BlurMaskFilter.Blur.NORMAL ) );

			// The shadow is shifted by shadowRadius on both axes and keeps shadowColor, so
			// per-point colors are turned off for it.
			drawSegments( canvas, paint, shadowRadius, shadowRadius, false, stepped );
		}

		if( ! quickMode && outerGlow )
		{
			Paint paint = new Paint();
			paint.setAntiAlias( true );
			paint.setStrokeWidth( strokeWidth );
			paint.setStyle( Paint.Style.STROKE );
			paint.setColor( color );
			// OUTER blur paints only outside the stroke, and the line drawn next covers the
			// inside.
			paint.setMaskFilter( new BlurMaskFilter( 4f, BlurMaskFilter.Blur.OUTER ) );

			drawSegments( canvas, paint, 0, 0, true, stepped );
		}

		Paint paint = new Paint();
		paint.setColor( color );
		paint.setStrokeWidth( strokeWidth );
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );
		paint.setStyle( Paint.Style.STROKE );
		paint.setAntiAlias( !quickMode );

		// In the simplified mode stepped is forced on, so points sharing a pixel column collapse
		// into one vertical line instead of many short ones.
		drawSegments( canvas, paint, 0, 0, true, quickMode || stepped );
	}

	/**
	 * Metoda dzieli linie ogolna na osobne segmenty - na podstawie wartosci maxGap. Poszczegolne segmenty od razu
	 * rysuje przekazanym obiekcie paint.
	 *
	 * @param canvas Obiekt do rysowania.
	 * @param paint  Obiekt reprezentujacy rysowany "pedzel".
	 * @param stepped Czy rysowac w trybie stepped.
	 */
	private void drawSegments( Canvas canvas, Paint paint, float offsetX, float offsetY, boolean colorVariate, boolean stepped )
	{
		// Needs at least one point, because the first point seeds the start of the first segment.
		float left = chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( 0 ).xValue ) );

		float priorY = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( 0 ) ) );
		float startMinY = priorY;
		float startMaxY = priorY;
		boolean isInRun = false;

		for( int i = 1; i < getPointCount(); i++ )
		{
			float right = chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( i ).xValue ) );
			float y 	= chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( i ) ) );

			// Segments lying wholly left or right of the chart rectangle are skipped, but left and
			// priorY still advance so the next segment starts from the right place.
			if( ( left > chart.getChartRect().right ) || ( right < chart.getChartRect().left ) )
			{
				left = right;
				priorY = y;
				continue;
			}

			// The gap is measured in axis units, not pixels. With maxGap 5, points at x 10 and 20
			// are 10 apart and leave a break. A maxGap of 0 or below never breaks the line.
			if( ( maxGap > 0 ) && ( Math.abs( getPoint( i - 1 ).xValue - getPoint( i ).xValue ) > maxGap ) )
			{
				// A stepped run ends at the gap; the next run starts from the point after it.
				if( isInRun )
					canvas.drawLine( offsetX + left, offsetY + startMinY, offsetX + left, offsetY + startMaxY, paint );
				isInRun = false;
				startMinY = y;
				startMaxY = y;
				left = right;
				priorY = y;
				continue;
			}

			// A segment takes the color of its end point, or the series color if that point has
			// none.
			if( colorVariate )
			{
				if( getPoint( i ).hasColor )
					paint.setColor( getPoint( i ).color );
				else
					paint.setColor( color );
			}

			// Pixel x is truncated to int. Left 10.2 and right 10.9 both fall in column 10, so
			// only the min and max y of such points are kept and later drawn as one vertical line.
			if( stepped )
			{
				// Sprawdz, czy nalezy przejsc do nastepnej wartosci.
				// To, co jest dalej, liczone jest jak linear.
				if( (int)left != (int)right )
				{
					// Spradz, czy mamy jakis obszar do rysowanie.
					if( isInRun )
					{
						// The collected run is flushed as one vertical line before drawing on to
						// the next column.
						canvas.drawLine( offsetX + left, offsetY + startMinY, offsetX + left, offsetY + startMaxY, paint );
						isInRun = false;
					}
					canvas.drawLine( offsetX + left, offsetY + priorY, offsetX + right, offsetY + y, paint );
					// A new column starts its y range from the point just reached.
					startMinY = y;
					startMaxY = y;
				}
				else
				{
					// Gromadzimy odcinki w jedna widoczna linie.
					if( y < startMinY )
						startMinY = y;

					if( y > startMaxY )
						startMaxY = y;

					isInRun = true;
				}
			}
			else
			{
				canvas.drawLine( offsetX + left, offsetY + priorY, offsetX + right, offsetY + y, paint );
			}

			left = right;
			priorY = y;
		}

		// A run still open at the last point is flushed as well.
		if( isInRun )
			canvas.drawLine( offsetX + left, offsetY + startMinY, offsetX + left, offsetY + startMaxY, paint );
	}

	/**
	 * Rysuje linie wykresu jako obszar wypelniony uproszczonym gradientem uzywajacym 2 kolorow.
	 *
	 * @param canvas Obiekt do rysowania.
	 */
	private void drawGradientArea( Canvas canvas )
	{
		// Draws one trapezoid per pair of points, filled between the line and the base level.
		Paint paint = new Paint();
		paint.setAntiAlias( true );
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );
		paint.setStyle( Paint.Style.FILL );
		// ANDing keeps the RGB of color and limits its alpha. An opaque color gives alpha 0xC0
		// (192) at the chart top and 0x50 (80) at the bottom.
		paint.setShader( new LinearGradient( 0, chart.getChartRect().top, 0, chart.getChartRect().bottom, 0xC0FFFFFF & color, 0x50FFFFFF & color, Shader.TileMode.CLAMP ) );

		for( int i = 1; i < getPointCount(); i++ )
		{
			Path path 	= new Path();
			float left 	= chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( i - 1 ).xValue ) );
			float right = chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( i + 0 ).xValue ) );
			float bottomBase;
			// baseValue is clamped to the axis min..max. With an axis of 0..100 and baseValue -20,
			// the fill ends at the pixel of 0.
			if( baseValue > chart.verticalAxes.get( verticalAxisIndex ).getMax() ) bottomBase = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( chart.verticalAxes.get( verticalAxisIndex ).getMax() ) );
			else if( baseValue < chart.verticalAxes.get( verticalAxisIndex ).getMin() ) bottomBase = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( chart.verticalAxes.get( verticalAxisIndex ).getMin() ) );
			else bottomBase = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( baseValue ) );

			path.moveTo( left, chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( i - 1 ) ) ) );
			path.lineTo( right, chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( i + 0 ) ) ) );
			path.lineTo( right, bottomBase );
			path.lineTo( left, bottomBase );
			path.close();

			canvas.drawPath( path, paint );
		}
	}

	/** {@inheritDoc} */
	public void readFromParcel( Parcel in )
	{
		super.readFromParcel( in );

		// Fields are read in exactly the order writeToParcel writes them, after the base class
		// data. Booleans travel as byte 1 or 0.
		this.areaEnabled = in.readByte() == 1;
		this.baseValue = in.readDouble();
		this.shadowEnabled = in.readByte() == 1;
		this.shadowColor = in.readInt();
		this.maxGap = in.readDouble();
		this.strokeWidth = in.readFloat();
	}

	/** {@inheritDoc} */
	public void writeToParcel( Parcel dest, int flags )
	{
		super.writeToParcel( dest, flags );

		dest.writeByte( (byte)( areaEnabled ? 1 : 0 ) );
		dest.writeDouble( baseValue );
		dest.writeByte( (byte)( shadowEnabled ? 1 : 0 ) );
		dest.writeInt( shadowColor );
		dest.writeDouble( maxGap );
		dest.writeFloat( strokeWidth );
	}

}
