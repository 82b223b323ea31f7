/*
 * Single-method hook called when an asynchronous job, such as a device poll, finishes.
 */
package com.teldevio.android.api;

public interface Callback {
    void onComplete();
}
