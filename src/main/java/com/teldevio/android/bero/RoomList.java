/*
 * Holds the active rooms read through a Bero connection, sorted and with priorities renumbered
 * after every load or sort. load probes room numbers 0 to 19, keeps those that report active, and
 * records whether any of them has an alarm device. Lookups go by list index or by room id.
 */
package com.teldevio.android.bero;

import android.content.Context;

import com.teldevio.android.api.Bero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RoomList
{
	private ArrayList items    = new ArrayList();
	private boolean   hasRooms = false;
	private Bero      bero;

	public RoomList( Bero bero )
	{
		this.bero = bero;
	}

	public int size()
	{
		return items.size();
	}

	public RoomState get( int index )
	{
		return (RoomState) items.get( index );
	}

	public void load( Context context )
	{
		// With no Bero connection, load leaves the current list and flag unchanged.
		if( bero != null )
		{
			items = new ArrayList();
			hasRooms = false;

			for( int i = 0; i < 20; ++i )
			{
				RoomState roomState = new RoomState( context, bero, i );
				if( roomState.isActive() )
				{
					items.add( roomState );
					if( roomState.alarmDevices.size() > 0 )
					{
						hasRooms = true;
					}
				}
			}

			sortItems();
		}
	}

	/**
	 * Linear scan that returns the first room with the id, or null when none matches or the list
	 * is empty.
	 */
	public RoomState findById( int roomId )
	{
		Iterator iterator = items.iterator();

		RoomState roomState;
		do
		{
			if( !iterator.hasNext() )
			{
				return null;
			}

			roomState = (RoomState) iterator.next();
		}
		while( roomState.getRoomId() != roomId );

		return roomState;
	}

	// Sorts the rooms and renumbers their priorities in steps of ten
	public void sortItems()
	{
		// Collections.sort needs the elements to be Comparable, so the order comes from
		// RoomState's own comparison.
		Collections.sort( items );
		for( int i = 0; i < items.size(); i++ )
		{
			RoomState room = (RoomState) items.get( i );
			room.priority = ( i + 1 ) * 10;
		}

	}
}
