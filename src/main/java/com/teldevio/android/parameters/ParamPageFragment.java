/*
 * Shows one tab of device parameters as a list and turns a tap on a row into the matching editor.
 * Rows come from ParamsFragment.tabs at index page and are bound to the activity's Bero by
 * ParamListAdapter. PageItemClickListener passes taps to handleItem, which picks a dialog, child
 * fragment or weekly-table activity by item type. Writes go through writeValue or setValue, which
 * show a progress dialog that cannot be cancelled and run the write on a worker thread; that
 * thread's dismiss runnable closes the dialog on the UI thread.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.api.Permission;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;
import com.teldevio.android.helpers.WeeklyTableActivity;
import com.teldevio.android.helpers.WeeklyTableActivity4;

import java.util.ArrayList;

public class ParamPageFragment extends Fragment
		implements ParamChangeListener
{
	/**
	 * Index into ParamsFragment.tabs. It is read in onCreateView and kept across recreation by the
	 * saved state.
	 */
	int page = 0;
	private ListView listView;
	ParamListAdapter adapter;

	/**
	 * The register supplies the range, step and current value. The widest float range, a 0.1 step
	 * and 0.0 are passed as the fallbacks.
	 */
	private void showFloatDialog(Register r)
	{
		float min = r.getMinFloatValue(-Float.MAX_VALUE);
		float max = r.getMaxFloatValue(Float.MAX_VALUE);
		float step = r.getStepFloatValue(0.1f);
		NumberInputDialogFragment f = NumberInputDialogFragment.newInstance(r.name, r.device.deviceId, r.tid, r.getFloatValue(0.0f), min, max, step);
		f.show(getChildFragmentManager(), "");
	}

	/**
	 * A repeat of 2 opens WeeklyTableActivity; any other value opens WeeklyTableActivity4, which
	 * also gets the whole Bero as an extra. Both receive the device id and tid.
	 */
	private void openWeeklyTable(Register r, int repeat)
	{
		Intent intent = new Intent(getActivity(), (repeat == 2) ? WeeklyTableActivity.class : WeeklyTableActivity4.class);
		intent.putExtra("vid", r.device.deviceId);
		intent.putExtra("tid", r.tid);
		if (repeat != 2)
			intent.putExtra("Device", getBero());
		startActivityForResult(intent, 0);
	}

	/**
	 * Shared write path for dialogs that hold a Register. The progress dialog blocks input until
	 * WriteRegisterTask dismisses it, on success or on failure.
	 */
	void writeValue(Register r, String newValue)
	{
		AlertDialog dialog = ((DeviceActivity) getActivity()).createProgressDialog();
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getString(R.string.PleaseWait));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new WriteRegisterTask(this, r, newValue, dialog)).start();
	}

	/**
	 * Entry 0 is "---", followed by one entry per code value. A type code of 3 gives ids 0 to 3,
	 * so the list position equals the item id.
	 */
	private void showChoiceDialog(ParamType ct, final Register r)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle(r.name);
		final ArrayAdapter<ChoiceItem> choices = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.select_dialog_item);
		choices.add(new ChoiceItem(0, "---"));
		for (int c=1; c<ct.getCode()+1; c++)
		{
			// For BeroLTS every entry reuses the type text. Otherwise entry c takes the name of
			// the device 0 register named by the type text, c and "_value".
			if (getBero().productName.equals("BeroLTS"))
				choices.add(new ChoiceItem(c, ct.toString()));
			else
			{
				Register rn = getBero().getDevice(0).getRegisterByName(ct.toString()+c+"_value");
				choices.add(new ChoiceItem(c, rn.name));
			}
		}
		// The raw value is used as the checked position, which is valid because ids match
		// positions. A non-numeric value throws NumberFormatException.
		int current = Integer.parseInt(r.getRawValue());
		alertDialog.setSingleChoiceItems(choices, current, new ChoiceClickListener(this, choices, r));
		alertDialog.setNegativeButton(android.R.string.cancel, new ChoiceCancelListener(this));
		alertDialog.create().show();
	}

	final Bero getBero()
	{
		return ((DeviceActivity) getActivity()).getBero();
	}

	/**
	 * Offers one checkbox per room at devices 100 to 119 that is not already in dst_zone_id, and
	 * shows each room's current zone. The tag holds the room index i, and OK hands the boxes to
	 * AddRoomsClickListener.
	 */
	private void showAddRoomDialog(final int dst_zone_id)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Add Room");
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout linLayout = new LinearLayout(getActivity());
		linLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linLayout);
		final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
		for (int i=0; i<20; i++) //FIXME: wykrywać ilość pokojów!
		{
			VirtualDevice room = getBero().getDevice(100+i);
			if (!room.getRegisterByName("zone").getRawValue().equals(Integer.toString(dst_zone_id)))
			{
				View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_headconfig, null);
				linLayout.addView(v);
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb_Name);
				cb.setText(room.getProperty(DeviceProperty.name));
				cb.setChecked(false);
				cb.setTag(i);
				checkBoxes.add(cb);

				TextView tv = (TextView) v.findViewById(R.id.txt_CurrentZone);
				Register reg = room.getRegisterByName("zone");
				tv.setText(reg.getValue());
			}
		}
		alertDialog.setView(scrollView);
		alertDialog.setPositiveButton(android.R.string.ok, new AddRoomsClickListener(this, checkBoxes, dst_zone_id));
		alertDialog.setNegativeButton(android.R.string.cancel, new RoomCancelListener(this));
		alertDialog.show();
	}

	private void showEnumDialog(final Register r)
	{
		EnumChoiceDialogFragment f = EnumChoiceDialogFragment.newInstance(r);
		f.show(getChildFragmentManager(), "");
	}

	/**
	 * For each room (device 100 plus i) already in dst_zone_id, adds a heading and one checkbox
	 * per device 21 to 70 whose room_id equals i. Each box is tagged with its offset d, so device
	 * 25 gets tag 4.
	 */
	private void showZoneDump(final int dst_zone_id)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("DUMP zone "+dst_zone_id);
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout linLayout = new LinearLayout(getActivity());
		linLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linLayout);
		final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
		for (int i=0; i<20; i++) //FIXME: wykrywać ilość pokojów!
		{
			// wykrycie pokoju:
			VirtualDevice room = getBero().getDevice(100+i);
			if (!room.getRegisterByName("zone").getRawValue().equals(Integer.toString(dst_zone_id)))
				continue;

			TextView tv = new TextView(getActivity());
			tv.setText("Room: "+i);
			linLayout.addView(tv);

			for (int d=0; d<50; d++)
			{
				VirtualDevice dev = getBero().getDevice(21+d);
				if (!dev.getRegisterByName("room_id").getRawValue().equals(Integer.toString(i)))
					continue;

				View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_headconfig, null);
				linLayout.addView(v);
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb_Name);
				cb.setText(dev.getProperty(DeviceProperty.name));
				cb.setChecked(false);
				cb.setTag(d);
				checkBoxes.add(cb);
			}
		}
		alertDialog.setView(scrollView);
		alertDialog.setPositiveButton(android.R.string.ok, new DumpAddRoomsClickListener(this, checkBoxes, dst_zone_id));
		alertDialog.setNegativeButton(android.R.string.cancel, new DumpCancelListener(this));
		alertDialog.show();
	}

	/**
	 * Called by DismissWriteTask on the UI thread after a write, to show the refreshed values.
	 */
	protected void refresh()
	{
		adapter.setBero(getBero());
		adapter.notifyDataSetChanged();
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	/**
	 * ParamChangeListener callback for editors that report a device id and tid. It works like
	 * writeValue, but WriteValueTask also refreshes the list when done.
	 */
	@Override public void setValue(int vid, String tid, String value)
	{
		AlertDialog dialog = ((DeviceActivity) getActivity()).createProgressDialog();
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getString(R.string.PleaseWait));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new WriteValueTask(this, vid, tid, value, dialog)).start();
	}

	/**
	 * RoomInZone and TRVDump rows open zone dialogs without a permission check. Other rows look up
	 * register item.name on device item.zone and stop if it is missing.
	 */
	protected void handleItem(final ParamItem item)
	{
		if (item.type == ParamType.RoomInZone)
		{
			showAddRoomDialog(item.zone);
			return;
		}
		if (item.type == ParamType.TRVDump)
		{
			showZoneDump(item.zone);
			return;
		}

		Register r = getBero().getDevice(item.zone).getRegisterByName(item.name);
		if (r == null)
			return;

		// Only execute or write access passes; anything else gets a no-privileges toast.
		if ((r.getAccess() != Permission.execute)&&(r.getAccess() != Permission.write))
			Toast.makeText(getActivity(), R.string.no_privileges, Toast.LENGTH_SHORT).show();
		else
		{
			switch (item.type)
			{
				case valuefloat:
					showFloatDialog(r);
					break;
				case weeklytable:
					openWeeklyTable(r, 2);
					break;
				case weeklytable4:
					openWeeklyTable(r, 4);
					break;
				case valueenum:
					showEnumDialog(r);
					break;
				case ai: case di: case out:
					showChoiceDialog(item.type, r);
					break;
				// auto rows, built from the parameter XML, pick the editor from the register's
				// type and need write access specifically. An execute-only register therefore gets
				// the read-only toast.
				case auto:
				{
					if (r.getAccess() == Permission.write)
					{
						if (r.type.equals("enum"))
							showEnumDialog(r);
						else if (r.type.equals("float"))
							showFloatDialog(r);
						else if (r.type.equals("thresholds"))
						{
							ThresholdsDialogFragment f = ThresholdsDialogFragment.newInstance(r.device.deviceId, r.tid, r.getRawValue());
							f.show(getChildFragmentManager(), "");
						}
						else if (r.type.equals("weeklytable"))
							openWeeklyTable(r, 2);
						else
							Log.e("", "Nie obs\u0142ugiwany typ parametru: "+r.type);
					}
					else
					{
						Toast.makeText(getActivity(), R.string.read_only_value, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			page = savedInstanceState.getInt("page");
		}
		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		listView = new ListView(getActivity());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			listView.setNestedScrollingEnabled(true);
		adapter = new ParamListAdapter(getActivity());
		// Needs ParamsFragment to have filled the static tabs list first, and page must be a valid
		// index into it.
		ParamSection ps = ParamsFragment.tabs.get(page);
		adapter.setSection(ps);
		adapter.setBero(getBero());
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PageItemClickListener(this));
		return listView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		adapter.setBero(getBero());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
	}
}
