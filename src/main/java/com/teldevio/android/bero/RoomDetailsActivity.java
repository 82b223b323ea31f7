/*
 * Room detail screen with three tabs (info, weekly table, config) in a view pager, showing room
 * data and alarms from a bound BeroService. onCreate reads the room id from the launch intent and
 * finishes at once when the id is missing or negative. onResume binds the service through
 * RoomServiceConnection and onPause stops and unbinds it, so each unbind follows a bind. Only one
 * managed dialog is kept in currentDialog, and errors go through runOnUiThread, so worker threads
 * can report them.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.BeroService;

import java.util.ArrayList;

public class RoomDetailsActivity extends AppCompatActivity  {
    
    ActionBar actionBar;

    protected int roomId;

    RoomPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Never assigned in this class; onPause checks it for null before calling stop.
     */
    BeroService service;
    RoomState roomData;

    
    protected Dialog currentDialog;
    Dialog errorDialog;
    
    /**
     * Lists every alarm message of the room data in a single-choice list with nothing preselected
     * and no item listener, so only OK, handled by DismissClickListener, closes it.
     */
    final void showAlarmList() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.txt_AlarmList);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        
        ArrayList<String> alarms = getRoomData().getAlarmMessages();
        
        for(String item: alarms){
            adapter.add(item);
        }

        ad.setSingleChoiceItems(adapter, -1, null);
        ad.setPositiveButton(android.R.string.ok, new DismissClickListener(this));

        ad.create().show();    
    }
    
    /**
     * Dismisses the previous managed dialog before replacing it; the new dialog is returned but
     * not shown.
     */
    protected Dialog setDialog(Dialog dialog) {
        if(currentDialog != null) {
            currentDialog.dismiss();
        }
        
        currentDialog = dialog;
        return currentDialog;
    }
    
    /**
     * The text comes from describeError with this activity as context and goes through showToast.
     */
    protected void showResultDialog(ApiException error) {
        showToast(error.describeError(this));
    }

    /** A failure that is not an ApiException is shown by its message. */
    protected void showResultDialog(Exception error) {
        showResultDialog(error instanceof ApiException ? (ApiException) error : new ApiException(error.getMessage()));
    }
    
    /**
     * Posts an ErrorDialogRunnable with the message to the UI thread, so this can be called from
     * any thread.
     */
    protected void showToast(String message) {
        runOnUiThread(new ErrorDialogRunnable(this, message));
    }
    
    public BeroService getService() {
        return service;
    }
    
    public RoomState getRoomData() {
        if(roomData == null) return null;
        
        return roomData;
    }
    
    /**
     * Follows the same replacement rule as setDialog, but creates an empty ProgressDialog; callers
     * set its text and show it.
     */
    protected Dialog showProgressDialog() {
        if(currentDialog != null) {
            currentDialog.dismiss();
        }
        
        currentDialog = new ProgressDialog(this);
        return currentDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_details);

        Bundle extra = getIntent().getExtras();        
        // A missing RoomId extra yields -1 and is treated like any negative id.
        roomId = extra.getInt("RoomId", -1);

        // finish() does not end onCreate, so return at once for a negative id.
        if(roomId < 0) {
            finish();
            return;
        }
        
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); 
        
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        tabLayout 			= (TabLayout) 		findViewById(R.id.tabLayout);
        collapsingToolbar   = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        pagerAdapter        = new RoomPagerAdapter(this, getSupportFragmentManager());
        viewPager 			= (ViewPager) 		findViewById(R.id.myViewPager);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
       	tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new RoomDetailsTabListener(this));
        
        // Tags 0, 1 and 2 follow the tab order, so a tab's tag equals its position.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.txt_info)).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.txt_weeklytable)).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.txt_config)).setTag(2));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_room_info, menu);
        
        // The alarm badge is shown only when there is at least one alarm message; its count reads
        // 0 when there is no room data.
        View count = menu.findItem(R.id.action_room_alarms_count).getActionView();
        
        menu.findItem(R.id.action_room_alarms_count).setVisible(getRoomData() != null && getRoomData().getAlarmMessages().size() > 0);
        
        ((TextView) count.findViewById(R.id.hotlist_hot)).setText((getRoomData() != null ? getRoomData().getAlarmMessages().size() : 0) + "");
        
        count.setOnClickListener(new ActivityClickListener(this));
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just finishes the activity; the event still reaches the superclass.
        if(item.getItemId() == android.R.id.home) { 
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
    
    private ServiceConnection connection = new RoomServiceConnection(this);
    
    @Override
    protected void onPause() {
        super.onPause();
        // The service is stopped before unbinding, and only when it has been set.
        if (service != null) service.stop();
        unbindService(connection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        Intent serviceIntent = new Intent(this, BeroService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // onPause.
        bindService(serviceIntent, connection, BIND_AUTO_CREATE);
        Log.w("", "BINDTEST onResume");
    }    
    

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
    
}
