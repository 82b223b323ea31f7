/*
 * Hosts the schema editor. The three tab fragments get the same ChartSchema through the schema
 * field and change it in place, so Done returns whatever they wrote. The TabLayout and ViewPager
 * are linked both ways: tab picks go through TabSelectListener and swipes through
 * TabLayoutOnPageChangeListener. The BeroService binding is held for the activity's whole life
 * through ChartServiceConnection, which is given this activity.
 */
package com.teldevio.android.chart;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import co.cloudman.android.app.R;

import com.teldevio.android.api.BeroService;

/**
 * Edits the schema passed in the "ChartSchema" extra on three tabs (name, sources, axes). Done
 * returns the edited schema under the same extra with RESULT_OK; back or up leaves without a
 * result.
 */
public class ChartSchemaActivity extends AppCompatActivity {

    BeroService service;
    ViewPager pager;
    TabLayout tabLayout;
    /**
     * The tab fragments read this in their onCreateView, so it must be set before the pager
     * creates them, and onCreate keeps that order.
     */
    ChartSchema schema;

    /**
     * Bound from onCreate to onDestroy, so the source tab is told of the service once.
     */
    private ServiceConnection connection = new ChartServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_schema_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarChartSchema));
        ActionBar actionBar = getSupportActionBar();
        // Up is handled in onOptionsItemSelected as a plain finish.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.chart_schema_editor);

        // After a restart the edited schema is taken back, not the one first passed in.
        if (savedInstanceState != null && savedInstanceState.containsKey("ChartSchema"))
            schema = savedInstanceState.getParcelable("ChartSchema");
        else
            schema = getIntent().getParcelableExtra("ChartSchema");

        ChartPagerAdapter adapter = new ChartPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.chart_schema_pager);
        pager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.chart_schema_tabs);
        // Tabs are taken from the adapter, so their count and titles match its pages.
        for (int i = 0; i < adapter.getCount(); i++)
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, BeroService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbound before super.onDestroy, to match the bind in onCreate.
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The schema is parcelled here, so its writeToParcel must cover every field the editor
        // changes.
        outState.putParcelable("ChartSchema", schema);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chart_schema, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult leaves the result as RESULT_CANCELED.
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_chart_schema_done) {
            Intent data = new Intent();
            data.putExtra("ChartSchema", schema);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
