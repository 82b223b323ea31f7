/*
 * Covers a controller's parameters page and the weekly schedule editor. openParams opens the demo
 * account's device 1201, moves to the parameters entry and waits for a known row. row() finds a
 * parameter row by building row views from each visible ListView's adapter and matching their
 * text; tapRow and rowText act on what it returns. Editor dialogs are driven through their
 * buttons, then the host controller's registers and the row text are checked. The weekly-table
 * tests simulate touches with MotionEvents and the main looper, and compare schedules cell by cell
 * through changed(), which also asserts that the changed cells form one rectangle.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.helpers.WeeklyTableActivity;
import com.teldevio.android.parameters.ParamItem;
import com.teldevio.android.parameters.ParamListAdapter;
import com.teldevio.android.parameters.ParamSection;
import com.teldevio.android.parameters.ParamType;
import com.teldevio.android.weeklytable.WeeklySchedule;
import com.teldevio.android.weeklytable.WeeklyTableView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.PageKinds;

public class ParamsWeeklyTest extends HostTest {
    private static final String LABEL = "bero";
    /** The account's controller on its parameters page. */
    private DeviceActivity openParams() {
        DeviceActivity a = openDevice(accountDevice("demo", 1201, LABEL));
        tapDrawerEntry(a, R.string.devmenu_parameters);
        // The pager exists before its rows load, so the wait also needs the Hysteresis row to be
        // found.
        waitFor(() -> a.findViewById(R.id.myViewPager) != null && row(a, "Hysteresis") != null);
        return a;
    }

    /** The parameter list showing a row with the given text and that row's position, or null. */
    private static Object[] row(View root, String text) {
        // Only shown ListViews are searched, so rows on hidden pager tabs are skipped. Each row is
        // built fresh from the adapter because the list may have no laid-out children.
        if (root instanceof ListView && root.isShown()) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (showsText(list.getAdapter().getView(i, null, list), text)) {
                    // The list and the position are returned together in an Object array, and
                    // callers cast them back.
                    return new Object[] {list, i};
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Object[] found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object[] row(DeviceActivity a, String text) {
        return row(a.findViewById(R.id.myViewPager), text);
    }

    private static void tapRow(DeviceActivity a, String text) {
        Object[] found = row(a, text);
        // A missing row makes found null and throws here. Idling the main looper lets the click's
        // dialog or activity start run before the caller reads it.
        shadowOf((ListView) found[0]).performItemClick((Integer) found[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(DeviceActivity a, String name) {
        Object[] found = row(a, name);
        ListView list = (ListView) found[0];
        // A fresh view built from the adapter reflects the current data, not a stale child view.
        View view = list.getAdapter().getView((Integer) found[1], null, list);
        return ((TextView) view.findViewById(R.id.txt_ParamValue)).getText().toString();
    }

    @Test
    public void showsTabsAndRegisterValuesWithUnits() {
        DeviceActivity a = openParams();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayoutConfig);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Heating", tabs.getTabAt(0).getText().toString());
        // Rows show a value with its unit, such as "0.5 °C". Enum rows show the label, such as
        // Schedule, not the stored key.
        assertEquals("0.5 °C", rowText(a, "Hysteresis"));
        assertEquals("Schedule", rowText(a, "Operating mode"));
    }

    @Test
    public void floatEditorWritesTheValue() {
        DeviceActivity a = openParams();
        tapRow(a, "Hysteresis");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // One plus click turns 0.5 into 0.6, which is both the written register and the new row
        // text.
        dialog.findViewById(R.id.btn_ValueFloatPlus).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0.6".equals(host.controller().register(0, "hyst")) && "0.6 °C".equals(rowText(a, "Hysteresis")));
    }

    @Test
    public void enumEditorWritesTheChosenKey() {
        DeviceActivity a = openParams();
        tapRow(a, "Operating mode");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // List position 1 is written as key "1" and shown as Manual.
        shadowOf(dialog.getListView()).performItemClick(1);
        waitFor(() -> "1".equals(host.controller().register(0, "mode")) && "Manual".equals(rowText(a, "Operating mode")));
    }

    @Test
    public void thresholdsEditorWritesTheEncodedLimits() {
        DeviceActivity a = openParams();
        ((TabLayout) a.findViewById(R.id.tabLayoutConfig)).getTabAt(1).select();
        waitFor(() -> row(a, "Hot water limits") != null);
        tapRow(a, "Hot water limits");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_LO_Sp)).setText("40");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 40.0 and 55.0 as tenths (0x0190, 0x0226), periods 10 and 10, max period 60, little-endian.
        waitFor(() -> "900126020a000a003c00".equalsIgnoreCase(host.controller().register(0, "dhw_lim"))
                && "900126020a000a003c00".equalsIgnoreCase(rowText(a, "Hot water limits")));
    }

    @Test
    public void thresholdsEditorRefusesAnEmptyPeriod() {
        DeviceActivity a = openParams();
        ((TabLayout) a.findViewById(R.id.tabLayoutConfig)).getTabAt(1).select();
        waitFor(() -> row(a, "Hot water limits") != null);
        String stored = host.controller().register(0, "dhw_lim");
        tapRow(a, "Hot water limits");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_LO_Time)).setText("");
        // An empty period must be refused with a param_invalid_value toast, and the register must
        // still hold the value read before the edit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.param_invalid_value), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, host.controller().register(0, "dhw_lim"));
    }

    @Test
    public void failedWriteIsReported() {
        DeviceActivity a = openParams();
        tapRow(a, "Hysteresis");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The host is stopped before confirming, so the write fails and the activity's dialog
        // field must end up showing.
        host.stop();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.dialog != null && a.dialog.isShowing());
    }

    @Test
    public void weeklyRowWithoutItsRegisterShowsItsName() {
        DeviceActivity a = openParams();
        // A hand-built adapter with a single weeklytable item whose register is not among the
        // loaded values; its row falls back to the register name.
        ParamSection section = new ParamSection("", "");
        section.items.add(new ParamItem(0, "no_tbl", ParamType.weeklytable));
        ParamListAdapter adapter = new ParamListAdapter(a);
        adapter.setSection(section);
        adapter.setBero(a.getBero());
        assertTrue(showsText(adapter.getView(0, null, null), "no_tbl"));
    }

    /** Long-presses one point and drags to another: the selection a fill applies to. */
    private static void selectCells(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Holding the down event for 1000 ms of looper time lets the long press fire before the
        // move. All three events share the down time, so they form one gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down makes a short tap; 400 ms of idling then runs any delayed tap
        // handling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The weekly-table editor an intent of the app starts, with its table loaded. */
    private WeeklyTableActivity startEditor(Intent started) {
        assertEquals(WeeklyTableActivity.class.getName(), started.getComponent().getClassName());
        WeeklyTableActivity w = start(WeeklyTableActivity.class, started);
        // The editor loads its table asynchronously, so callers get it only once data is set.
        waitFor(() -> table(w).getData() != null);
        return w;
    }

    private static WeeklyTableView table(Activity a) {
        return (WeeklyTableView) a.findViewById(R.id.weeklytabletest);
    }

    private static WeeklySchedule week(String hex) {
        WeeklySchedule s = new WeeklySchedule();
        // The schedule is built from register hex. As scheduleCodecReadsAndWritesTheRegisterLayout
        // shows, data of the wrong length leaves it as constructed.
        s.parseData(hex);
        return s;
    }

    @Test
    public void weeklyTableFromParametersPaintsAndFillsThenSaves() {
        DeviceActivity a = openParams();
        ((TabLayout) a.findViewById(R.id.tabLayoutConfig)).getTabAt(1).select();
        waitFor(() -> row(a, "Pump schedule") != null);
        tapRow(a, "Pump schedule");
        WeeklyTableActivity w = startEditor(shadowOf(a).getNextStartedActivity());
        WeeklyTableView table = table(w);
        WeeklySchedule before = week(host.controller().register(0, "pump_tbl"));
        // Before any edit, the view's table must encode back to the register's hex.
        assertEquals(before.encodeData(), table.getData().encodeData());
        // The table is drawn once into a bitmap of its own size before it is touched.
        table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));

        // Off, then a tap in Monday's column where the pump runs; On, then a long press and a drag over
        // night slots (pump off) of the right-hand days.
        w.findViewById(R.id.btn_off).performClick();
        tap(table, 60, 330);
        // The drag starts two pixels inside the right edge, 40 pixels below mid-height, and ends
        // at the centre, so it covers the right-hand days.
        selectCells(table, table.getWidth() - 2, table.getHeight() / 2f + 40, table.getWidth() / 2f, table.getHeight() / 2f);
        w.findViewById(R.id.btn_on).performClick();
        w.findViewById(R.id.btn_Save).performClick();
        waitFor(w::isFinishing);

        WeeklySchedule after = week(host.controller().register(0, "pump_tbl"));
        // The off change must be one cell: day 0 only, with equal first and last slots, which is
        // the single tap.
        int[] off = changed(before, after, 1, 0);
        assertEquals(0, off[0]);
        assertEquals(0, off[1]);
        assertEquals(off[2], off[3]);
        int[] on = changed(before, after, 0, 1);
        // The on change must reach day 6 and span more than one day and more than one slot.
        assertEquals(6, on[1]);
        assertTrue(on[1] > on[0] && on[3] > on[2]);
    }

    /**
     * The cells that went from one value to another, which must form one rectangle:
     * {first day, last day, first slot, last slot}.
     */
    private static int[] changed(WeeklySchedule before, WeeklySchedule after, int from, int to) {
        // The box starts empty: first values above any index (7, 48) and last values below any
        // (-1), so the first match sets all four. With no match the area is (-7)*(-48)=336, not 0,
        // and the assertion fails.
        int[] box = {7, -1, 48, -1};
        int count = 0;
        for (int day = 0; day < 7; day++) {
            for (int slot = 0; slot < 48; slot++) {
                // Only cells that went exactly from "from" to "to" count; other changes are
                // ignored.
                if (before.getCell(day, slot).value == from && after.getCell(day, slot).value == to) {
                    box = new int[] {Math.min(box[0], day), Math.max(box[1], day), Math.min(box[2], slot), Math.max(box[3], slot)};
                    count++;
                }
            }
        }
        // The count equals the box area only when every cell inside the box changed. For example,
        // days 3 to 6 with slots 20 to 23 need 16 cells.
        assertEquals((box[1] - box[0] + 1) * (box[3] - box[2] + 1), count);
        return box;
    }

    @Test
    public void ltsTimerOpensTheHotWaterSchedule() {
        // Device 1302 of the PageKinds account opens directly on its LTS page, where the timer
        // button is.
        DeviceActivity a = openDevice(accountDevice(PageKinds.LOGIN, 1302, "bero_lts"));
        waitFor(() -> a.findViewById(R.id.btn_lts_hotwater_timer) != null);
        a.findViewById(R.id.btn_lts_hotwater_timer).performClick();
        WeeklyTableActivity w = startEditor(shadowOf(a).getNextStartedActivity());
        String stored = host.controller(PageKinds.LTS_SN).register(0, "p1_weeklytable");
        assertEquals(stored, table(w).getData().encodeData());

        tap(table(w), 60, 60);
        w.findViewById(R.id.btn_Save).performClick();
        waitFor(w::isFinishing);
        // One tap near the top-left must change at least one cell, so the saved hex differs from
        // the stored one.
        assertNotEquals(stored, host.controller(PageKinds.LTS_SN).register(0, "p1_weeklytable"));
    }

    @Test
    public void scheduleCodecReadsAndWritesTheRegisterLayout() {
        // Monday..Friday: comfort (2) from 06:00 to 08:00; Saturday: comfort from 07:00.
        String hex = host.controller().register(100, "tbl");
        WeeklySchedule week = week(hex);
        // Slots are half hours, so slot 12 is 06:00, slot 14 is 07:00 and slot 16 is 08:00.
        // Comfort from 06:00 to 08:00 therefore fills slots 12 to 15, and other cells hold 1.
        assertEquals(1, week.getCell(0, 11).value);
        assertEquals(2, week.getCell(0, 12).value);
        assertEquals(2, week.getCell(4, 15).value);
        assertEquals(1, week.getCell(4, 16).value);
        assertEquals(1, week.getCell(5, 13).value);
        assertEquals(2, week.getCell(5, 14).value);
        // Encoding the parsed table gives back the same hex, so the codec round-trips.
        assertEquals(hex, week.encodeData());

        week.setCell(6, 47, 3);
        // Value 3 in the last slot of day 6 survives an encode followed by a parse.
        assertEquals(3, week(week.encodeData()).getCell(6, 47).value);
        // Data of another length leaves the table as it was.
        week.parseData("00ff");
        assertEquals(3, week.getCell(6, 47).value);
    }

    @Test
    public void tableSelectionDraggedUpwardsAndTapsAfterScrolling() {
        WeeklyTableView view = new WeeklyTableView(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(view);
        // The view is measured at 320 by 400 inside a FrameLayout, so the touch coordinates below
        // fall on cells.
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 400);
        view.setData(new WeeklySchedule());

        // From lower right to upper left: the rectangle between the two cells, whichever way it was dragged.
        selectCells(view, 300, 380, 150, 200);
        // selectValue fills the current selection, the one the drag made, with 3.
        view.selectValue(3);
        shadowOf(Looper.getMainLooper()).idle();
        int[] filled = changed(new WeeklySchedule(), view.getData(), 0, 3);
        // The fill must reach day 6 and span more than one day and more than one slot, whichever
        // direction the drag went.
        assertEquals(6, filled[1]);
        assertTrue(filled[1] > filled[0] && filled[3] > filled[2]);

        // A tap near the bottom, then a drag upwards that scrolls later slots into view and the same tap:
        // each paints the slot under the finger.
        view.setData(new WeeklySchedule());
        view.selectValue(3);
        // A tap at y=390 before any scrolling records the painted slot as low.
        tap(view, 60, 390);
        int[] low = changed(new WeeklySchedule(), view.getData(), 0, 3);
        long t = SystemClock.uptimeMillis();
        // Ten moves of 30 pixels upward, 30 ms apart, drag the table by 300 pixels. The up event
        // at y=90 ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 390, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 60, 390 - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 60, 90, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The data is reset but the scroll stays, so the same tap at y=390 now paints a later
        // slot.
        view.setData(new WeeklySchedule());
        tap(view, 60, 390);
        int[] painted = changed(new WeeklySchedule(), view.getData(), 0, 3);
        // 300 pixels scrolled are 12.5 rows of 24 pixels.
        assertTrue(painted[2] - low[2] == 12 || painted[2] - low[2] == 13);
    }
}
