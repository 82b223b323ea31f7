/*
 * Shows one day of data for the current chart schema. onCreateView sets up the chart with a left
 * and a right vertical axis and a time axis, moves the calendar to today's midnight, and fills the
 * side drawer with saved schemas. The schema can come from the editor activity (onActivityResult),
 * from the drawer listeners, or from a "Register" argument in onResume. Each change goes through
 * reloadChart, which shows a blocking progress dialog and runs ChartDataLoader on a new thread.
 * The menu moves the day, picks a date, saves the schema locally, shares a PNG, or opens the
 * editor.
 */
package com.teldevio.android.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.DeviceList;
import com.teldevio.android.api.Register;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pl.dorbezo.android.chart.TouchMode;
import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.axis.AxisSide;
import pl.dorbezo.android.chart.axis.AxisVertical;
import pl.dorbezo.android.chart.series.Serie_LinePath;

public class ChartFragment extends Fragment {

    static String TAG = "Fragment_Chart";

    /**
     * Drawer list of local and remote schemas; reloaded from the database after a save or delete,
     * and fed remote entries by SchemaListUpdater.
     */
    SchemaListAdapter schemaAdapter;
    DrawerLayout drawer;
    private ListView listView;
    
    VenChart chart;
    /**
     * Day being charted, kept at midnight; onCreateView sets it to today, and the prev and next
     * menu items move it by whole days.
     */
    Calendar calendar;
    private TextView dateLabel;
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
    /**
     * Local schema store bound to the current device id; it is created in onCreateView, so it is
     * null until the view exists.
     */
    SchemaDatabase database;
    
    /**
     * Schema being charted; reloadChart does nothing while it is null. Worker threads
     * (SchemaLoadTask) and the drawer listeners assign it as well.
     */
    ChartSchema schema = null;

    private int[] colors = new int[]{
        0xffff0000,
        0xff00ff00,
        0xff0000ff,
        0xff888800,
        0xff880088,
        0xff008888,
        0xff000000,
        0xff408000,
        0xff008040
    };

    private ServiceConnection connection = new BeroServiceConnection(this);

    /**
     * Adds a line series to chart.series and returns it. The x-axis name is stored as the series
     * tag, and axis picks the vertical axis index, where 0 is left and 1 is the right axis added
     * in onCreateView.
     */
    final Serie_LinePath createSeries (String title, String xAxis, int axis, int width, int color)
    {
    	Serie_LinePath serie = new Serie_LinePath();
        serie.name = title;
        serie.color = color;
        serie.strokeWidth = width;
        serie.setTag(xAxis);
        serie.verticalAxisIndex = axis;
        serie.subtitle = "";
        serie.gapLimit = 10 * 60 * 1000;
        serie.shadowEnabled = false;
        serie.shadowColor = 0xff000000;
        serie.enabled = true;
        chart.series.add(serie);
        return serie;
    }

