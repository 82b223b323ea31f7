/*
 * Runs the device pages of three controller kinds end to end under Robolectric, against the host
 * that HostTest provides. open() looks the device up by label in the account's filtered list,
 * starts DeviceActivity with it and waits for the home page. select() then moves through the
 * drawer. The activity field is shared by these helpers and the tests, so open() must run before
 * select() or page() are used. The tile, LTS, solar and sensor-hub tests tap real views and check
 * both the rendered text and the registers the host controller stored. The last two tests drive
 * custom drawn views directly, reading private fields through reflection.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;
import com.teldevio.android.api.MainServerApi;
import com.teldevio.android.frog.FrogListFragment;
import com.teldevio.android.helpers.ProgressCircleView;
import com.teldevio.android.helpers.WeeklyTableActivity;
import com.teldevio.android.lts.LtsFragment;
import com.teldevio.android.solar.SolarDiagramView;
import com.teldevio.android.solar.SolarInfoFragment;
import com.teldevio.android.solar.SolarSchemaFragment;
import com.teldevio.android.tiles.InOutViewHolder;
import com.teldevio.android.tiles.TileFragment;
import com.teldevio.android.weeklytable.WeeklyTableView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import pl.dorbezo.android.controls.VenBarGraphMaterialDesign;
import pl.dorbezo.android.controls.VenBarGraphMaterialDesignView;
import pl.dorbezo.android.controls.VenGaugeMaterialDesignView;

import stubhost.PageKinds;

/**
 * The device pages of the tile, solar/LTS and sensor-hub controllers, opened from the pages account's list.
 * Legacy graphics: the solar diagrams' drawn texts are read back from their canvas.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PagesTest extends HostTest {
    /**
     * Set by open() and read by select(), page() and the assertions; it is null until open() has
     * run.
     */
    private DeviceActivity activity;

    /** One BeroService, bound before each test, serves every device screen the test opens. */
    @Override
    protected boolean bindsServiceForEachTest() {
        return true;
    }

    /** Opens the account's controller of this kind as the start screen lists it, and waits for its home page. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(String label, Class<T> home) throws Exception {
        // Uses the PageKinds login and password, restricted to MainActivity.DEVICE_TYPES. The loop
        // does not stop at the first match, so the last device with that exact label wins. If none
        // matches, device stays null.
        DeviceList list = new MainServerApi().getDevicesFiltered(PageKinds.LOGIN, PageKinds.PASSWORD, MainActivity.DEVICE_TYPES, "");
        DeviceList.Device device = null;
        for (int i = 0; i < list.size(); i++) {
            if (label.equals(list.getDevice(i).getLabel())) {
                device = list.getDevice(i);
            }
        }
        // Index 0 is the page the activity opens on, so select() taps nothing here and only waits.
        activity = start(DeviceActivity.class, deviceIntent(device));
        return select(0, home);
    }

    /** Taps the drawer entry at this index and waits for its page, resumed. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T select(int index, Class<T> pageClass) {
        // Entries after the first are activated through the navigation menu by item id, as a
        // drawer tap would do.
        if (index > 0) {
            Menu menu = activity.navigationView.getMenu();
            menu.performIdentifierAction(menu.getItem(index).getItemId(), 0);
        }
        // All three conditions must hold: the right page class, the page resumed, and the service
        // bound. Without them a fragment could be returned before its views or data are ready.
        waitFor(() -> pageClass.isInstance(page()) && page().isResumed() && activity.getBero() != null);
        return (T) page();
    }

    private Fragment page() {
        return page(activity);
    }

    /**
     * Measures and lays out the view at a fixed 480 by 1600 pixels, so that a RecyclerView creates
     * and binds its rows without a window. It returns the view so the call can sit inside waitFor
     * conditions and be repeated on every poll.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    /** The Button below root with this text (case ignored). */
    private static Button button(View root, String text) {
        // Depth-first in child order: the first matching Button is returned, or null when none
        // matches.
        if (root instanceof Button && ((Button) root).getText().toString().equalsIgnoreCase(text)) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The texts drawn so far into the diagram's off-screen buffer. */
    private static String drawn(SolarDiagramView diagram) {
        try {
            // bufferCanvas is private, so it is read by reflection. A missing field turns into an
            // AssertionError, which keeps the helper usable inside lambdas.
            Field f = SolarDiagramView.class.getDeclaredField("bufferCanvas");
            f.setAccessible(true);
            Canvas canvas = (Canvas) f.get(diagram);
            StringBuilder texts = new StringBuilder();
            // A diagram that has not created its buffer yet gives an empty string instead of
            // failing, so callers can poll it with waitFor.
            ShadowCanvas shadow = canvas != null ? shadowOf(canvas) : null;
            for (int i = 0; shadow != null && i < shadow.getTextHistoryCount(); i++) {
                // Texts are joined in draw order with a '|' after each, so two draws give
                // "72.4°C|55.1°C|". Callers only use contains() on the result.
                texts.append(shadow.getDrawnTextEvent(i).text).append('|');
            }
            return texts.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the button, picks the choice at this position and waits for the write's progress to close. */
    private static void pick(Button button, int choice) {
        button.performClick();
        // The condition holds at once; the call only lets waitFor do its first pass so that the
        // choice dialog exists before it is read.
        waitFor(() -> true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // The latest dialog after the item click is taken as the write's progress dialog. Waiting
        // for it to hide means the write has ended before the caller asserts register values.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    // ---- 1. tiles ----

    @Test
    public void tilesShowTheirRegistersAndTakeANewSource() throws Exception {
        TileFragment tiles = open("eCoal", TileFragment.class);
        RecyclerView grid = (RecyclerView) tiles.getView().findViewById(R.id.rv_TileList);
        // The grid is laid out again on each poll so that newly bound tiles get measured. The
        // 62.5°C text marks that register values have arrived.
        waitFor(() -> showsText(laidOut(grid), "62.5°C"));
        assertTrue(showsText(grid, "Working"));
        assertTrue(showsText(grid, "48.0°C"));
        // Position 0 is the relay tile. Each label's background is identified by the drawable
        // resource it was created from: green for the first label, red for the fourth.
        InOutViewHolder relays = (InOutViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("Feeder", relays.labelViews[0].getText().toString());
        assertEquals(R.drawable.ecoal_state_green, shadowOf(relays.labelViews[0].getBackground()).getCreatedFromResId());
        assertEquals("Floor\npump", relays.labelViews[3].getText().toString());
        assertEquals(R.drawable.ecoal_state_red, shadowOf(relays.labelViews[3].getBackground()).getCreatedFromResId());

        // Long press on the boiler tile: "Source", pick the indoor temperature.
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // The first item of the long-press menu opens the tile configuration dialog, which is then
        // the latest alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog config = ShadowAlertDialog.getLatestAlertDialog();
        Spinner sources = (Spinner) config.findViewById(R.id.ms_tileconfig_Zrodlo);
        // The source is matched by its displayed text rather than its position. When nothing
        // matches, the spinner keeps its current selection.
        for (int i = 0; i < sources.getCount(); i++) {
            if (sources.getItemAtPosition(i).toString().equals("Indoor temperature")) {
                sources.setSelection(i);
            }
        }
        waitFor(() -> true);
        config.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> showsText(laidOut(grid), "21.5°C"));
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(1).itemView, "Indoor temperature"));
        // The chosen source is stored in the default shared preferences as its register name, so
        // it survives a reload of the tiles.
        assertEquals("twew_value", PreferenceManager.getDefaultSharedPreferences(activity).getString("TILE_SRC_TID1", ""));

        // The menu: remove all, then the default tiles again.
        shadowOf(activity).clickMenuItem(R.id.action_ecoal_remove_all);
        // Removing all tiles empties the adapter synchronously, so no wait is needed before the
        // count check.
        assertEquals(0, grid.getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(R.id.action_ecoal_load_default);
        waitFor(() -> showsText(laidOut(grid), "62.5°C"));
        // Loading the defaults rewrites TILES_COUNT with the size of the default set, which is 7
        // here.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(activity).getInt("TILES_COUNT", 0));
    }

    // ---- 2. solar ----

    @Test
    public void solarDiagramShowsLiveValuesAndItsButtonsWriteTheCircuits() throws Exception {
        // LtsFragment is the home page of this controller. The solar schema is drawer entry 1 and
        // the solar info page is entry 2.
        open("bero_lts", LtsFragment.class);
        SolarSchemaFragment solar = select(1, SolarSchemaFragment.class);
        SolarDiagramView diagram = (SolarDiagramView) solar.getView().findViewById(R.id.solardiagramview);
        // The diagram draws into an off-screen canvas, so its values are read from that buffer's
        // text history rather than from view text.
        waitFor(() -> drawn(diagram).contains("72.4°C"));
        assertTrue(drawn(diagram).contains("55.1°C"));

        Button hotWater = (Button) solar.getView().findViewById(R.id.btn_solar1);
        assertEquals("HOT WATER\nSOLAR ONLY", hotWater.getText().toString());
        hotWater.performClick();
        // The button opens a PopupWindow, not a dialog, so the popup is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View timer = button(popup.getContentView(), "Timer");
        // The calendar button shares a parent view with Timer, so it is found from Timer's parent.
        assertEquals(View.VISIBLE, ((View) timer.getParent()).findViewById(R.id.button_calendar).getVisibility());
        // The register is changed on the host before On is tapped. The refresh that follows the
        // write must therefore bring 80.5°C into the diagram.
        host.controller(PageKinds.LTS_SN).setRegister(0, "ai1_value", "80.5");
        button(popup.getContentView(), "On").performClick();
        waitFor(() -> "HOT WATER\nON".equals(hotWater.getText().toString()));
        assertEquals("1", host.controller(PageKinds.LTS_SN).register(0, "hotwater"));
        waitFor(() -> drawn(diagram).contains("80.5°C"));

        // The info page reads the same controller state, so it already shows the 80.5°C set above.
        SolarInfoFragment info = select(2, SolarInfoFragment.class);
        SolarDiagramView infoDiagram = (SolarDiagramView) info.getView().findViewById(R.id.solarinfodiagramview);
        waitFor(() -> drawn(infoDiagram).contains("41.8°C"));
        assertTrue(drawn(infoDiagram).contains("80.5°C"));
        assertTrue(drawn(infoDiagram).contains("26.5°C"));
    }

    // ---- 3. LTS ----

    @Test
    public void ltsButtonsWriteTheirRegistersAndTheTimerOpensTheWeeklyTable() throws Exception {
        LtsFragment lts = open("bero_lts", LtsFragment.class);
        Button mode = (Button) lts.getView().findViewById(R.id.btn_lts_mode);
        waitFor(() -> "MODE\nAUTOMATIC".equals(mode.getText().toString()));

        // Choice 2 is shown as HOLIDAY, and the p0_mode register stores that same index as "2".
        pick(mode, 2);
        assertEquals("MODE\nHOLIDAY", mode.getText().toString());
        assertEquals("2", host.controller(PageKinds.LTS_SN).register(0, "p0_mode"));

        Button hotWater = (Button) lts.getView().findViewById(R.id.btn_lts_hotwater);
        pick(hotWater, 1);
        assertEquals("HOT WATER\nON", hotWater.getText().toString());
        assertEquals("1", host.controller(PageKinds.LTS_SN).register(0, "p1_hotwater"));

        lts.getView().findViewById(R.id.btn_lts_hotwater_timer).performClick();
        // Robolectric only records the intent, so the weekly table is started from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeeklyTableActivity.class.getName(), started.getComponent().getClassName());
        WeeklyTableActivity table = start(WeeklyTableActivity.class, started);
        WeeklyTableView days = (WeeklyTableView) table.findViewById(R.id.weeklytabletest);
        waitFor(() -> days.getData() != null);
        // A single cell of the loaded table, day 0 and slot 14, is compared with the value the
        // host's stored schedule gives it.
        assertEquals(1, days.getData().getCell(0, 14).value);
    }

    // ---- 4. frog ----

    @Test
    public void frogGridShowsActiveSensorsAndTheThresholdsDialogWritesThres() throws Exception {
        FrogListFragment frogs = open("frog_hub", FrogListFragment.class);
        RecyclerView grid = laidOut((RecyclerView) frogs.getView().findViewById(R.id.rv_FrogList));
        // The wait needs both three rows and the F1000004 serial shown, so the list is fully
        // loaded before row 1 is inspected.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && showsText(laidOut(grid), "SN: F1000004"));
        View freezer = grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(showsText(freezer, "SN: F1000002"));
        assertTrue(showsText(freezer, "-18.5°C  Bat: 15%  Sig: 60%"));
        assertTrue(showsText(freezer, "1. Low battery"));
        assertTrue(showsText(freezer, "HI:  -15.0 ( 10) LO:  -25.0 ( 10) MaxPeriod: 60"));

        freezer.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thresholds = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) thresholds.findViewById(R.id.txt_HI_Sp)).setText("-20");
        thresholds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog only appears after the positive click, so it is found first and then
        // waited on until it closes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(showsText(laidOut(grid), "HI:  -20.0 ( 10)"));
        // The register is lower-cased before comparing, so the case of the host's hex does not
        // matter.
        assertEquals("06ff38ff0a000a003c00", host.controller(PageKinds.FROG_SN).register(2, "thres").toLowerCase());
        // The reading of -18.5°C is above the new -20 HI limit, so a high-temperature alarm is now
        // listed.
        assertTrue(showsText(grid, "2. Temperature too high"));
    }

    // ---- 5. drawn views ----

    @Test
    public void tileGaugeAndBarsRedrawForANewValue() {
        VenGaugeMaterialDesignView gauge = new VenGaugeMaterialDesignView(RuntimeEnvironment.getApplication());
        // Clearing the flag before each setter isolates the invalidation that setter causes from
        // those the constructor made.
        shadowOf(gauge).clearWasInvalidated();
        gauge.setValue(60);
        assertTrue(shadowOf(gauge).wasInvalidated());
        shadowOf(gauge).clearWasInvalidated();
        gauge.setRange(0, 50);
        assertTrue(shadowOf(gauge).wasInvalidated());

        // A tile laid out with no height yet.
        VenBarGraphMaterialDesignView bar = new VenBarGraphMaterialDesignView(RuntimeEnvironment.getApplication());
        // Zero height stands for a tile that has not been measured yet; setValue must still
        // request a redraw.
        bar.layout(0, 0, 200, 0);
        shadowOf(bar).clearWasInvalidated();
        bar.setValue(40);
        assertTrue(shadowOf(bar).wasInvalidated());
    }

    @Test
    public void threadDrawnViewsDrawTheirColoursAndErrors() throws Exception {
        // The bars draw with colours set from index 5 on only.
        VenBarGraphMaterialDesign signal = new VenBarGraphMaterialDesign(RuntimeEnvironment.getApplication());
        // The colors are cleared, one is set at index 5, and the size is set to 200 by 20, so
        // renderBars has state to draw. renderBars is private and called by reflection; this part
        // only requires it to run without throwing.
        signal.clearColors();
        signal.setBarColor(5, Color.GREEN);
        signal.onSurfaceTextureSizeChanged(null, 200, 20);
        Method render = VenBarGraphMaterialDesign.class.getDeclaredMethod("renderBars");
        render.setAccessible(true);
        render.invoke(signal);

        // Once a frame is drawn, an error and then the same value again each ask for another.
        ProgressCircleView head = new ProgressCircleView(RuntimeEnvironment.getApplication());
        Field redraw = ProgressCircleView.class.getDeclaredField("needsRedraw");
        redraw.setAccessible(true);
        // Setting needsRedraw to false by hand stands for a frame already drawn. Each setter must
        // then set it to true again.
        redraw.setBoolean(head, false);
        head.setError("E");
        assertTrue(redraw.getBoolean(head));
        redraw.setBoolean(head, false);
        // setValue(0) comes right after the error, and must still ask for a redraw.
        head.setValue(0);
        assertTrue(redraw.getBoolean(head));
    }
}
