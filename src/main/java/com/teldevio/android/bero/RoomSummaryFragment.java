/*
 * Shows a room's weekly schedule as day rows in a RecyclerView and edits it through dialogs whose
 * answers come back to onActivityResult under request codes 1 to 3. Each answer changes the
 * adapter's WeeklySchedule in place. refreshDays then redraws the rows and starts
 * RoomDetailsSyncTask on a new thread behind a modal progress dialog. On resume a receiver is
 * registered for the update and service-connected broadcasts, and refreshSummary reloads the room,
 * its preset labels and the table; onPause unregisters the receiver. The adapter is created in
 * onCreateView, so every refresh and edit method needs that to have run first.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.weeklytable.WeeklySchedule;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;

/**
 * Weekly table tab of a room: a header per day, expanded into its slots of equal preset. Every
 * edit is sent to the room device's "tbl" register at once.
 */
public class RoomSummaryFragment extends Fragment {

	/**
	 * Half-hour boundaries "00:00" to "24:00", indexed by slot index 0..48.
	 */
	static final String[] HOUR_LABELS = new String[49];
	static {
		// Example: i = 3 gives "0" + 1 + ":30" = "01:30"; i = 20 gives "10:00" with no leading
		// zero, and i = 48 gives "24:00".
		for (int i = 0; i < HOUR_LABELS.length; i++)
			HOUR_LABELS[i] = (i < 20 ? "0" : "") + (i / 2) + (i % 2 == 0 ? ":00" : ":30");
	}

	/**
	 * Holds the WeeklySchedule being edited and the preset labels that the slot dialogs show.
	 */
	WeeklyTableAdapter adapter;
	RecyclerView recyclerView;
	/**
	 * Handed to RoomState.formatTemp for the preset labels; the pattern gives at least one integer
	 * digit and exactly one fraction digit.
	 */
	private DecimalFormat valueFormat = new DecimalFormat("0.0");

	/**
	 * Created with the fragment and reused on every resume and pause.
	 */
	private BroadcastReceiver summaryReceiver = new SummaryReceiver(this);

	/**
	 * Returns null while the activity has no service, and every caller must check for that.
	 */
	public Bero getBero() {
		// The cast requires the fragment to be hosted by RoomDetailsActivity.
		if (((RoomDetailsActivity)this.getActivity()).getService() != null)
			return ((RoomDetailsActivity)this.getActivity()).getService().getBero();
		else
			return null;
	}

	public RoomState getRoom() {
		return ((RoomDetailsActivity)this.getActivity()).getRoomData();
	}

	/**
	 * Reloads the table and the preset labels from the room device. Does nothing until both the
	 * service and the room data exist.
	 */
	final void refreshSummary() {
		if (getBero() == null || getRoom() == null)
			return;

		// The room is reloaded first, so the temps and the "tbl" register read below come from
		// this load.
		getRoom().load(getBero());
		// Labels are indexed by level 0..3, the same as getTemps().
		for (int i = 0; i < adapter.tempLabels.length; i++)
			adapter.tempLabels[i] = RoomState.formatTemp(getRoom().getTemps()[i], valueFormat, getString(R.string.degress_sign));

		// A fresh schedule replaces the adapter's table, so any edits not yet sent are dropped.
		WeeklySchedule schedule = new WeeklySchedule();
		schedule.loadFromRegister(getRoom().getRoomDevice().getRegisterByName("tbl"));
		adapter.setTable(schedule);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the day rows from the edited table, then sends the table behind a progress dialog
	 * that RoomDetailsSyncTask closes.
	 */
	final void refreshDays() {
		adapter.setTable(adapter.getTable());
		adapter.notifyDataSetChanged();

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getString(R.string.txt_saving_changes));
		// Back and outside taps can't close it, so no further edit can start while the send runs.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The send runs off the UI thread, and the dialog is what keeps the user waiting.
		new Thread(new RoomDetailsSyncTask(this, dialog)).start();
	}

