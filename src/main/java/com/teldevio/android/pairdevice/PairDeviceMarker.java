/*
 * Empty class with no members or behaviour of its own.
 */
package com.teldevio.android.pairdevice;

class PairDeviceMarker {}
