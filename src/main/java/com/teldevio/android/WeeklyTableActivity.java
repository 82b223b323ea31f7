/*
 * Shows and edits the weekly schedule of one room on a device passed in the launching intent.
 * onCreate reads the device and the room index, loads the room's tbl register into a
 * WeeklySchedule for the table view, and titles the screen with the room's name register. The mode
 * buttons choose which mode the table view applies, with at most one button highlighted. The save
 * action starts a WeeklyTableUpdater on a worker thread, and errors reach the UI thread through
 * showError.
 */
package com.teldevio.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.weeklytable.WeeklySchedule;
import com.teldevio.android.weeklytable.WeeklyTableView;

public class WeeklyTableActivity extends Activity implements View.OnClickListener {

    Bero device;
    WeeklyTableView tableView;
    Dialog dialog;
    /**
     * Stays -1 until onCreate reads the intent; after that it holds the RoomId extra plus 100.
     */
    int roomId = -1;

    private void save() {
		new Thread(new WeeklyTableUpdater(this)).start();
    }

    /**
     * May be called from the worker thread, but the error dialog is always built on the UI thread.
     */
    final void showError(final ApiException e) {
        this.runOnUiThread(new WeeklyErrorDialogRunnable(this,e));
    }

    @Override
    public void onClick(View v) {
        // All four buttons are cleared first, so at most the clicked one ends up selected.
        findViewById(R.id.btn1).setSelected(false);
        findViewById(R.id.btn2).setSelected(false);
        findViewById(R.id.btn3).setSelected(false);
        findViewById(R.id.btn4).setSelected(false);
        switch (v.getId())
        {
            case R.id.btn1:
            case R.id.btn_off:
                // The boolean from setMode decides whether the clicked button shows as selected;
                // when it is false, every button stays unselected.
                if(tableView.setMode(0))
                    v.setSelected(true);
                break;
            case R.id.btn2:
            case R.id.btn_on:
                if(tableView.setMode(1))
                    v.setSelected(true);
                break;
            case R.id.btn3:
                if(tableView.setMode(2))
                    v.setSelected(true);
            break;
            case R.id.btn4:
                if(tableView.setMode(3))
                    v.setSelected(true);
            break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_table);

        tableView= (WeeklyTableView)findViewById(R.id.weeklytabletest);
        tableView.setIconRes(new int[]{
                R.drawable.ring_min_grey,
                R.drawable.ring_min_blue,
                R.drawable.ring_min_yellow,
                R.drawable.ring_min_red
        });
        findViewById(R.id.btn1).setOnClickListener(this);
        // btn2 is shown selected at start, before any click.
        findViewById(R.id.btn2).setSelected(true);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);

        // Without a "Device" extra the activity closes at once.
        if( getIntent().getParcelableExtra("Device") != null )
        {
            device = getIntent().getExtras().getParcelable("Device");
            // A missing RoomId gives -100, and adding 100 turns that into 0, so the block below
            // runs only for a RoomId of 0 or more. Example: RoomId 0 becomes 100 and RoomId 3
            // becomes 103, and that offset value is what getDevice receives.
            roomId = getIntent().getExtras().getInt("RoomId", -100);
            roomId += 100;

            if(roomId >= 100)
            {
                Log.d("", "Odczyt start: " + device.getDevice(roomId).getRegister("tbl").getRawValue());
                Register reg = device.getDevice(roomId).getRegister("tbl");
                // The schedule is filled from the register before it is passed to the view, so the
                // view shows the stored table from the start.
                WeeklySchedule weekTable = new WeeklySchedule();
                weekTable.loadFromRegister(reg);
                tableView.setData(weekTable);
                setTitle("Room: " + device.getDevice(roomId).getRegister("name").getValue());
            }
        }
        else {
            finish();
            // Returns at once, so nothing below runs for a finishing activity.
            return;
        }

        // getActionBar is used without a null check, so the activity's theme must provide an
        // action bar.
        getActionBar().setDisplayHomeAsUpEnabled(false);
}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weekly_table_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save action is handled here; every other item goes to the superclass, whose
        // result is returned.
        boolean b = false;
        if(item.getItemId() == R.id.action_save)
        {
            save();
            b= true;
        }
        else
        {
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }
}
