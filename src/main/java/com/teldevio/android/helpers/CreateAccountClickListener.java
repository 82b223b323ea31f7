/*
 * Handles the login dialog's create-account button by opening the create_account_link string
 * resource with an ACTION_VIEW intent.
 */
package com.teldevio.android.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import co.cloudman.android.app.R;

class CreateAccountClickListener implements DialogInterface.OnClickListener {
	final LoginDialogFragment fragment;

	CreateAccountClickListener(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.create_account_link)));
			fragment.startActivity(webIntent);
		} catch (Exception e) {
			// Any failure, such as no app being able to view the link, is printed and swallowed,
			// so the click then does nothing.
			e.printStackTrace();
		}
	}

}
