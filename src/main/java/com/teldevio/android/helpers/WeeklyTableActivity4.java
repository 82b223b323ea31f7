/*
 * Four-value variant of the weekly schedule editor. In onCreate it requires a "Device" parcelable,
 * and finishes if there is none. It decodes the register named by tid on device vid into a
 * WeeklySchedule and gives that to the table. Buttons btn_0 to btn_3 pick the value to paint, and
 * Save runs WeeklyTableSaveTask4 on a new thread.
 */
package com.teldevio.android.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.weeklytable.WeeklySchedule;
import com.teldevio.android.weeklytable.WeeklyTableView;

public class WeeklyTableActivity4 extends Activity implements View.OnClickListener {
	WeeklyTableView tableView;
	Bero device;
	int vid;
	String tid;

	private void save() {
		Log.d("","Zapis...");

		new Thread(new WeeklyTableSaveTask4(WeeklyTableActivity4.this)).start();
	}

	@Override
	public void onClick(View v) {
		
		// All four are cleared before the switch, so a rejected selectValue, or a Save press,
		// leaves no value button highlighted.
		findViewById(R.id.btn_0).setSelected(false);
		findViewById(R.id.btn_1).setSelected(false);
		findViewById(R.id.btn_2).setSelected(false);
		findViewById(R.id.btn_3).setSelected(false);
		
		Log.d("","Button: "+v.getId());
		
		switch(v.getId()) {
		case R.id.btn_Save:
			save();
			break;

		case R.id.btn_0:
			// A button is highlighted only when the table accepts that value.
			if(tableView.selectValue(0)) {
				v.setSelected(true);
			}
			break;

		case R.id.btn_1:
			if(tableView.selectValue(1)) {
				v.setSelected(true);
			}
			break;

		case R.id.btn_2:
			if(tableView.selectValue(2)) {
				v.setSelected(true);
			}
			break;

		case R.id.btn_3:
			if(tableView.selectValue(3)) {
				v.setSelected(true);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeklytableactivity4);

		tableView=findViewById(R.id.weeklytabletest);
		
		findViewById(R.id.btn_0).setOnClickListener(this);
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_3).setOnClickListener(this);
		findViewById(R.id.btn_Save).setOnClickListener(this);
		
		// Listeners are already set at this point, but finishing closes the screen before any
		// button can be used.
		if(this.getIntent().getExtras().getParcelable("Device")==null) {
			finish();
			return;
		}

		// Non-null here because of the check above.
		device = this.getIntent().getExtras().getParcelable("Device");
		vid = this.getIntent().getExtras().getInt("vid");
		tid = this.getIntent().getExtras().getString("tid");
		
		Register tidRegister=device.getDevice(vid).getRegister(tid);
		Log.d("","VALUE 1: "+tidRegister.getValue());

		WeeklySchedule schedule=new WeeklySchedule();
		// Decodes the register's stored value into the schedule the table edits.
		schedule.loadFromRegister(tidRegister);

		tableView.setData(schedule);
		
		// Logging the re-encoded schedule next to "VALUE 1" shows whether decoding and encoding
		// round-trip the register value.
		Log.d("","VALUE 2: "+schedule.encodeData());
	}
}
