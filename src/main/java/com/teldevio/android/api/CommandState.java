/*
 * Outcome states a command can report, including a separate ErrorSlotId.
 */
package com.teldevio.android.api;

public enum CommandState
{
	Success,
	Wait,
	Error,
	ErrorSlotId
}