	/**
	 * Request code 1: the new range starts as the whole day at level 1 and cannot be deleted.
	 */
	final void addSlot(DayItem day) {
		// Start 0 and end 48 are HOUR_LABELS indices that cover the whole day; only the labels of
		// levels 1 to 3 are passed as choices.
		HourRangeDialogFragment.newInstance(this, 1, day.label, day.index, 0, 48, 1, false,
				adapter.tempLabels[1], adapter.tempLabels[2], adapter.tempLabels[3]).show(getFragmentManager(), "");
	}

	/**
	 * Request code 2: edits the slot's range and level, or deletes it.
	 */
	final void editSlot(DaySlot slot) {
		HourRangeDialogFragment.newInstance(this, 2, slot.day.label, slot.day.index, slot.startIndex, slot.endIndex, slot.tempLevel, true,
				adapter.tempLabels[1], adapter.tempLabels[2], adapter.tempLabels[3]).show(getFragmentManager(), "");
	}

	/**
	 * Request code 3: picks the days the source day is copied to.
	 */
	final void copyDay(DayItem day) {
		CopyDayDialogFragment.newInstance(this, 3, day.label, day.index).show(getFragmentManager(), "");
	}

	/**
	 * Asks before ClearScheduleClickListener sets the whole day to 0; it reads only the index.
	 */
	final void clearDay(int dayIndex) {
		// Example: dayIndex 0 gives (0 + 1) % 7 + 1 = 2, Monday in getWeekdays(), and dayIndex 6
		// gives 7 % 7 + 1 = 1, Sunday.
		DayItem day = new DayItem();
		day.index = dayIndex;
		// Day 0 is Monday, as in WeeklyTableAdapter.
		day.label = DateFormatSymbols.getInstance().getWeekdays()[(dayIndex + 1) % 7 + 1];

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(day.label);
		builder.setPositiveButton(R.string.delete, new ClearScheduleClickListener(this, day));
		builder.setNegativeButton(android.R.string.cancel, new ClearDayCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Level 0 from the delete button leaves the range cleared.
		if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			WeeklySchedule schedule = adapter.getTable();
			int day = data.getIntExtra("Day", 0);
			// An edited slot first gives up its old range, so a shrunk range leaves no rest behind.
			if (requestCode == 2)
				for (int i = data.getIntExtra("HourStart", 0); i < data.getIntExtra("HourStop", 0); i++)
					schedule.setCell(day, i, 0);
			// Ranges are half-open: start 12 and stop 16 set cells 12 to 15, that is 06:00 up to
			// 08:00, and stop 48 reaches the last half hour.
			for (int i = data.getIntExtra("HourStartNew", 0); i < data.getIntExtra("HourStopNew", 0); i++)
				schedule.setCell(day, i, data.getIntExtra("Level", 0));
			refreshDays();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			int srcDay = data.getIntExtra("src_day", 0);
			boolean[] checked = data.getBooleanArrayExtra("cb");
			// Each target day gets its own clone of the source row, so a later edit of one day
			// leaves the others unchanged; the source day itself is skipped.
			for (int i = 0; i < checked.length; i++)
				if (checked[i] && i != srcDay)
					adapter.getTable().setRow(i, adapter.getTable().getRow(srcDay).clone());
			refreshDays();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_room_details_weeklytable, container, false);

		// Built here, before onResume's refreshSummary fills it.
		adapter = new WeeklyTableAdapter(this);
		recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_weeklytable);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with the registration in onResume.
		this.getActivity().unregisterReceiver(this.summaryReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		filter.addAction("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED");
		// Unregistered in onPause, so broadcasts only refresh a resumed fragment.
		this.getActivity().registerReceiver(this.summaryReceiver, filter);

		// Refreshes at once, since broadcasts sent while the fragment was paused were not
		// received.
		refreshSummary();
	}
}
