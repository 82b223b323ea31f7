/*
 * Progress codes for a command; StatusPollTask keeps polling while wait.
 */
package com.teldevio.android.api;

public enum CommandStatusCode {
    none,
    wait,
    timeout,
    error,
    ok
}
