/*
 * Holds a command's state, which stays Error until set, plus a time string.
 */
package com.teldevio.android.api;

public class CommandStatus 
{
	public CommandState state = CommandState.Error; 
	public String time;
}
