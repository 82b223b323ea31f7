/*
 * Mutable value holder for one alarm: flag, level and name, all set by the constructor.
 */
package com.teldevio.android.api;

public class Alarm {
	public int flag, level;
	public String name;

	public Alarm(int flag, int level, String name) {
		this.flag = flag;
		this.level = level;
		this.name = name;
	}
}
