/*
 * Positive-button handler of the copy-day dialog. It returns the source day and the checked days
 * to the target fragment as a RESULT_OK result.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ResultReturnListener implements DialogInterface.OnClickListener
{
  final CopyDayDialogFragment fragment;

  ResultReturnListener(CopyDayDialogFragment dayPickerFragment) {
    fragment = dayPickerFragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // This is the activity's own intent, so the extras are added to it and stay there.
    Intent intent = fragment.getActivity().getIntent();
    intent.putExtra("src_day", fragment.sourceDay);
    intent.putExtra("cb", fragment.getCheckedDays());
    fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
  }
}
