/*
 * Pairs a numeric choice id with the label the adapter shows through toString.
 */
package com.teldevio.android.parameters;

class ChoiceItem
{
	public int id;
	public String label;

	public ChoiceItem(int id, String label)
	{
		this.id = id;
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
