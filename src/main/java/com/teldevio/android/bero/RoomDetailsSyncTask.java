/*
 * Background job that encodes the adapter's weekly table and writes it to the room device's "tbl"
 * register. It closes the progress dialog on success or on an ApiException, and hands the
 * exception to the activity's result dialog.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;

import com.teldevio.android.api.ApiException;

class RoomDetailsSyncTask implements Runnable
{
	final RoomSummaryFragment fragment;
	final ProgressDialog      progressDialog;

	RoomDetailsSyncTask( RoomSummaryFragment fragment, ProgressDialog dialog )
	{
		this.fragment = fragment;
		progressDialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			fragment.getBero().setRegister( fragment.getRoom().getRoomDevice().deviceId, "tbl", fragment.adapter.getTable().encodeData() );
			progressDialog.dismiss();
		}
		catch( ApiException exception )
		{
			progressDialog.dismiss();
			( (RoomDetailsActivity) fragment.getActivity() ).showResultDialog( exception );
		}
	}
}
