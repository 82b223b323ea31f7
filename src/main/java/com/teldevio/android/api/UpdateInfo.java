/*
 * Firmware update progress, defaulting to Error with slot -1.
 */
package com.teldevio.android.api;

public class UpdateInfo {
    
    public int slotId = -1;
    public UpdateState state = UpdateState.Error;
    public String text = ""; 
    public int progress = 0; 
}
