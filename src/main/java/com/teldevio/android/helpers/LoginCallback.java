/*
 * Receives the login dialog's result: true with the typed credentials, or false on cancel.
 */
package com.teldevio.android.helpers;

public interface LoginCallback {
    public void onLoginEntered(boolean continueAction, String login, String password);
}
