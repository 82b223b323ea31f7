package com.teldevio.android.parameters;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class EnumChoiceClickListener
implements
		android.content.DialogInterface.OnClickListener {

	final EnumChoiceDialogFragment dialog;
	final ArrayAdapter adapter;

	EnumChoiceClickListener(EnumChoiceDialogFragment dialog,
			ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	/**
	 * Closes the dialog first, then sends the picked option's key for the register's tid on the
	 * register's device. Nothing is sent if the parent is not a ParamChangeListener.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		dialogInterface.dismiss();

		EnumOption option=(EnumOption) adapter.getItem(i);

		if (dialog.getParentFragment () instanceof ParamChangeListener) {
		   ((ParamChangeListener) dialog.getParentFragment())
				.setValue(dialog.getArguments().getInt("vid"), dialog.register.tid, option.value);
        }
	}
}
