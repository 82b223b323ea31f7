/*
 * Handles the login dialog's login button: it hides the soft keyboard, then passes the typed login
 * and password to the fragment's callback with continueAction true.
 */
package com.teldevio.android.helpers;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class LoginClickListener implements DialogInterface.OnClickListener {
	final LoginDialogFragment fragment;

	LoginClickListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow((fragment.loginField).getWindowToken(), 0);
		// The field text is read at click time, so it reflects any edits and any restored state.
		fragment.callback.onLoginEntered(true, fragment.loginField.getText().toString(), fragment.passwordField.getText().toString());
	}
}