    /**
     * Opens a date picker on the calendar's current day. No date-set callback is given to the
     * constructor; instead the OK button's DatePickerClickListener receives the dialog itself, and
     * Cancel goes to DialogDismissListener.
     */
    private void showDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DatePickerClickListener(this, datePicker));
        datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogDismissListener(this));
        datePicker.setCancelable(true);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.show();
    }

    /**
     * Must run on the UI thread because it touches views and shows a dialog. The progress dialog
     * is handed to ChartDataLoader along with the fragment. Calls made before any schema is chosen
     * return here without effect.
     */
    final void reloadChart() {
    	if (schema==null) return;
    	
    	DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        // The label reads "<medium date> / <schema name>".
        dateLabel.setText(dateFormat.format(calendar.getTime()) + " / " + schema.name);
        AlertDialog dlg = ((DeviceActivity)getActivity()).createProgressDialog();
        dlg.setTitle(schema.name);
        dlg.setMessage(getString(R.string.PleaseWait));
        // The dialog cannot be cancelled, so the user cannot interact with the chart while the
        // loader runs.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        new Thread(new ChartDataLoader(this, dlg)).start();
    }

    /**
     * Draws the chart into a 2000 by 1000 ARGB bitmap, writes it as a PNG to one fixed file in the
     * public Pictures directory, and sends that file's Uri with ACTION_SEND. Every share
     * overwrites the same file. Any exception, such as a storage error or no app to receive the
     * intent, is only printed.
     */
    private void shareChart () {
    	// Share   Activity
    	try { 
    		File result;
    		
       		File root = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES);
       		result = new File( root.getPath() + "/frog.png");

    		Log.d("","Save to: "+result.getPath());
    		FileOutputStream fo = new FileOutputStream(result);
    		
    		Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
    		chart.drawChart(bitmap, false);
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
    		fo.close();
    		
    	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    	    sharingIntent.setType("image/*");
    	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
    	    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(result));
    	    startActivity(sharingIntent);    	    
    	} catch( Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Both getters cast the host activity to DeviceActivity, so the fragment must be attached to
     * one. Otherwise getActivity() returns null or the cast fails.
     */
    public DeviceList.Device getDevice() {
        return ((DeviceActivity) getActivity()).getDevice();
    }
    
    public Bero getBero() {
        return ((DeviceActivity) getActivity()).getBero();
    }
    
    /**
     * Request code 0 belongs to the editor started by the add and edit menu items. On RESULT_OK
     * the returned schema replaces the current one and is charted. A cancelled edit leaves the
     * schema as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if( requestCode==0)
    	{
    		if( resultCode==Activity.RESULT_OK)
    		{
    			schema=data.getParcelableExtra("ChartSchema");
    			reloadChart();
    		}
    	} else
    		super.onActivityResult(requestCode, resultCode, data);
    }	
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.chart_fragment, menu);
    }

    /**
     * Order matters here. The chart and calendar must be ready before reloadChart, and the
     * database and schemaAdapter must exist before the drawer listeners can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        ((DeviceActivity)getActivity()).setupToolbar((Toolbar) view.findViewById(R.id.toolbarChart)).setTitle(R.string.devmenu_chart);
        dateLabel = (TextView)view.findViewById(R.id.txt_chart_current_date);
        chart = (VenChart)view.findViewById(R.id.chartMain);

        chart.touchMode = TouchMode.SingleTouch;
        chart.showSerieDialog=false;

        // 0xffffff has a zero alpha byte, so the background and plot are fully transparent.
        // axisColor 0 is transparent too, while labels use opaque black 0xff000000.
        chart.style.backgroundColor = 0xffffff;
        chart.style.plotColor = 0xffffff;
        chart.style.axisColor = 0;
        chart.style.labelColor = 0xff000000;
        chart.style.borderWidth = 0;

        // Index 0 is the vertical axis the chart already has. A second axis is added at index 1
        // with its labels on the right, matching the 0/1 values SeriesConfig.axis takes.
        chart.verticalAxes.get(0).measureSize(20.0f);
        chart.verticalAxes.get(0).setStep(1.0);
        
        chart.verticalAxes.add(new AxisVertical(chart));
        chart.verticalAxes.get(1).measureSize(20.0f);
        chart.verticalAxes.get(1).setStep(1.0);
        chart.verticalAxes.get(1).labelPosition = AxisSide.Right;

        chart.horizontalAxes.get(0).measureSize(2.0f);
        chart.horizontalAxes.get(0).timeFormat = "HH:mm";
        chart.horizontalAxes.get(0).secondaryTimeFormat = "dd MMM";

        chart.redraw();
        
        // Zeroes the time fields so the calendar marks the start of the day.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        setHasOptionsMenu(true);
        database=new SchemaDatabase(getDevice().id, getActivity());
        
        drawer = (DrawerLayout)view.findViewById(R.id.drawer_layout);
        listView = (ListView)view.findViewById(R.id.chart_right_menu);
        schemaAdapter = new SchemaListAdapter(getActivity());
        listView.setAdapter( schemaAdapter);
        schemaAdapter.loadFromDatabase(getDevice().id);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        
        // On a fresh fragment the schema is still null, so this call returns at once. The drawer
        // is opened next so the user can pick a schema.
        reloadChart();
        
        drawer.openDrawer(listView);
        
        return view;
    }

    /**
     * Prev and next rely on Calendar.add rolling over month and year. For example, from the 1st of
     * a month, -1 gives the last day of the previous month. These branches then fall through to
     * super rather than returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if (id == R.id.action_chart_schema_prev) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            reloadChart();
        }else if (id == R.id.action_chart_schema_next) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            reloadChart();
        }else if (id == R.id.action_chart_schema_calendar) {
            showDatePicker();
        }else if (id == R.id.action_chart_schema_load) {
        	drawer.openDrawer( listView);
        }else if (id == R.id.action_chart_schema_save) {
            // saveSchema inserts when schema.id is negative and writes the new row id back;
            // otherwise it updates that row. The drawer list is reloaded afterwards so the change
            // appears.
            database.saveSchema(this.schema);         // save schema into database
            schemaAdapter.loadFromDatabase(getBero().deviceId);
            Toast.makeText(getActivity(), getString(R.string.schema_saved), Toast.LENGTH_SHORT).show();
        }else if (id == R.id.action_chart_share) {
	    	shareChart ();
	    	return true;
        }else if (id == R.id.action_chart_add) {
        	Intent intent = new Intent(getActivity(), ChartSchemaActivity.class);
	    	// Add opens the editor with a blank schema and edit opens it with the current one.
	    	// Both results come back through onActivityResult with request code 0.
	    	intent.putExtra("ChartSchema", new ChartSchema());
	    	startActivityForResult(intent,0);
	    	return true;
        }else if (id == R.id.action_chart_edit) {
        	Intent intent = new Intent(getActivity(), ChartSchemaActivity.class);
	    	intent.putExtra("ChartSchema", schema);
	    	startActivityForResult(intent,0);
	    	return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onPrepareOptionsMenu (Menu menu){
        MenuItem edit = menu.findItem(R.id.action_chart_edit);
        // Edit stays disabled until a schema has been chosen.
        edit.setEnabled(schema!=null);
        super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // When the arguments carry a "Register" and no schema is set yet, the schema becomes a
        // single series for that register; a schema from the editor or the drawer stays.
        Bundle args = getArguments();
        if( args != null && this.schema == null)
        {
        	Register r = (Register) args.get("Register");
        	this.schema = new ChartSchema();
        	this.schema.params.add(new SeriesConfig( r));
        	reloadChart();
        }
        
        // On every resume the remote schema list is fetched on a worker thread. SchemaListLoader
        // posts the result back to the UI thread.
        new Thread(new SchemaListLoader(this)).start();
    }
    
}
