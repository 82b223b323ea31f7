/*
 * States of a firmware update; StatusPollTask keeps polling while Wait.
 */
package com.teldevio.android.api;

public enum UpdateState {
    Success,
    Wait,
    Error
}
