/*
 * RecyclerView adapter that shows a week as seven collapsible day sections. Each section is a
 * header row followed, when expanded, by a buttons row and one row per slot. setTable turns each
 * day's row of schedule values into slots. getItemCount walks the days and stores every row's
 * position on the DayItem and DaySlot objects, and getItemViewType and getItem find rows by
 * matching those stored positions. Header, slot and button clicks go to listeners that call back
 * into the owner fragment.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.weeklytable.WeeklySchedule;

import java.text.DateFormatSymbols;
import java.util.Iterator;

public class WeeklyTableAdapter extends RecyclerView.Adapter
{
	/**
	 * Indexed by a slot's tempLevel, as tempLabels is, so levels must stay within 0 to 3.
	 */
	public static final int[] TEMP_COLORS = {
			R.color.bero_temp_af,
			R.color.bero_temp_lo,
			R.color.bero_temp_norm,
			R.color.bero_temp_hi
	};
	/**
	 * One entry per weekday, index 0 for Monday through 6 for Sunday, as set up in the
	 * constructor.
	 */
	private DayItem[]     days       = new DayItem[7];
	public  String[]      tempLabels = new String[4];
	private WeeklySchedule table     = new WeeklySchedule();
	/**
	 * Fragment that the click listeners call back into; package-visible so they can reach it.
	 */
	RoomSummaryFragment owner;

	public WeeklyTableAdapter( RoomSummaryFragment owner )
	{
		this.owner = owner;
		String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();

		for( int i = 0; i < days.length; ++i )
		{
			days[i] = new DayItem();
			// getWeekdays is indexed from Sunday at 1, so index 0 gives (0 + 1) % 7 + 1 = 2,
			// Monday, and index 6 gives 0 + 1 = 1, Sunday.
			days[i].label = weekdays[( i + 1 ) % 7 + 1];
			days[i].expanded = false;
			days[i].index = i;
		}

	}

	// Numbers the rows: each day's header, then for an expanded day its buttons row and its slots
	@Override
	public int getItemCount()
	{
		// Must run before getItemViewType(position) or getItem, which match against the positions stored here.
		// Seven collapsed days give 7 rows; expanding one with two slots gives 10.
		int count = 0;

		// Positions are recomputed on every call, so they follow the current expansion flags and
		// slot lists.
		for( DayItem day : days )
		{
			day.position = count;
			count++;
			if( day.expanded )
			{
				// headerPosition holds the buttons row, placed right after the day's header row.
				day.headerPosition = count;
				Iterator iterator = day.slots.iterator();
				count++;

				while( iterator.hasNext() )
				{
					( (DaySlot) iterator.next() ).position = count;
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * The view type from getItemViewType(position) decides how the holder is cast and filled.
	 */
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position )
	{
		switch( getItemViewType( position ) )
		{
			case 0:
			{
				// For a header row getItem returns the DayItem, whose index selects the schedule
				// row to draw.
				DayItem day = (DayItem) getItem( position );
				DayHeaderViewHolder headerHolder = (DayHeaderViewHolder) viewHolder;
				headerHolder.nameView.setText( day.label );
				headerHolder.dayView.setData( table.getRow( day.index ) );
				headerHolder.dayView.refresh();
				headerHolder.itemView.setOnClickListener( new DayHeaderClickListener( this, day ) );
				break;
			}
			case 1:
			{
				DaySlot slot = (DaySlot) getItem(position);
				SlotViewHolder slotHolder = (SlotViewHolder)viewHolder;
				slotHolder.nameView.setText(slot.label);
				// tempLevel indexes tempLabels and TEMP_COLORS directly; setTable only adds slots
				// whose level is above zero.
				slotHolder.valueView.setText(this.tempLabels[slot.tempLevel]);
				// One more dot than the level, so level 2 shows three dots.
				slotHolder.gauge.setDotCount(slot.tempLevel+1);
				slotHolder.gauge.setColor(viewHolder.itemView.getContext().getResources().getColor(TEMP_COLORS[slot.tempLevel]));
				slotHolder.gauge.setText(this.tempLabels[slot.tempLevel]);
				slotHolder.icon.refreshDrawableState();
				slotHolder.itemView.setOnClickListener(new SlotClickListener( this, slot));
				break;
			}
			case 2:
			{
				// getItem finds the buttons row through the day's headerPosition and returns the
				// DayItem.
				DayItem day = (DayItem)this.getItem(position);
				ButtonsViewHolder buttonsViewHolder = (ButtonsViewHolder)viewHolder;
				buttonsViewHolder.copyButton.setOnClickListener( new CopyDayClickListener( this, day ));
				buttonsViewHolder.clearButton.setOnClickListener( new ClearDayClickListener( this, day ));
				buttonsViewHolder.addButton.setOnClickListener( new AddDayClickListener( this, day ));
			}
		}
	}

	// Groups each day's row of values into slots of equal non-zero value
	public void setTable( WeeklySchedule schedule )
	{
		table = schedule;

		for( int dayIndex = 0; dayIndex < 7; ++dayIndex )
		{
			// Slot lists are rebuilt on every call, while expansion flags stay as they were.
			days[dayIndex].slots.clear();
			int[] data =  table.getRow( dayIndex );
			int groupBeginPos = 0;

			// A slot closes where the value changes. With values 0,0,3,3,0 a run of 3 at indexes 2
			// and 3 closes at index 4, giving slot 2–4 at level 3.
			// pos runs one past the last index, so the last run closes at the end of the row.
			for( int pos = 1; pos <= data.length; ++pos )
			{
				// An empty row never enters the loop and yields no slots.
				if( pos == data.length || data[pos - 1] != data[pos] )
				{
					DaySlot slot = new DaySlot();
					// Only runs with a positive value fill in the slot; the next check keeps a
					// slot only if its level ended up positive.
					if( data[pos - 1] > 0 )
					{
						slot.startIndex = groupBeginPos;
						slot.endIndex = pos;
						slot.tempLevel = data[pos - 1];
					}

					if( slot.tempLevel > 0 )
					{
						// endIndex can equal the row length, so HOUR_LABELS needs one more entry
						// than a row has values.
						slot.label = RoomSummaryFragment.HOUR_LABELS[slot.startIndex] + " - " + RoomSummaryFragment.HOUR_LABELS[slot.endIndex];
						slot.day = days[dayIndex];
						days[dayIndex].slots.add( slot );
					}

					// The next run starts where this one closed, whether or not a slot was kept.
					groupBeginPos = pos;
				}
			}
		}

	}

	/**
	 * Returns 0 for a day header and 1 for a slot row; any position matching neither, which leaves
	 * the buttons rows, gives 2.
	 */
	@Override
	public int getItemViewType( int position )
	{
		DayItem[] dayArray;
		int i;
		int count = ( dayArray = days ).length;

		dayLoop:
		for( i = 0; i < count; ++i )
		{
			DayItem day = dayArray[i];
			if( day.position == position )
			{
				return 0;
			}

			// Slots of collapsed days are skipped, because their stored positions are left over
			// from an earlier count.
			if( day.expanded )
			{
				Iterator iterator = day.slots.iterator();

				while( true )
				{
					if( !iterator.hasNext() )
					{
						// Once this day's slots run out, the search moves on to the next day.
						continue dayLoop;
					}

					DaySlot slot = (DaySlot) iterator.next();
					if( slot.position == position )
					{
						return 1;
					}
				}
			}
		}

		return 2;
	}

	/**
	 * The view types match getItemViewType(position): 0 header, 1 slot, 2 buttons row.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		RecyclerView.ViewHolder  viewHolder;
		switch( viewType )
		{
			case 0:
			{
				// Passing the parent with attachToRoot false applies its layout params without
				// adding the view, which RecyclerView does itself.
				View view = inflater.inflate(R.layout.roomdetails_weeklytable_header, parent, false);
				viewHolder = new DayHeaderViewHolder(view);
				break;
			}
			case 1:
			{
				View view = inflater.inflate(R.layout.roomdetails_weeklytable_item, parent, false);
				viewHolder = new SlotViewHolder(view);
				break;
			}
			case 2:
			{
				View view = inflater.inflate(R.layout.roomdetails_weeklytable_item_buttons, parent, false);
				viewHolder = new ButtonsViewHolder(view);
				break;
			}
			default:
			{
				viewHolder = null;
				break;
			}
		}

		return viewHolder;
	}

	/**
	 * Returns the schedule last passed to setTable, or the one created with the adapter if
	 * setTable was never called.
	 */
	public WeeklySchedule getTable()
	{
		return table;
	}

	/**
	 * Returns the DayItem for its header or buttons row, the DaySlot for a slot row, and null for
	 * a position that no row holds.
	 */
	public Object getItem( int position )
	{
		DayItem[] dayArray;
		int       i;
		int       count = ( dayArray = days ).length;

		dayLoop:
		for( i = 0; i < count; ++i )
		{
			DayItem day = dayArray[i];
			if( day.position == position )
			{
				return day;
			}

			// Only expanded days are searched for buttons and slot rows, since collapsed days keep
			// positions from an earlier count.
			if( day.expanded )
			{
				if( day.headerPosition == position )
				{
					return day;
				}

				Iterator iterator = day.slots.iterator();

				DaySlot slot;
				do
				{
					if( !iterator.hasNext() )
					{
						continue dayLoop;
					}

					slot = (DaySlot) iterator.next();
				}
				while( slot.position != position );

				return slot;
			}
		}

		return null;
	}
}
