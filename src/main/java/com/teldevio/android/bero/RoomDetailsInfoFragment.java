/*
 * Shows one room's live readings and a two-day chart of temperature, humidity, valve position and
 * setpoint. onResume registers RoomInfoReceiver and calls refreshCurrentValues and refreshChart,
 * which starts one ChartLoadTask thread running loadChartData. That method fills the series from a
 * SQLite cache, posts ChartLoadedRunnable if cached rows exist, then fetches newer archive rows,
 * caches them and queues them in fetchedPoints. ChartRefreshRunnable then adds them on the UI
 * thread via addFetchedPoints and redraws. The host activity must be a RoomDetailsActivity, since
 * room and service lookups cast to it.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.helpers.CacheHelper;
import com.teldevio.android.helpers.ProgressCircleView;
import com.teldevio.android.helpers.RingProgressDrawable;
import com.teldevio.android.weeklytable.WeeklySchedule;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pl.dorbezo.android.chart.TouchMode;
import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.axis.AxisMode;
import pl.dorbezo.android.chart.axis.AxisSide;
import pl.dorbezo.android.chart.axis.AxisVertical;
import pl.dorbezo.android.chart.series.Serie_Line;
import pl.dorbezo.android.chart.series.Serie_LinePath;

public class RoomDetailsInfoFragment extends Fragment {
	
	/**
	 * Package-private so the posted runnables can hide the spinner and redraw it after a load.
	 */
	VenChart chart;
	
	/**
	 * Each series is bound to a vertical axis built in onCreateView: temperature to axis 0,
	 * humidity to 1 and valve position to 2, while the setpoint series sets no axis index.
	 */
	private Serie_Line headPosSeries;
	private Serie_Line setpointSeries;
	private Serie_LinePath tempSeries;
	private Serie_LinePath humiditySeries;
	private CacheHelper database;
	
	private ImageView loadingIcon;
	private LinearLayout headList;
	
	private TextView currentTempValue;
	private ImageView currentTempIcon;
	
	private int[] ringDrawables = new int[] {
			R.drawable.ring_grey, R.drawable.ring_blue, R.drawable.ring_yellow, R.drawable.ring_red };
	private DecimalFormat valueFormat = new DecimalFormat("0.0");

	/**
	 * Guards refreshChart so only one load thread starts per view; it is also set true when the
	 * axes come back from saved state.
	 */
	private boolean chartLoaded = false;
	
	/**
	 * Archive rows fetched by the worker: date, temperature, humidity, valve position, setpoint.
	 */
	private ArrayList<double[]> fetchedPoints = new ArrayList<double[]>();
	
	/**
	 * Returns NaN when the attribute is absent or not a number: DOM getAttribute gives an empty
	 * string for a missing attribute, Float.parseFloat throws on it, and the empty catch swallows
	 * that, so callers test for NaN instead of handling exceptions.
	 */
	private float readFloatAttribute(Element node, String name) {
		float result = Float.NaN;
		
		try {
			result = Float.parseFloat(node.getAttribute(name));
		} catch (Exception ex) {
			
		}
		
		return result;
	}
	
	/**
	 * axisIndex selects the vertical axis the series is drawn against.
	 */
	private Serie_LinePath createPath(String title, int color, float width, int axisIndex) {
		Serie_LinePath chartSerie = new Serie_LinePath();
		chartSerie.verticalAxisIndex = axisIndex;
		chartSerie.strokeWidth = width;
		chartSerie.name = title;
		chartSerie.color = color;
		chartSerie.subtitle = "";
		// Ten minutes in milliseconds, 600000.
		chartSerie.gapLimit = (10 * 60 * 1000);
		chartSerie.glowEnabled = false;
		chartSerie.enabled = true;
		
		return chartSerie;
	}
	
	/**
	 * Shows either the spinning loading icon or the chart, never both; clearing the animation
	 * stops the rotation once the chart is back.
	 */
	void setLoadingVisible(boolean visible) {
		loadingIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		chart.setVisibility(visible ? View.GONE : View.VISIBLE);
		if (visible) 
			loadingIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
		else
			loadingIcon.setAnimation(null);
	}
	
	/**
	 * Returns null while the activity has no service, so callers check the result before using it.
	 */
	public Bero getBero() {
		if (((RoomDetailsActivity)this.getActivity()).getService() != null)
			return ((RoomDetailsActivity)this.getActivity()).getService().getBero();
		else
			return null;
	}
	
	public void showRoomDialog(RoomState room) {
		// The 3 passed here is the same value onActivityResult tests as its request code before
		// starting TempPresetResultTask.
		RoomPopupDialog dialog = RoomPopupDialog.newInstance(3, room, this);
		dialog.show(getFragmentManager(), "dialog");
	}
	
	final void refreshCurrentValues() {
		// Does nothing until both the service and the room data exist; RoomInfoReceiver calls this
		// again on updates and on service connection.
		if (getBero() == null || getRoom() == null)
			return;
		
		((TextView)getView().findViewById(R.id.txt_Room_CurrentTemp)).setText(getRoom().getCurrentTempText());
		((TextView)getView().findViewById(R.id.txt_Room_CurrentHumid)).setText(getRoom().getHumidityText());
		
		try {
			// An idle room hides the valve ring list and next-change card, then returns before the
			// icon and next-change text are rebuilt.
			currentTempIcon.setVisibility(getRoom().isIdle() ? View.INVISIBLE : View.VISIBLE);
			getView().findViewById(R.id.card_head_list).setVisibility(getRoom().isIdle() ? View.GONE : View.VISIBLE);
			getView().findViewById(R.id.card_next_change).setVisibility(getRoom().isIdle() ? View.GONE : View.VISIBLE);
			
			if (getRoom().isIdle())
				return;			
			
			// Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 0 through Sunday 6:
			// Monday gives (2-2)%7 = 0, while Sunday gives (1-2)%7 = -1 because Java's remainder
			// keeps the sign, so 7 is added to make 6.
			int todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2) % 7;
			if (todayIndex < 0) todayIndex += 7;
			
			Register tblReg = getRoom().getRoomDevice().getRegister("tbl");
			new WeeklySchedule().loadFromRegister(tblReg);
			
			try {
				if (headList != null) {
					// The circles are rebuilt only when their count differs from the number of
					// alarm devices, so routine updates only set values on the existing views.
					if (headList.getChildCount() != getRoom().alarmDevices.size()) {
						headList.removeAllViews();
						
						// Each circle is 32 dp square with 1 dp left and right margins, converted
						// to pixels by the display density.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(int)(32 * getActivity().getResources().getDisplayMetrics().density),
								(int)(32 * getActivity().getResources().getDisplayMetrics().density));
						layoutParams.setMargins((int)(1 * getActivity().getResources().getDisplayMetrics().density), 0, 
								(int)(1 * getActivity().getResources().getDisplayMetrics().density), 0);
						for (int i = 0; i < getRoom().alarmDevices.size(); i++) {
							ProgressCircleView pcv = new ProgressCircleView(getActivity());
							headList.addView(pcv, layoutParams);
						}
					}
					// Child i shows the state of alarm device i.
					for (int i = 0; i < getRoom().alarmDevices.size(); i++) {
						((ProgressCircleView)headList.getChildAt(i)).setValue(getRoom().alarmDevices.get(i).state);
					}
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
		
		// Filled ring showing the room's temperature text in the room colour; the dot count is the
		// preset index plus one, so preset 0 draws one dot.
		RingProgressDrawable progressDrawable = new RingProgressDrawable(getActivity());
		progressDrawable.setFilled(true);
		progressDrawable.setText(getRoom().getTempText());
		progressDrawable.setColor(getResources().getColor(getRoom().getColorRes()));
		progressDrawable.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		progressDrawable.setProgress(100);
		progressDrawable.setDotCount(getRoom().getTempPreset() + 1);
		currentTempIcon.setImageDrawable(progressDrawable);
		
		if (getView().findViewById(R.id.txt_roomnextchange_text) != null) {
			// A current index of -1 means no next change; the card is then INVISIBLE rather than
			// GONE, so it keeps its space in the layout.
			if (this.getRoom().getCurrentIndex() > -1) {
				getView().findViewById(R.id.room_next_change_bgd).setBackgroundColor(getResources().getColor(getRoom().getCurrentColor()));
				((TextView)getView().findViewById(R.id.txt_roomnextchange_text)).setText(getRoom().getDayLabel());
				progressDrawable = new RingProgressDrawable(getActivity());
				progressDrawable.setText(getRoom().getCurrentTemp());
				progressDrawable.setColor(getResources().getColor(getRoom().getCurrentColor()));
				progressDrawable.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
				progressDrawable.setDotCount(this.getRoom().getCurrentIndex() + 1);
				((ImageView)getView().findViewById(R.id.iv_room_nextchange_icon)).setImageDrawable(progressDrawable);
				getView().findViewById(R.id.card_next_change).setVisibility(View.VISIBLE);
			} else {
				getView().findViewById(R.id.card_next_change).setVisibility(View.INVISIBLE);
			}
		}
	}
	final void refreshChart() {
		if (getBero() == null || getRoom() == null)
			return;
		
		Log.d("RoomDetails", "refreshChart(); mChartLoaded: " + chartLoaded);
		
		// The flag is set before the thread starts, so a second call from onResume or the
		// service-connected broadcast does not start another load.
		if (!chartLoaded) {			
			chartLoaded = true;
			
			// With no host there is nothing to fetch, so both the spinner and the chart stay
			// hidden.
			if (!getBero().hasHost()) {
				loadingIcon.setVisibility(View.GONE);
				chart.setVisibility(View.GONE);
				return;
			} else {
				setLoadingVisible(true);
				new Thread(new ChartLoadTask(this)).start();
			}
		}
	}
	
	final void loadChartData() {
		Bero bero = ((RoomDetailsActivity)this.getActivity()).getService().getBero();
		RoomState room = ((RoomDetailsActivity)this.getActivity()).getRoomData();
		if (bero == null || room == null)return;
		// The window runs from midnight yesterday to midnight tomorrow: at 15:00 on the 10th,
		// startDate is the 9th at 00:00 and endDate the 11th at 00:00.
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);
		startDate.add(Calendar.DAY_OF_YEAR, -1);
		Calendar endDate = (Calendar)startDate.clone();
		endDate.add(Calendar.DAY_OF_YEAR, 2);
		
		// The visible span is the 24 hours before endDate (in that example the 10th 00:00 to the
		// 11th 00:00), while setRange lets the user scroll back over both days.
		chart.horizontalAxes.get(0).setMin(AxisMode.Manual, endDate.getTime().getTime() - (24 * 3600 * 1000));
		chart.horizontalAxes.get(0).setMax(AxisMode.Manual, endDate.getTime().getTime());
		chart.horizontalAxes.get(0).setRange(startDate.getTime().getTime(), endDate.getTime().getTime());		
		
		// Series are emptied first so a repeated load does not stack duplicate points.
		tempSeries.clear();
		humiditySeries.clear();
		headPosSeries.clear();
		setpointSeries.clear();
		
		// The valve series is shown only for rooms with at least one alarm device.
		headPosSeries.enabled = getRoom().alarmDevices.size() > 0;
		
		long lastUpdate = 0;
		SQLiteDatabase db = database.getReadableDatabase();
		// Rows come oldest first, so after the loop lastUpdate holds the newest cached date, or
		// stays 0 if the cache has no row for this device and room after startDate.
		Cursor dbCursor = db.rawQuery("SELECT Date, ValueTemp, ValueRh, ValueHeadPos, ValueTSP FROM Cache WHERE DevId = " + getBero().deviceId + " AND RoomId = " + this.getRoom().getRoomId() + " AND Date > " + startDate.getTime().getTime() + " ORDER BY Date;", null);
		while (dbCursor.moveToNext()) {
			lastUpdate = dbCursor.getLong(0);
			// A NULL column skips only that series for the row; the other series still take their
			// point.
			if(!dbCursor.isNull(1)) tempSeries.addValue(dbCursor.getLong(0), dbCursor.getFloat(1));
			if(!dbCursor.isNull(2)) humiditySeries.addValue(dbCursor.getLong(0), dbCursor.getFloat(2));
			if(!dbCursor.isNull(3)) headPosSeries.addValue(dbCursor.getLong(0), dbCursor.getFloat(3));
			if(!dbCursor.isNull(4)) setpointSeries.addValue(dbCursor.getLong(0), dbCursor.getFloat(4));
		}
		dbCursor.close();
		db.close();
		
		Activity activity = getActivity();
		// Cached points are shown at once, before any network fetch; with no cached rows the
		// spinner stays up until ChartRefreshRunnable runs.
		if(activity != null && lastUpdate > 0)
			activity.runOnUiThread(new ChartLoadedRunnable(this));
		
		
		Log.d("RoomDetails", "Last Date: " + (Calendar.getInstance().getTime().getTime() - lastUpdate));
		// The archive is asked only from the newest cached row onward, so cached data is not
		// fetched again.
		if(lastUpdate > startDate.getTime().getTime()) startDate.setTimeInMillis(lastUpdate);
		// Fetches only if the newest cached row is more than 240 seconds old; with an empty cache
		// lastUpdate is 0, so the difference is the whole current time and a fetch always happens.
		if(Calendar.getInstance().getTime().getTime() - lastUpdate > (240 * 1000))		{
			// Channel layout: 0 sensor temperature, 1 sensor humidity, 2 room device temperature,
			// then a _vtemp and _vpos pair per alarm device. Two devices give 3 + 2*2 = 7
			// channels, with the second device's pair at 5 and 6.
			String[] archiveChannels = new String[3 + (getRoom().alarmDevices.size() * 2)];
			
			archiveChannels[0] = getRoom().getSensorDevice().deviceId + "_temp";
			archiveChannels[1] = getRoom().getSensorDevice().deviceId + "_rh";
			archiveChannels[2] = getRoom().getRoomDevice().deviceId + "_temp";			
			for (int i = 0; i < getRoom().alarmDevices.size(); i++) {				
				archiveChannels[3 + (i * 2)] = (getRoom().alarmDevices.get(i)).device.deviceId + "_vtemp";
				archiveChannels[4 + (i * 2)] = (getRoom().alarmDevices.get(i)).device.deviceId + "_vpos";
			}
			
			
			// Each returned element is one timestamp, with a date attribute and one attribute per
			// channel named "c_" plus the channel name.
			NodeList archiveResult = bero.getFloatArchive(startDate, endDate, archiveChannels);
			
			Date date;
			float offsetTemp;
			float valueTemp;
			float valueRh;
			float valueHeadPos;
			float valueVtemp;

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Archive dates are read as UTC text, so getTime() yields epoch milliseconds for both
			// the cache and the chart.
			format.setTimeZone(TimeZone.getTimeZone("utc"));
	
			db = database.getWritableDatabase();
			// All inserts share one transaction, committed by setTransactionSuccessful before
			// endTransaction.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < archiveResult.getLength(); i++) {
				Element archiveEntry = (Element)archiveResult.item(i);
				try {					
					// An unparsable date throws ParseException, caught below, so only that entry
					// is skipped.
					date = format.parse(archiveEntry.getAttribute("date"));
					// Every value is reset to NaN per entry, so a missing channel never carries
					// over the previous entry's value.
					offsetTemp = Float.NaN;
					valueTemp = Float.NaN;
					valueRh = Float.NaN;
					valueHeadPos = Float.NaN;
					valueVtemp = Float.NaN;
					
					try {
						// The room device's temperature channel becomes the setpoint: it is stored
						// as ValueTSP and plotted in setpointSeries.
						offsetTemp = readFloatAttribute(archiveEntry, "c_" + archiveChannels[2]);
											
						// Without an active sensor, temperature and humidity stay NaN at this
						// point.
						if (room.getSensorDevice().isActive()) {
							valueTemp = readFloatAttribute(archiveEntry, "c_" + archiveChannels[0]);
							valueRh = readFloatAttribute(archiveEntry, "c_" + archiveChannels[1]);
						}
						
						if (room.alarmDevices.size() > 0) {
							float vtempCnt = 0;
							float vposCnt = 0;
							float vtempSum = 0;
							float vposSum = 0;
							for (int n = 0; n < room.alarmDevices.size(); n++) {
								valueVtemp = readFloatAttribute(archiveEntry, "c_" + archiveChannels[3 + (n * 2)]);
								if (!Float.isNaN(valueVtemp)) {
									vtempCnt += 1;
									vtempSum += valueVtemp;
								}									
								valueHeadPos = readFloatAttribute(archiveEntry, "c_" + archiveChannels[4 + (n * 2)]);
								if (!Float.isNaN(valueHeadPos)) {
									vposCnt += 1;
									vposSum += valueHeadPos;	
								}								
							}
							
							// Averages only the valves that reported: 20.0 and 22.0 give 21.0,
							// while NaN and 22.0 give 22.0. If none reported, 0/0 gives NaN, which
							// addFetchedPoints skips.
							valueVtemp = vtempSum / vtempCnt;
							valueHeadPos = vposSum / vposCnt;
							
							// without a temperature sensor the averaged valve temperature is used
							if (!room.getSensorDevice().isActive())
								valueTemp = valueVtemp;
						}
						
						// The chart may already show the cached rows, so the series get these on the UI
						// thread (addFetchedPoints).
						fetchedPoints.add(new double[] {date.getTime(), valueTemp, valueRh, valueHeadPos, offsetTemp});
						
						// NaN values are written as they are; CONFLICT_REPLACE makes a row that
						// clashes on a unique constraint replace the old one instead of failing.
						values.clear();
						values.put("DevId", bero.deviceId);
						values.put("RoomId", room.getRoomId());
						values.put("Date", date.getTime());
						values.put("ValueTemp", valueTemp);
						values.put("ValueTSP", offsetTemp);
						values.put("ValueRh", valueRh);
						values.put("ValueHeadPos", valueHeadPos);
						db.insertWithOnConflict("Cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
						
						
					} catch (Exception ex) {
						// A failure on one entry is logged and the loop goes on to the next.
						ex.printStackTrace();
					}				
					
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		
		// Posted even when no fetch ran; with fetchedPoints empty it only hides the spinner and
		// redraws.
		activity = getActivity();
		if (activity != null)
			activity.runOnUiThread(new ChartRefreshRunnable(this));
	}

	/**
	 * Runs on the UI thread, where the chart draws: adds the fetched archive rows to the series,
	 * skipping NaN values.
	 */
	void addFetchedPoints() {
		for (double[] row : fetchedPoints) {
			if (!Double.isNaN(row[1]))	tempSeries.addValue((long) row[0], row[1]);
			if (!Double.isNaN(row[2]))	humiditySeries.addValue((long) row[0], row[2]);
			if (!Double.isNaN(row[3]))	headPosSeries.addValue((long) row[0], row[3]);
			if (!Double.isNaN(row[4]))	setpointSeries.addValue((long) row[0], row[4]);
		}
		// Cleared so the next ChartRefreshRunnable does not add these rows again.
		fetchedPoints.clear();
	}

	public RoomState getRoom() {
		// Read from the activity on each call, so it reflects whatever room data the activity
		// holds at that moment.
		return ((RoomDetailsActivity)this.getActivity()).getRoomData();	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("RoomDetails", "onActivityResult FH: " + requestCode + " Code: " + resultCode);
		
		// Request code 3 matches the value showRoomDialog passes to the dialog; the register write
		// runs on its own thread because setRegister calls the device API.
		if (requestCode == 3) {
			new Thread(new TempPresetResultTask(this, data)).start();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_room_details_info, container, false);
		
		this.headList = (LinearLayout)rootView.findViewById(R.id.ll_HeadList);		
		
		currentTempValue = (TextView)rootView.findViewById(R.id.current_temp_value);
		currentTempIcon = (ImageView)rootView.findViewById(R.id.current_temp_icon);
		loadingIcon = (ImageView)rootView.findViewById(R.id.iv_chartloading);
		
		chart = (VenChart)rootView.findViewById(R.id.room_chart);
		
		chart.touchMode = TouchMode.Scroll;
		chart.showSerieDialog = false;
		chart.style.backgroundColor = 0x00FFFFFF;
		chart.style.plotColor = 0x00FFFFFF;
		chart.style.plotColor = Color.TRANSPARENT;
		chart.style.serieLabelColor = Color.BLACK;
		chart.style.showSerieLabels = true;
		chart.style.plotGradientColor = Color.TRANSPARENT;
		int legendSize = (int)(1 * 12 * getResources().getDisplayMetrics().density);
		
		// Axis 0 carries temperature, labelled on the left every 5 units in the temperature series
		// colour.
		chart.verticalAxes.get(0).setStep(5);
		chart.verticalAxes.get(0).labelPosition = AxisSide.Left;
		((AxisVertical)chart.verticalAxes.get(0)).labelOffset = (int)(10 * getResources().getDisplayMetrics().density);
		chart.verticalAxes.get(0).labelSize = legendSize;
		chart.verticalAxes.get(0).setLabelColor(Color.rgb(225, 117, 97));
		chart.verticalAxes.get(0).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		
		// Horizontal labels every 2 hours, given in milliseconds: 7200000.
		chart.horizontalAxes.get(0).setStep(2 * 60 * 60 * 1000);
		chart.horizontalAxes.get(0).labelSize = legendSize;
		chart.horizontalAxes.get(0).setLabelColor(Color.DKGRAY);		// Skalenfarbe horizontal 
		chart.horizontalAxes.get(0).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				
		// Axis 1 is added second, which is why humidity uses verticalAxisIndex 1; its labels sit
		// on the right in the humidity colour.
		AxisVertical rh = new AxisVertical(chart);
		chart.verticalAxes.add(rh);
		rh.setStep(5);
		rh.visible = true;
		rh.labelSize = legendSize;
		rh.setLabelColor(Color.rgb(145, 171, 196));
		rh.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		rh.labelPosition = AxisSide.Right;
		rh.labelOffset = (int)(10 * getResources().getDisplayMetrics().density);
		
		// Axis 2, for valve position, is not drawn; its minimum is fixed at -5 while its maximum
		// follows the data.
		AxisVertical headPos = new AxisVertical(chart);
		chart.verticalAxes.add(headPos);
		headPos.setStep(10);
		headPos.labelOffset = 1;
		headPos.visible = false;
		headPos.labelPosition = AxisSide.Right;
		headPos.fixedHeight = 100;
		headPos.maxMode = AxisMode.Auto;
		headPos.minMode = AxisMode.Manual;
		headPos.manualMin = -5;
		
		// After a configuration change the saved axis window is restored and chartLoaded is set,
		// so refreshChart starts no new load.
		if (savedInstanceState != null && savedInstanceState.containsKey("axes_h_min")) {
			chartLoaded = true;
			this.setLoadingVisible(false);
			chart.horizontalAxes.get(0).setMin(AxisMode.Manual, savedInstanceState.getDouble("axes_h_min"));
			chart.horizontalAxes.get(0).setMax(AxisMode.Manual, savedInstanceState.getDouble("axes_h_max"));
			chart.horizontalAxes.get(0).setRange(savedInstanceState.getDouble("axes_scroll_min"), savedInstanceState.getDouble("axes_scroll_max"));
		} else {
			// On a fresh view the series are created and added in the order setpoint, valve,
			// humidity, temperature.
			chartLoaded = false;
			this.setpointSeries = new Serie_Line();
			this.setpointSeries.name = getString(R.string.txt_setpoint);
			this.setpointSeries.color = Color.rgb(88, 88, 88);
			this.setpointSeries.strokeWidth = 2 * getResources().getDisplayMetrics().density;
			this.setpointSeries.baseValue = 0;
			this.setpointSeries.baseValue = 0;
			this.setpointSeries.stepped = false;
			chart.series.add(this.setpointSeries);
			
			this.headPosSeries = new Serie_Line();
			this.headPosSeries.verticalAxisIndex = 2;
			this.headPosSeries.strokeWidth = 2;
			this.headPosSeries.name = "";
			this.headPosSeries.color = Color.argb(64, 231, 164, 94);
			this.headPosSeries.subtitle  = "%";
			this.headPosSeries.stepped = true;
			this.headPosSeries.showLabels = false;
			chart.series.add(this.headPosSeries);
			
			this.humiditySeries = new Serie_LinePath();
			this.humiditySeries.verticalAxisIndex = 1;
			this.humiditySeries.strokeWidth = 1.5f * getResources().getDisplayMetrics().density;
			this.humiditySeries.name = getString(R.string.txt_rh);
			this.humiditySeries.color = Color.rgb(145, 171, 196);
			this.humiditySeries.subtitle = "";
			this.humiditySeries.gapLimit = (10 * 60 * 1000);
			this.humiditySeries.enabled = true;
			chart.series.add(this.humiditySeries);
			
			this.tempSeries = createPath(getString(R.string.txt_t), Color.rgb(225, 117, 97), 1.5f * getResources().getDisplayMetrics().density, 0);
			chart.series.add(this.tempSeries);
			
		}
		this.database = new CacheHelper(getActivity());
		// Tapping the temperature icon opens the room dialog.
		currentTempIcon.setOnClickListener(new RoomInfoClickListener(this));
		Log.d("RoomDetails", "onCreateView: mChartLoaded = " + chartLoaded);
		
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		this.getActivity().unregisterReceiver(this.infoReceiver);
		Log.d("RoomDetails", "onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Log.d("RoomDetails", "onResume");
		
		IntentFilter filter = new IntentFilter();
		// Registered before the refresh calls, so updates that arrive while the view is shown
		// reach refreshCurrentValues and refreshChart.
		filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
		filter.addAction("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED");
		this.getActivity().registerReceiver(this.infoReceiver, filter);

		refreshCurrentValues();
		refreshChart();
		
		Log.d("RoomDetails", "Series size: " + chart.series.size());
		
		chart.redraw();
	}
	
	/**
	 * Created with the fragment and reused on every resume, so the same instance is registered and
	 * later unregistered.
	 */
	private BroadcastReceiver infoReceiver = new RoomInfoReceiver(this);
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Log.d("RoomDetails", "onSaveInstanceState");
		
		if (chart != null) {
			// These keys match the ones read back in onCreateView.
			outState.putDouble("axes_h_min", chart.horizontalAxes.get(0).getMin());
			outState.putDouble("axes_h_max", chart.horizontalAxes.get(0).getMax());
			outState.putDouble("axes_scroll_min", chart.horizontalAxes.get(0).getRangeStart());
			outState.putDouble("axes_scroll_max", chart.horizontalAxes.get(0).getRangeEnd());
		}
	}
}
