/*
 * Pairs a menu title with its position, tied to the device activity given to it.
 */
package com.teldevio.android;

class DeviceMenuEntry {
	final DeviceActivity activity;
	public String title;
	public int position;

	public DeviceMenuEntry(DeviceActivity aActivity, String aTitle, int aPosition) {
		activity = aActivity;
		title = aTitle;
		position = aPosition;
	}
}
