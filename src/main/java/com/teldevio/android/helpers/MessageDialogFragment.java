/*
 * Shows a cancelable alert with a title, a message and an OK button. newInstance stores the title
 * and message in the fragment's arguments Bundle, and onCreateDialog reads them back, so the text
 * survives when the system recreates the fragment.
 */
package com.teldevio.android.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment {
	public static MessageDialogFragment newInstance(String title, String msg) {
		MessageDialogFragment frg=new MessageDialogFragment();

		Bundle args=new Bundle();
		args.putString("title", title);
		args.putString("msg", msg);
		
		frg.setArguments(args);
	
		return frg;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments exist only when newInstance built the fragment; with the plain constructor,
		// getArguments() returns null and this line throws.
		String title=getArguments().getString("title");
		String msg=getArguments().getString("msg");
		
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle(title).setMessage(msg)
			.setCancelable(true)
			.setPositiveButton(getString(android.R.string.ok),new DialogOkListener(this));
		return builder.create();
	}
}
