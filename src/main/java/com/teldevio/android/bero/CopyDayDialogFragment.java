/*
 * Non-cancelable dialog that shows seven day checkboxes, with the box of the source day disabled.
 * newInstance packs the title and source day into the arguments and sets the target fragment.
 * onCreateDialog builds the boxes and restores the checked states that onSaveInstanceState keeps
 * under "cb". Cancel and OK go to CopyDayCancelListener and ResultReturnListener, each given this
 * fragment, and getCheckedDays exposes the box states.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import co.cloudman.android.app.R;

public class CopyDayDialogFragment extends DialogFragment {
	
	public static CopyDayDialogFragment newInstance(Fragment parent, int requestCode, String title, int srcDay) { 
		CopyDayDialogFragment frag = new CopyDayDialogFragment();

		Bundle args = new Bundle();
		args.putString("Title", title);
		args.putInt("src_day", srcDay);

		frag.setArguments(args);        
		frag.setCancelable(false);
		frag.setTargetFragment(parent, requestCode);

		return frag;
	}
	
	public CopyDayDialogFragment() {
		
	}
	
	private CheckBox[] dayBoxes;
	/**
	 * Stays -1 until onCreateDialog copies src_day from the arguments.
	 */
	int sourceDay = -1;
	
	/**
	 * Entry i is the state of box cb_dayi, so index 0 is cb_day0. dayBoxes is filled in
	 * onCreateDialog, so this needs that call first.
	 */
	final boolean[] getCheckedDays() {
		boolean checked[] = new boolean[7];
		
		for(int i=0;i<checked.length;i++) {
			checked[i] = dayBoxes[i].isChecked();
		}
		
		return checked;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		sourceDay = getArguments().getInt("src_day");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getArguments().getString("Title"));
		
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_copytoday, null, false);
		builder.setView(dialogView);
		
		dayBoxes = new CheckBox[] {
				(CheckBox) dialogView.findViewById(R.id.cb_day0), 
				(CheckBox) dialogView.findViewById(R.id.cb_day1),
				(CheckBox) dialogView.findViewById(R.id.cb_day2),
				(CheckBox) dialogView.findViewById(R.id.cb_day3),
				(CheckBox) dialogView.findViewById(R.id.cb_day4),
				(CheckBox) dialogView.findViewById(R.id.cb_day5),
				(CheckBox) dialogView.findViewById(R.id.cb_day6)
		};
		
		// src_day must lie in 0..6; a value such as 7 throws ArrayIndexOutOfBoundsException here.
		dayBoxes[sourceDay].setEnabled(false);
		
		if(savedInstanceState != null) {
			boolean checked[] = savedInstanceState.getBooleanArray("cb");
			for(int i=0;i<checked.length;i++) {
				dayBoxes[i].setChecked(checked[i]);
			}
		}
		
		builder.setNegativeButton(android.R.string.cancel, new CopyDayCancelListener(this));
		builder.setPositiveButton(android.R.string.ok, new ResultReturnListener(this));
		
		return builder.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBooleanArray("cb", getCheckedDays());
	}
}
