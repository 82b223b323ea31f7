/*
 * Receives a true/false outcome and, on failure, the ApiException behind it.
 */
package com.teldevio.android.api;

public interface ResultCallback {
    
    public void onResult(boolean result, ApiException e);
    
}
