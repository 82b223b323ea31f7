/*
 * Opens a choice dialog for one register when its button is tapped. The dialog is shown as a child
 * fragment of the LTS fragment, so its pick returns to LtsFragment.setValue through the
 * ParamChangeListener parent lookup.
 */
package com.teldevio.android.lts;

import android.view.View;

import com.teldevio.android.api.Register;
import com.teldevio.android.parameters.EnumChoiceDialogFragment;

class RegisterClickListener implements View.OnClickListener {

	final LtsFragment fragment;

	final Register register;

	RegisterClickListener(LtsFragment fragment, Register register) {
		this.fragment = fragment;
		this.register = register;

	}
	
	@Override
	public void onClick(View v) {
			EnumChoiceDialogFragment
				.newInstance(register)
				.show(fragment.getChildFragmentManager(),"");
	}
}
