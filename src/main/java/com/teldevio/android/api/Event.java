/*
 * Plain record of a timestamped message with a numeric code.
 */
package com.teldevio.android.api;

import java.util.Date;

public class Event {
    public Date date;
    public String message;
    public int code;
}
