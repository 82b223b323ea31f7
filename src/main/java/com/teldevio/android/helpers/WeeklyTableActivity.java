/*
 * Screen for editing an on/off weekly schedule in a WeeklyTableView. The off and on buttons choose
 * which value (0 or 1) the table applies. The Save button runs WeeklyTableSaveTask on a new
 * background thread. The activity binds to BeroService in onResume and unbinds in onPause through
 * a WeeklyTableServiceConnection. The device id vid and register id tid come from intent extras.
 */
package com.teldevio.android.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.BeroService;
import com.teldevio.android.weeklytable.WeeklyTableView;

public class WeeklyTableActivity extends Activity implements View.OnClickListener {
	WeeklyTableView tableView;
	Bero device;
	int vid;
	String tid;

	private void save() {
		Log.d("","Zapis...");

		// Each press starts a separate thread, so repeated taps can run several saves at once.
		new Thread(new WeeklyTableSaveTask(WeeklyTableActivity.this)).start();
	}

	@Override
	public void onClick(View v) {
		Log.d("","Button: "+v.getId());

		// Both buttons are cleared first so only the pressed choice ends up highlighted; Save
		// leaves both cleared.
		findViewById(R.id.btn_on).setSelected(false);
		findViewById(R.id.btn_off).setSelected(false);
		
		switch(v.getId()) {
		case R.id.btn_off:
			tableView.selectValue(0);
			findViewById(R.id.btn_off).setSelected(true);
			break;

		case R.id.btn_on:
			tableView.selectValue(1);
			findViewById(R.id.btn_on).setSelected(true);
			break;

		case R.id.btn_Save:
			save();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeklytableactivity);

		tableView=findViewById(R.id.weeklytabletest);
		findViewById(R.id.btn_off).setOnClickListener(this);
		findViewById(R.id.btn_on).setOnClickListener(this);
		findViewById(R.id.btn_Save).setOnClickListener(this);
		findViewById(R.id.btn_on).setSelected(true);
		
		
		//Device Params
		vid = this.getIntent().getExtras().getInt("vid");
		tid = this.getIntent().getExtras().getString("tid");

	}
	
	@Override
	protected void onPause() {
        super.onPause();
        // Balances the bind made in onResume, so each resume/pause pair binds once and unbinds
        // once.
        unbindService(serviceConnection);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Intent i = new Intent(this, BeroService.class);
        bindService(i, serviceConnection, BIND_AUTO_CREATE);
	}
	
    /**
     * Field initialisers run when the activity is constructed, so this connection exists before
     * the first onResume binds with it.
     */
    private ServiceConnection serviceConnection = new WeeklyTableServiceConnection(this);
}
