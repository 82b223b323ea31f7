/*
 * Mutable state for one weekday in the weekly table: its slots, its expansion flag and its adapter
 * row positions.
 */
package com.teldevio.android.bero;

import java.util.ArrayList;
import java.util.List;

public class DayItem
{
	public String label;
	public int index           = 0;
	public int position        = 0;
	public int headerPosition  = 0;
	public List slots           = new ArrayList();
	public boolean expanded      = false;
}
