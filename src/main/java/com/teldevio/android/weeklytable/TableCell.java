/*
 * Mutable day, hour and value triple used to pass single table cells around.
 */
package com.teldevio.android.weeklytable;

public class TableCell {
    public int day;
    public int hour;
    public int value;

    public String toString() {
        return "D: " + day + ", H: " + hour + ", V: " + value;
    }
}
