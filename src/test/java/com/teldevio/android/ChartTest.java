/*
 * Robolectric tests for the device chart screen and the chart library under it. The tests open the
 * account's controller on its chart page and pick schemas from the right-hand drawer. They drive
 * the schema editor activity, hand its result back to the device activity and check the plotted
 * series and axes. The helpers at the top find drawer rows, load a schema until the VenChart holds
 * the expected series, and synthesise touches. The last tests build VenChart, Axis, Serie_LinePath
 * and ChartSchema directly, with no server, to check zoom undo, ranges from values, axis layout,
 * XML round trips and smoothing.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import co.cloudman.android.app.R;

import com.teldevio.android.chart.ChartFragment;
import com.teldevio.android.chart.ChartSchema;
import com.teldevio.android.chart.ChartSchemaActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pl.dorbezo.android.chart.VenChart;
import pl.dorbezo.android.chart.axis.Axis;
import pl.dorbezo.android.chart.axis.AxisMode;
import pl.dorbezo.android.chart.series.Serie_LinePath;
import pl.dorbezo.android.resources.ViewIds;


public class ChartTest extends HostTest {
    /**
     * Device label passed to accountDevice when the chart's controller is opened.
     */
    private static final String LABEL = "bero";
    /** The account's controller on its chart page, the drawer's schema list filled from the server. */
    private DeviceActivity openChart() {
        // Opens account "demo", controller 1201, then switches to the chart page through the
        // drawer entry.
        DeviceActivity a = openDevice(accountDevice("demo", 1201, LABEL));
        tapDrawerEntry(a, R.string.devmenu_chart);
        // Both conditions are needed: the chart view exists before the drawer's schema list has
        // arrived, and the tests look rows up by text straight afterwards.
        waitFor(() -> a.findViewById(R.id.chartMain) != null && schemaRow(a, "Temperatures") >= 0);
        return a;
    }

    /** The drawer row showing the given text, or -1. */
    private static int schemaRow(Activity a, String text) {
        // Rows are built with getView(i, null, list) rather than read from the list's children, so
        // a row is found even when the ListView was never laid out.
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (showsText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        // A caller that passes -1 on to performItemClick or assertEquals gets a failing test
        // rather than a silent wrong row.
        return -1;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.chart_right_menu);
    }

    private static VenChart chart(Activity a) {
        return (VenChart) a.findViewById(R.id.chartMain);
    }

    /** Picks a schema in the drawer and waits until its series have data. */
    private static VenChart load(Activity a, int row, int series) {
        // The click starts an asynchronous load, so the chart's series are not ready on return.
        shadowOf(list(a)).performItemClick(row);
        // Requiring more than one point on the first series keeps the wait going past a chart that
        // already has its series but not yet their values.
        waitFor(() -> chart(a).series.size() == series && chart(a).series.get(0).getPointCount() > 1);
        return chart(a);
    }

    /**
     * Local midnight, counted back from today: midnight(0) is the start of today, midnight(1) the
     * start of yesterday, and midnight(-1) the start of tomorrow, so midnight(0)..midnight(-1) is
     * exactly today's 24 hours.
     */
    private static long midnight(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Calendar.add rolls month and year over, so going one day back from the 1st gives the
        // last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }

    /**
     * Down, move and up share one down time and are 100 ms apart, as one gesture; with equal start
     * and end points the gesture is a tap.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Two touches within half a second (wall clock) are a double tap to the chart. */
    private static void pauseBetweenTouches() {
        try {
            // 600 ms is above the half second named in the comment, and Thread.sleep waits in real
            // time, which a paused Robolectric clock would not.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failure instead of shortening the pause and letting
            // a double tap through.
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawsADayOfAServerSchemaAndZoomsIntoIt() {
        DeviceActivity a = openChart();
        VenChart chart = load(a, schemaRow(a, "Temperatures"), 3);
        // The schema has three series; the third is the one plotted against the second vertical
        // axis, index 1.
        assertEquals("Temperature", chart.series.get(0).name);
        assertEquals(1, chart.series.get(2).verticalAxisIndex);
        // The date line above the chart carries the loaded schema's name.
        assertTrue(showsText(a.findViewById(R.id.txt_chart_current_date), "Temperatures"));
        Axis time = chart.horizontalAxes.get(0);
        // The time axis starts on today's midnight and ends on tomorrow's, one whole day.
        assertEquals(midnight(0), time.getMin(), 0);
        assertEquals(midnight(-1), time.getMax(), 0);

        // A drag from left to right zooms in on the selected hours; the reverse drag undoes it.
        Rect plot = chart.getChartRect();
        // Guards the drags below: with a narrow plot the 10-pixel insets would overlap and select
        // nothing.
        assertTrue(plot.width() > 100);
        // Left-to-right from near the left edge to the centre narrows the time axis to the first
        // half of the day, so both limits move inside the day.
        drag(chart, plot.left + 10, plot.top + 10, plot.centerX(), plot.bottom - 10);
        assertTrue(time.getMin() > midnight(0) && time.getMax() < midnight(-1) && chart.axesChanged());
        pauseBetweenTouches();
        // A right-to-left drag across the plot restores the axes, so axesChanged turns false
        // again.
        drag(chart, plot.right - 10, plot.top + 10, plot.left + 10, plot.bottom - 10);
        assertFalse(chart.axesChanged());

        // A tap on a series label hides it; the previous day loads with the same schema.
        Serie_LinePath humidity = (Serie_LinePath) chart.series.get(2);
        // A tap in the middle of the series' label bounds switches that series off.
        drag(chart, humidity.bounds.centerX(), humidity.bounds.centerY(), humidity.bounds.centerX(), humidity.bounds.centerY());
        assertFalse(humidity.enabled);
        shadowOf(a).clickMenuItem(R.id.action_chart_schema_prev);
        // The reload counts as done only when the first series holds a value from before today,
        // which rules out the old day's data that is still loaded.
        waitFor(() -> chart.series.size() == 3 && chart.series.get(0).getMinX() < midnight(0));
        // After one step back the time axis starts on yesterday's midnight.
        assertEquals(midnight(1), time.getMin(), 0);
    }

    @Test
    public void savesLoadsAndDeletesLocalSchemas() {
        DeviceActivity a = openChart();
        // Loads a server schema, then stores its copy in the local database through the save
        // action.
        load(a, schemaRow(a, "Temperatures"), 3);
        shadowOf(a).clickMenuItem(R.id.action_chart_schema_save);
        int local = schemaRow(a, a.getString(R.string.chart_schema_local));
        // The local section heading becomes the first drawer row, and row 0 also shows the saved
        // schema's name.
        assertEquals(0, local);
        assertTrue(showsText(list(a).getAdapter().getView(0, null, list(a)), "Temperatures"));

        // The series are cleared so that three series after the next load can only come from the
        // local schema.
        chart(a).series.clear();
        assertEquals(3, load(a, local, 3).series.size());

        ListView list = list(a);
        // The long click is called directly with a null view; position and id both carry the local
        // row's index.
        list.getOnItemLongClickListener().onItemLongClick(list, null, local, local);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button, which removes the local entry,
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, schemaRow(a, a.getString(R.string.chart_schema_local)));
        // Only one drawer row remains after the delete.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The row of the editor's source list that shows the given text. */
    private static View sourceRow(ChartSchemaActivity e, String text) {
        ListView list = (ListView) e.findViewById(R.id.chart_schema_source_list);
        // Unlike schemaRow, only laid-out children are searched, and a list not yet inflated
        // counts as no match, so waitFor can poll this until the tab has drawn its rows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void editorBuildsANewSchemaThatTheChartDraws() {
        DeviceActivity a = openChart();
        shadowOf(a).clickMenuItem(R.id.action_chart_add);
        // The add action starts the editor for a result; its intent is reused both to start the
        // editor here and to deliver its reply later.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        ChartSchemaActivity e = start(ChartSchemaActivity.class, started);
        ((EditText) e.findViewById(R.id.chart_schema_name)).setText("Set points");

        ((TabLayout) e.findViewById(R.id.chart_schema_tabs)).getTabAt(1).select();
        // Tab 1 lists the sources, which arrive asynchronously.
        waitFor(() -> sourceRow(e, "Comfort temperature") != null);
        // A click on the row adds the source to the schema; the looper is idled so the row is
        // rebuilt before its cells are used.
        sourceRow(e, "Comfort temperature").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = sourceRow(e, "Comfort temperature");
        // One click on the axis cell moves the series to vertical axis 1, as the chart check at
        // the end shows.
        row.findViewById(R.id.chartschema_source_register_Axis).performClick();
        row = sourceRow(e, "Comfort temperature");
        row.findViewById(R.id.chartschema_source_register_Color).performClick();
        // The colour picker's bars are set to red 0, green 0x80, blue 0xff and alpha 0xff, giving
        // ARGB 0xff0080ff in the schema and on the drawn series.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(ViewIds.red_bar)).setProgress(0);
        ((SeekBar) picker.findViewById(ViewIds.green_bar)).setProgress(0x80);
        ((SeekBar) picker.findViewById(ViewIds.blue_bar)).setProgress(0xff);
        ((SeekBar) picker.findViewById(ViewIds.alpha_bar)).setProgress(0xff);
        picker.findViewById(ViewIds.ok).performClick();

        ((TabLayout) e.findViewById(R.id.chart_schema_tabs)).getTabAt(2).select();
        // Tab 2 holds the axis fields; the minimum typed here becomes axes[0].minScale.
        waitFor(() -> e.findViewById(R.id.chart_schema_axis_min) != null);
        ((EditText) e.findViewById(R.id.chart_schema_axis_min)).setText("15");

        shadowOf(e).clickMenuItem(R.id.action_chart_schema_done);
        // The done action ends the editor with RESULT_OK and the schema under the "ChartSchema"
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        ChartSchema schema = shadowOf(e).getResultIntent().getParcelableExtra("ChartSchema");
        assertEquals("Set points", schema.name);
        assertEquals(1, schema.params.size());
        assertEquals(0xff0080ff, schema.params.get(0).color);
        assertEquals(15, schema.axes.get(0).minScale, 0);

        // Delivers the editor's reply to the device activity as if the editor had returned, which
        // makes the chart load the new schema.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        VenChart chart = chart(a);
        waitFor(() -> chart.series.size() == 1 && chart.series.get(0).getPointCount() > 1);
        assertEquals("Comfort temperature", chart.series.get(0).name);
        assertEquals(1, chart.series.get(0).verticalAxisIndex);
        assertEquals(0xff0080ff, chart.series.get(0).color);
        // The fixed minimum of 15 is taken over by the chart's first vertical axis.
        assertEquals(15, chart.verticalAxes.get(0).getMin(), 0);
    }

    @Test
    public void colourCellOfARowSwitchedOffAgainOpensNothing() {
        DeviceActivity a = openChart();
        shadowOf(a).clickMenuItem(R.id.action_chart_add);
        ChartSchemaActivity e = start(ChartSchemaActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        ((TabLayout) e.findViewById(R.id.chart_schema_tabs)).getTabAt(1).select();
        waitFor(() -> sourceRow(e, "Comfort temperature") != null);
        // The first click adds the source and the second removes it again; each is followed by
        // idling so the row is rebound.
        sourceRow(e, "Comfort temperature").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sourceRow(e, "Comfort temperature").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shown last before the colour cell is clicked, so any new dialog would differ
        // from it.
        Dialog shown = ShadowDialog.getLatestDialog();
        sourceRow(e, "Comfort temperature").findViewById(R.id.chartschema_source_register_Color).performClick();
        // No picker opens for a source that is no longer in the schema.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverSchemaThatCannotBeFetchedIsReported() {
        DeviceActivity a = openChart();
        // With the host stopped, fetching the schema fails.
        host.stop();
        shadowOf(list(a)).performItemClick(schemaRow(a, "Temperatures"));
        // The error appears in the activity's dialog field; after that no progress dialog may
        // still be showing.
        waitFor(() -> a.dialog != null && a.dialog.isShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void editedSchemaOutlastsTheResumeOfARegisterChart() {
        DeviceActivity a = openChart();
        // A chart page built for a single register, the "hyst" register of device 0, replaces the
        // schema chart.
        ChartFragment page = new ChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("Register", a.getBero().getDevice(0).getRegisterByName("hyst"));
        page.setArguments(args);
        // commitNow puts the fragment in place at once, so the add action below reaches it.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commitNow();
        shadowOf(a).clickMenuItem(R.id.action_chart_add);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        ChartSchema edited = new ChartSchema();
        edited.name = "Set points";
        // The result arrives between pause and resume; the check is that resume does not put the
        // register's own schema back over it.
        controller(a).pause();
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // used to read the editor's result.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("ChartSchema", (Parcelable) edited));
        controller(a).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(a.findViewById(R.id.txt_chart_current_date), "Set points"));
    }

    @Test
    public void schemaXmlReadsTheServerFormatAndKeepsWhatTheEditorSets() throws Exception {
        ChartSchema server = new ChartSchema();
        // The server XML gives the colour without alpha and leaves axis 1 without a minimum.
        server.fromXml("<chart_schema name=\"Temperatures\"><series vid=\"1\" tid=\"rh\" axis=\"1\" width=\"2\" color=\"#30A050\"/></chart_schema>");
        assertEquals("Temperatures", server.name);
        assertEquals(1, server.params.size());
        assertEquals(1, server.params.get(0).deviceId);
        assertEquals("rh", server.params.get(0).name);
        // An RGB colour without alpha is read as opaque, so "#30A050" becomes 0xff30a050.
        assertEquals(0xff30a050, server.params.get(0).color);
        assertEquals(2, server.params.get(0).width);
        // A missing limit is kept as NaN, which the comment below names an automatic limit.
        assertTrue(Double.isNaN(server.axes.get(1).minScale));

        // What the local database keeps: a colour with alpha, fixed and automatic limits.
        server.params.get(0).color = 0x8000ff00;
        server.axes.get(1).title = "%";
        server.axes.get(1).maxScale = 100;
        ChartSchema local = new ChartSchema();
        local.fromXml(server.toXml());
        // Writing the parsed copy out again yields identical XML, so alpha, the title and a fixed
        // maximum beside an automatic minimum all survive.
        assertEquals(server.toXml(), local.toXml());
        assertEquals(0x8000ff00, local.params.get(0).color);
        assertEquals(100, local.axes.get(1).maxScale, 0);
        assertTrue(Double.isNaN(local.axes.get(1).minScale));
        // findParam matches a series by device id and register name.
        assertNotNull(local.findParam(1, "rh"));
    }

    @Test
    public void axisZoomStepsBackToTheDayAndGapsLeaveTheScaleAlone() {
        VenChart chart = new VenChart(RuntimeEnvironment.getApplication());
        Axis time = chart.horizontalAxes.get(0);
        // The manual range is one day in milliseconds, 0..86,400,000.
        time.setMin(AxisMode.Manual, 0);
        time.setMax(AxisMode.Manual, 86_400_000);
        // Zooms nest: 1 h..12 h, then 2 h..3 h inside it, and each undo steps back one level.
        time.zoom(3_600_000, 43_200_000);
        time.zoom(7_200_000, 10_800_000);
        time.undoZoom(false);
        assertEquals(3_600_000, time.getMin(), 0);
        assertEquals(43_200_000, time.getMax(), 0);
        time.undoZoom(false);
        // The second undo returns to the manual day and leaves the axis unzoomed.
        assertFalse(time.isZoomed());
        assertEquals(86_400_000, time.getMax(), 0);

        // An archive row without a value (NaN) is left out; the automatic scale follows the values.
        Serie_LinePath serie = new Serie_LinePath();
        serie.addValue(0, 20.5);
        // Of the three values the NaN one is dropped, leaving two points.
        serie.addValue(300_000, Double.NaN);
        serie.addValue(600_000, 21.5);
        chart.series.add(serie);
        Axis left = chart.verticalAxes.get(0);
        // The automatic range is computed from the values alone: 20.5..21.5.
        left.computeRange();
        assertEquals(2, serie.getPointCount());
        assertEquals(20.5, left.getMin(), 0);
        assertEquals(21.5, left.getMax(), 0);
    }

    @Test
    public void timeAxisTakesTheStyleSizesAndPutsItsTitleBelowTheDateLine() {
        VenChart chart = new VenChart(RuntimeEnvironment.getApplication());
        chart.style.labelSize = 20;
        chart.style.titleSize = 30;
        Axis time = chart.horizontalAxes.get(0);
        time.setMin(AxisMode.Manual, midnight(0));
        time.setMax(AxisMode.Manual, midnight(-1));
        time.secondaryTimeFormat = "dd.MM";
        time.title = "Time";
        // Expected height 2 × (20 + 2) + 30 × 1.3 = 44 + 39 = 83 pixels for a 400-pixel-wide axis.
        time.showTitle = true;
        // Two label lines of 20 + 2 pixels and 1.3 title heights.
        assertEquals(2 * 22 + 30 * 1.3f, time.measureSize(400), 0.01);

        Map<String, Float> drawn = new HashMap<String, Float>();
        // The canvas records each text's baseline y under the text, so the checks below read where
        // the date and the title went; a text drawn twice keeps its last y.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, y);
            }
        };
        time.labelRect = new Rect(0, 0, 400, 100);
        time.draw(canvas, new Rect(0, 0, 400, 100));
        // The secondary date line is drawn at y 140 and the title below it at 170, both below the
        // 100-pixel label rectangle.
        assertEquals(140, drawn.get(time.formatDate(midnight(0), "dd.MM")), 0);
        assertEquals(170, drawn.get("Time"), 0);
    }

    @Test
    public void smoothingWeighsTheFirstPointAsANeighbour() {
        Serie_LinePath serie = new Serie_LinePath();
        serie.addValue(0, 10);
        serie.addValue(60_000, 0);
        serie.addValue(120_000, 0);
        // Window 2 on three points a minute apart, with the spike only on point 0.
        serie.setSmoothingWindow(2);
        // Weight 1 on the point itself and 0.9 on each neighbour.
        assertEquals(10 * 0.9 / 2.8, serie.getSmoothedValue(1), 1e-9);
    }
}
