/*
 * Screen for reordering rooms in a list and saving the order through a bound service. The save
 * menu action opens a non-cancelable progress dialog and runs SaveRoomOrderTask on a new thread.
 * onPause unbinds the service and closes that dialog if it exists.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.BeroService;

public class RoomSortActivity extends AppCompatActivity {
	
	RoomListAdapter adapter;
	ListView listView;
	Bero bero;
	
	AlertDialog progressDialog;
	
	private ServiceConnection connection = new RoomSortServiceConnection(this);
	
	/**
	 * Each call creates and shows a fresh dialog and starts another thread; the field holds only
	 * the newest dialog, which onPause dismisses.
	 */
	public void saveOrder() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.app_name);
		progressDialog.setMessage(getString(R.string.txt_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		new Thread(new SaveRoomOrderTask(this)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_sort);
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// The result code is set to 999 at creation, so the caller gets 999 unless something else
		// changes it.
		setResult(999);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_room_sort, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_save) {
			saveOrder();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unbindService(connection);
		
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Binding happens on every resume and is undone in onPause.
		Intent serviceIntent = new Intent(this, BeroService.class);
		bindService(serviceIntent, connection, BIND_AUTO_CREATE);
	}
}
