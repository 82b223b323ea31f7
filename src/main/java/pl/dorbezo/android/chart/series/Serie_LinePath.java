package pl.dorbezo.android.chart.series;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serie zwykla linia. Poszczegolne punkty rozgrupowane sa w paths.
 */
public class Serie_LinePath extends Serie
{
	/** Grubosc linii. */
	public float strokeWidth = 2f;
	/** Czy rysowac cien. */
	public boolean shadowEnabled = false;
	/** Kolor cienia. */
	public int shadowColor = Color.BLACK;
	/** Promien rozmycia i przesuniecie cienia. */
	public int shadowRadius = 2;
	/** Czy rysowac poswiate wokol linii. */
	public boolean glowEnabled = false;
	/** Promien rozmycia poswiaty. */
	public float glowBlur = 6f;
	/** Maksymalna odleglosc X miedzy punktami, powyzej ktorej linia jest przerywana. */
	public double gapLimit = 0;
	/** Promien zaokraglenia wierzcholkow. */
	public float cornerRadius = 20;


	public int getType()
	{
		// Type code 5, matched by SerieCreator when reading a parcel.
		return 5;
	}


	public void draw( Canvas canvas, boolean quickMode )
	{
		// Paths are built once and reused by all the passes below.
		Path[] paths = buildPaths();

		// Przygotuj obiekt rysujacy.
		Paint paint = new Paint();
		paint.setAntiAlias( !quickMode );
		paint.setStrokeWidth( strokeWidth );
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );
		// Rounds path corners with cornerRadius. A value of 0 or below leaves sharp joins.
		if( cornerRadius > 0 )
			paint.setPathEffect( new CornerPathEffect( cornerRadius ) );

		// Narysuj cienie.
		if( !quickMode && shadowEnabled )
		{
			paint.setColor( shadowColor );
			paint.setMaskFilter( new BlurMaskFilter( shadowRadius, BlurMaskFilter.Blur.NORMAL ) );

			for( Path path : paths )
			{
				// The path is shifted for the shadow and shifted back, because the same Path
				// objects are drawn again by the later passes.
				path.offset( shadowRadius, shadowRadius );
				canvas.drawPath( path, paint );
				path.offset( -shadowRadius, -shadowRadius );
			}
			// Cleared so the following passes are not blurred with the shadow filter.
			paint.setMaskFilter( null );
		}

		// Narysuj poswiate.
		if( !quickMode && glowEnabled )
		{
			paint.setColor( color );
			// With fewer than two gradient points buildGradient returns null, and the plain color
			// is used.
			paint.setShader( buildGradient() );
			paint.setMaskFilter( new BlurMaskFilter( glowBlur, BlurMaskFilter.Blur.OUTER ) );
			for( Path path : paths )
				canvas.drawPath( path, paint );
			paint.setMaskFilter( null );
			paint.setShader( null );
		}

		// Narysuj linie.
		paint.setColor( color );
		paint.setShader( buildGradient() );
		for( Path path : paths )
			canvas.drawPath( path, paint );
	}


	/**
	 * Buduje sciezki linii, pomijajac odcinki poza oknem wykresu i dzielac linie w miejscach przerw wiekszych niz gapLimit.
	 * @return Tablica sciezek do narysowania.
	 */
	private Path[] buildPaths()
	{
		ArrayList<Path> container = new ArrayList<Path>();
		Path pathCurrent = new Path();
		container.add( pathCurrent );

		float priorX = chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( 0 ).xValue ) );
		float priorY = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( 0 ) ) );
		pathCurrent.moveTo( priorX, priorY );

		for( int i = 1; i < getPointCount(); i++ )
		{
			float nowX = chart.horizontalAxes.get( horizontalAxisIndex ).getPixel( ( getPoint( i ).xValue ) );
			float nowY = chart.verticalAxes.get( verticalAxisIndex ).getPixel( ( getSmoothedValue( i ) ) );

			// Sprawdz, czy linia miesci sie w oknie.
			if( ( priorX <= chart.getChartRect().right ) && ( nowX >= chart.getChartRect().left ) )
			{
				// Sprawdz, czy doda do starej sciezki
				if( ( gapLimit <= 0 ) || ( Math.abs( getPoint( i - 1 ).xValue - getPoint( i + 0 ).xValue ) <= gapLimit ) )
				{
					// The point joins the current path while gapLimit is 0 or below, or while the
					// X gap in data units stays within it. Otherwise a new path starts at this
					// point.
					pathCurrent.lineTo( nowX, nowY );
				}
				else
				{
					// Utworz nowa sciezke.
					pathCurrent = new Path();
					pathCurrent.moveTo( nowX, nowY );

					container.add( pathCurrent );
				}
			}

			priorX = nowX;
		}

		return container.toArray( new Path[ container.size() ] );
	}


	/**
	 * Funkcja przelicza koordynaty gradientu.
	 */
	private LinearGradient buildGradient()
	{
		// A gradient needs at least two stops.
		if( gradientStops.size() < 2 )
			return null;

		// Znajdz rozmiar w jednostkach skali.
		Collections.sort( gradientStops );

		// Sorting in place by value (Point.compareTo) puts the smallest value first and the
		// largest last.
		float minValue = ( (Point)gradientStops.get( 0 ) ).value;
		float maxValue = ( (Point)gradientStops.get( gradientStops.size() - 1 ) ).value;

		float top = chart.verticalAxes.get( verticalAxisIndex ).getPixel( minValue );
		float bottom = chart.verticalAxes.get( verticalAxisIndex ).getPixel( maxValue );

		// Przygotuj tablice kolorow oraz znormalizowane wartosci.
		int[] colors = new int[ gradientStops.size() ];
		float[] positions = new float[gradientStops.size()];

		for( int i = 0; i < gradientStops.size(); i++ )
		{
			Point p 		= (Point)gradientStops.get( i );
			colors[i] 	 	= p.color;
			// Stops are normalized to 0..1, so values 0, 5 and 10 give positions 0, 0.5 and 1. When
			// all values are equal every stop sits at 0.
			positions[i] 	= ( maxValue > minValue ) ? ( p.value - minValue ) / ( maxValue - minValue ) : 0;
		}

		// The gradient runs between the pixels of the min and max values. CLAMP repeats the end
		// colors beyond them.
		return new LinearGradient( 0, top, 0, bottom, colors, positions, Shader.TileMode.CLAMP );
	}

	/** Punkty gradientu (wartosc i kolor). */
	private ArrayList gradientStops = new ArrayList<Point>();



}
