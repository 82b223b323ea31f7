/*
 * Feeds the chart's series list to a list view, one row per serie, each with a color swatch and a
 * checkbox. Rows are recycled, and getView rebinds tag, color, label and listeners on every call.
 * Edits made through the swatch and the checkbox go straight into the Serie objects held by the
 * chart.
 */
package pl.dorbezo.android.chart.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.resources.LayoutIds;
import pl.dorbezo.android.resources.ViewIds;

/**
 * Adapter listy serii wykresu - pozwala zmieniac kolor i widocznosc serii.
 */
public class SerieListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	VenChart chart;
	/**
	 * One listener is shared by all rows; it finds its serie through the checkbox tag rather than
	 * holding one.
	 */
	CompoundButton.OnCheckedChangeListener checkListener;


	public SerieListAdapter( VenChart chart )
	{
		this.checkListener = new CheckChangeListener( this );
		this.chart 		= chart;
		this.inflater 	= LayoutInflater.from( chart.getContext() );
	}

	public int getCount()
	{
		return chart.series.size();
	}

	public Object getItem( int i )
	{
		return chart.series.get( i );
	}

	public long getItemId( int i )
	{
		// Item ids are list positions, so they change if the chart's series list is reordered.
		return i;
	}

	public View getView( int i, View reuseView, ViewGroup viewGroup )
	{
		if( reuseView == null )
		{
			reuseView = inflater.inflate( LayoutIds.chart_dialog_series_list, null );
		}

		TextView colorPicker = (TextView)reuseView.findViewById( ViewIds.cdsl_Color );
		CheckBox check = (CheckBox)reuseView.findViewById( ViewIds.cdsl_Check );

		Serie serie = (Serie)getItem( i );

		colorPicker.setTag( serie );
		colorPicker.setBackgroundColor( serie.color );
		colorPicker.setOnClickListener( new ColorClickListener( this, serie ) );

		check.setText( serie.name );
		// The tag must be set before setChecked. On a recycled row the shared listener is still
		// attached and fires, and it then writes into this serie rather than the row's previous
		// one.
		check.setTag( serie );
		check.setChecked( serie.enabled );
		check.setOnCheckedChangeListener( checkListener );

		return reuseView;
	}
}
