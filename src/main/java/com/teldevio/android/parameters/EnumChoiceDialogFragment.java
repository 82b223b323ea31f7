/*
 * Builds a single-choice list dialog from a register's enum map, with one row per key showing the
 * label the key maps to. The register and its device id travel in the fragment arguments, so they
 * survive recreation of the fragment. EnumChoiceClickListener then sends the chosen key to the
 * parent fragment if that parent implements ParamChangeListener.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.ArrayAdapter;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Register;

import java.util.Set;

public class EnumChoiceDialogFragment extends DialogFragment {

	public static EnumChoiceDialogFragment newInstance(Register register) {
		EnumChoiceDialogFragment fragment = new EnumChoiceDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("register", register);
		// The device id is stored on its own as "vid", and the click listener reads it back when
		// sending.
		args.putInt("vid", register.device.deviceId);
		fragment.setArguments(args);
		return fragment;
	}

	Register register;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Set here, before the list is built, so the click listener can read register.tid for any
		// row tapped.
		register = getArguments().getParcelable("register");

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		builder.setTitle(register.name);

		ArrayAdapter<EnumOption> adapter = new ArrayAdapter<>(
				getActivity(),R.layout.dialog_enum_item_text);

		// Row order follows the map's key iteration order. Each EnumOption keeps the key as its
		// value and the mapped text as its label.
		for(String e:(Set<String>) register.getEnumValues ().keySet ()) {
			Log.d("","key: "+e);
			adapter.add(new EnumOption(this, e,(String) register.getEnumValues ().get (e)));
		}




		// The -1 preselects no row, so every tap is a real choice.
		builder.setSingleChoiceItems(adapter, -1, new EnumChoiceClickListener(this, adapter));

		builder.setNegativeButton(android.R.string.cancel,new CancelClickListener(this));

		return builder.create();
	}
}
