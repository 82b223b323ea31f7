/*
 * Names the editable device properties, from name to sort order.
 */
package com.teldevio.android.api;

public enum DeviceProperty {
    name,
    color,
    visible,
    location,
    sortorder
}
