/*
 * A non-cancelable dialog that asks for login and password and reports the result to the host
 * activity through LoginCallback. Initial values come from the newInstance arguments or, after
 * recreation, from saved state under the same "Login" and "PASSWORD" keys. The three button
 * listeners read the fields and callback straight from this fragment.
 */
package com.teldevio.android.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import co.cloudman.android.app.R;

public class LoginDialogFragment extends DialogFragment {

	EditText loginField;
	EditText passwordField;
	LoginCallback callback;

	public static LoginDialogFragment newInstance(String login, String password) {
		LoginDialogFragment f = new LoginDialogFragment();
		Bundle args = new Bundle();
		args.putString("Login", login);
		args.putString("PASSWORD", password);
		f.setArguments(args);
		// Because it is not cancelable, the back key does not close it, and the dialog ends
		// through one of its buttons.
		f.setCancelable(false);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement LoginCallback, callback stays null.
		if (activity instanceof LoginCallback) {
			callback = (LoginCallback) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getString(R.string.enter_login_and_password_server));

		// Set the view
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View loginView = inflater.inflate(R.layout.dialog_login, null, false);
		builder.setView(loginView);

		loginField = loginView.findViewById(R.id.et_login);
		passwordField = loginView.findViewById(R.id.et_password);

		// Check if we have a saved instance and restore the values.
		if (savedInstanceState != null) {
			// Saved text takes priority over the arguments, so edits survive recreation.
			loginField.setText(savedInstanceState.getString("Login"));
			passwordField.setText(savedInstanceState.getString("PASSWORD"));
		} else {
			loginField.setText(getArguments().getString("Login"));
			passwordField.setText(getArguments().getString("PASSWORD"));
		}

		builder.setNeutralButton(R.string.create_account, new CreateAccountClickListener(this));

		builder.setPositiveButton(R.string.login, new LoginClickListener(this));

		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Store the current values of the EditText fields in the saved state.
		super.onSaveInstanceState(outState);
		// This relies on the fields that onCreateDialog created. The keys must match the ones read
		// there.
		outState.putString("Login", loginField.getText().toString());
		outState.putString("PASSWORD", passwordField.getText().toString());
	}
}
