/*
 * Mutable status of one radio command. Fields start at zero, except timeout at Integer.MAX_VALUE
 * and state at none.
 */
package com.teldevio.android.api;

public class RadioCommandStatus {
    public int slotId = 0;
    public int command = 0;
    public int data0 = 0;
    public int data1 = 0;
    public int timeout = Integer.MAX_VALUE;
    
    public CommandStatusCode state = CommandStatusCode.none;
}
