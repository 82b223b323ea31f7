/*
 * Implemented by parent fragments to receive a value chosen in a child dialog, for register tid on
 * device vid.
 */
package com.teldevio.android.parameters;

public interface ParamChangeListener {

	void setValue(int vid, String tid, String value);
}
