/*
 * Settings for one charted register: its device id, the register tid as its name, and drawing
 * options. These default to opaque red, axis 0 (left) and width 3.
 */
package com.teldevio.android.chart;

import com.teldevio.android.api.Register;

public class SeriesConfig {
	public int deviceId;
	public String name;
	public int color = 0xffff0000;
	/**
	 * Package access lets the listeners in this package switch it between 0 and 1.
	 */
	protected int axis = 0;
	public int width = 3;

	public SeriesConfig()
	{}
	
	public SeriesConfig(Register register)
	{
		this.deviceId = register.device.deviceId;
		this.name = register.tid;
	}
}
