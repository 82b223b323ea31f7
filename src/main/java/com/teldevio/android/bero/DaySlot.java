/*
 * Public mutable fields that default to zero, while label and day stay null until assigned.
 * Example: startIndex 12 and endIndex 16 cover four half-hour slots.
 */
package com.teldevio.android.bero;

/**
 * One run of equal non-zero values in a day's row: half-hour slots startIndex up to, not
 * including, endIndex (0..48). position is its row in the weekly list.
 */
public class DaySlot
{
	public int     position   = 0;
	public String  label;
	public int     tempLevel  = 0;
	public int     startIndex = 0;
	public int     endIndex   = 0;
	public DayItem day;
}
