/*
 * An id paired with a label; toString returns the label, so anything that displays items through
 * toString shows it.
 */
package com.teldevio.android;

class ListItem {
	final MainActivity activity;
	public int id;
	public String label;

	public ListItem(MainActivity aActivity, int index, String text) {
		activity = aActivity;

		id = index;
		label = text;
	}

	@Override
	public String toString() {
		return label;
	}
}
