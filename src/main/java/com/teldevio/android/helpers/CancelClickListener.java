/*
 * Handles the login dialog's cancel button: it hides the soft keyboard, then tells the fragment's
 * callback that login was abandoned.
 */
package com.teldevio.android.helpers;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LoginDialogFragment fragment;

	CancelClickListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
		// The keyboard is closed through loginField's window token, so the field must already have
		// been created by onCreateDialog.
		imm.hideSoftInputFromWindow((fragment.loginField).getWindowToken(), 0);
		// A cancel is reported as false with empty login and password strings.
		fragment.callback.onLoginEntered(false, "", "");
	}
}
