/*
 * Drives the room pages in Robolectric against the controller that HostTest's `host` serves. Each
 * test opens a device with the inherited openDevice or start, then acts on views, dialogs and
 * toolbar menus as a user would. It then uses waitFor until the controller's registers, attributes
 * or slot serials show the write, or until a failure dialog has replaced the progress. Controller
 * state that a page reads on load is set before the device is opened. The helpers at the end find
 * room cards, dialog fragments tagged "dialog" or "RADIOCFG", and lay lists out so their rows have
 * views.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.BeroService;
import com.teldevio.android.api.DeviceList;
import com.teldevio.android.bero.HomeFragment;
import com.teldevio.android.bero.HomePkFragment;
import com.teldevio.android.bero.NameEditDialog;
import com.teldevio.android.bero.RoomDetailsActivity;
import com.teldevio.android.bero.RoomPopupDialog;
import com.teldevio.android.bero.RoomSortActivity;
import com.teldevio.android.bero.RoomState;
import com.teldevio.android.bero.TempConfigDialog;
import com.teldevio.android.helpers.CacheHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubhost.StubHost;

/**
 * The room (bero) pages: home grid, boiler, room order and room details, against the stand-in.
 */
public class RoomsTest extends HostTest {
    /** The controller on the LAN as the start screen lists it, logged in as admin; its serial names the home page's picture. */
    private DeviceList.Device lanDevice() {
        DeviceList.Device d = lanDevice("admin", "admin");
        d.serial = StubHost.HOME_SN;
        return d;
    }

    /** The same controller through the account (demo/demo) and the cloud relay. */
    private DeviceList.Device accountDevice() {
        // The id 1201 is the DevId that the chart cache query in
        // roomDetailsShowChartScheduleAndConfig filters on, so the two must agree.
        DeviceList.Device d = accountDevice("demo", 1201, "bero");
        d.hardwareId = StubHost.HOME_SN;
        d.serial = StubHost.HOME_SN;
        return d;
    }

    /** Opens a room's details as a tap on its card in the home grid does. */
    private RoomDetailsActivity openRoom(DeviceList.Device d, String room) {
        DeviceActivity a = openDevice(d);
        HomeFragment home = (HomeFragment) page(a);
        // The grid fills only after the controller answers, and card returns null until then, so
        // the wait must come before the click.
        waitFor(() -> card(home, room) != null);
        card(home, room).findViewById(R.id.room_on_click).performClick();
        // The click only records the started intent on the shadow activity, so the details
        // activity is built from that intent and gets the extras the home page put in it.
        return start(RoomDetailsActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void homeShowsRoomsAndSendsTheirSettings() throws Exception {
        DeviceActivity a = openDevice(lanDevice());
        HomeFragment home = (HomeFragment) page(a);
        waitFor(() -> card(home, "Living room") != null);
        View living = card(home, "Living room");
        // The card must show the controller's temperature with one decimal and the degree sign.
        assertTrue(showsText(living, "20.8°"));

        // quick preset: the ring opens the picker, the first button is the high preset
        living.findViewById(R.id.current_temp_icon).performClick();
        // RoomPopupDialog is found through the "dialog" tag helper, which waits until its
        // AlertDialog exists before the button is clicked.
        dialog(home, RoomPopupDialog.class).findViewById(R.id.iv_btn_Room1).performClick();
        // The living room is device 100, as room 3 is device 103 below, so the preset lands in
        // register 100.
        waitFor(() -> "3".equals(host.controller().register(100, "temp_pre")));

        // presets: a long press opens the editor; three steps up on the economy preset
        card(home, "Living room").findViewById(R.id.current_temp_icon).performLongClick();
        AlertDialog temps = dialog(home, TempConfigDialog.class);
        for (int i = 0; i < 3; i++) {
            temps.findViewById(R.id.btn_t1_temp_plus).performClick();
        }
        // OK sends the edited presets. The expected 19.3 after three 0.1 steps means the economy
        // preset starts at 19.0 in the controller's data.
        temps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // steps of 0.1f build up float error in what is sent (19.300001)
        waitFor(() -> Math.abs(Float.parseFloat(host.controller().register(100, "t_lo")) - 19.3f) < 0.01f);

        // add room: the first free slot is room 3 (device 103)
        menu(home, R.id.action_home_room_add);
        // The add dialog is a plain AlertDialog, not a tagged fragment, so it is taken as the
        // latest alert dialog that Robolectric records.
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(add.getWindow().getDecorView(), EditText.class).setText("Office");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The slot counts as added once its enable register holds a value, and waiting on it
        // guarantees the name write has also arrived before the assertion.
        waitFor(() -> "0".equals(host.controller().register(103, "enable")));
        assertEquals("Office", host.controller().register(103, "name"));

        // rename the controller
        menu(home, R.id.action_rename_device);
        AlertDialog rename = dialog(home, NameEditDialog.class);
        find(rename.getWindow().getDecorView(), EditText.class).setText("Upstairs");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The controller's own name lives in register 0, not in any room device.
        waitFor(() -> "Upstairs".equals(host.controller().register(0, "device_name")));

        // head details: the toggle is kept and the cards list the heads
        menu(home, R.id.action_home_show_heads_state);
        // The heads toggle is kept under this key in the default shared preferences, so it
        // survives a restart of the page.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("com.teldevio.android.bero.Fragment_Home.HEADS_VISIBLE", false));
        // Two child rows match the two heads, 21 and 22, that the living room has in the config
        // tests.
        assertEquals(2, ((ViewGroup) card(home, "Living room").findViewById(R.id.ll_room_HeadList)).getChildCount());

        // header image: the picked picture is shown and kept in the cache
        menu(home, R.id.action_home_select_image);
        File picked = new File(a.getCacheDir(), "picked.png");
        // An 8×8 PNG is written into the cache directory so the picker's result points at a real,
        // readable image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        // receiveResult hands the file Uri to the activity as the answer to the picker it started,
        // as the gallery would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        File kept = new File(a.getCacheDir(), "backgroung_image_" + StubHost.HOME_SN);
        // A missing file has length 0, so this waits until the copy exists and has content.
        waitFor(() -> kept.length() > 0);
    }

    @Test
    public void boilerShowsItsStateAndIsRemovedAndPaired() {
        DeviceActivity a = openDevice(lanDevice());
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(1, 0);
        // The wait checks that menu id 1 has switched to HomePkFragment, that its view exists and
        // that the boiler state from the controller is shown.
        waitFor(() -> page(a) instanceof HomePkFragment && page(a).getView() != null && state(page(a)).endsWith("Heating"));
        Fragment boiler = page(a);

        menu(boiler, R.id.action_home_pk_remove);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal must both clear slot 71's serial on the controller and switch the state text to
        // "not connected", and the two are checked together.
        waitFor(() -> "".equals(host.controller().slotSerial(71))
                && state(boiler).equals(a.getString(R.string.burner_not_connected)));

        Button pair = (Button) boiler.getView().findViewById(R.id.btn_add_pk);
        // The pair button shows only while no boiler is paired.
        assertEquals(View.VISIBLE, pair.getVisibility());
        pair.performClick();
        // Pairing writes a serial into slot 71 again and brings back the heating state, after
        // which the button must hide.
        waitFor(() -> !"".equals(host.controller().slotSerial(71)) && state(boiler).endsWith("Heating"));
        assertEquals(View.GONE, pair.getVisibility());
    }

    @Test
    public void roomOrderIsDraggedAndSaved() {
        DeviceActivity a = openDevice(lanDevice());
        menu(page(a), R.id.action_home_room_order);
        // The order screen is started for a result, so it is built from the intent waiting in the
        // shadow's started-for-result queue.
        RoomSortActivity sort = start(RoomSortActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        ListView list = (ListView) sort.findViewById(R.id.ll_room_list);
        // Three rows are the three enabled rooms, 100 to 102.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);

        // drag the bedroom (last) onto the living room (first): it goes before it
        View bedroom = list.getChildAt(2);
        // The long click starts the row's drag handling before the drag events arrive.
        bedroom.performLongClick();
        // The target gets DRAG_STARTED before DROP, the order a real drag follows, and both carry
        // the dragged row's tag as local state.
        drag(list.getChildAt(0), DragEvent.ACTION_DRAG_STARTED, bedroom.getTag());
        drag(list.getChildAt(0), DragEvent.ACTION_DROP, bedroom.getTag());
        assertEquals("Bedroom", ((RoomState) list.getAdapter().getItem(0)).getRoomName());

        ((Toolbar) sort.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        waitFor(sort::isFinishing);
        // On save, each room's enable register takes its new position. Bedroom (102) moves to 0,
        // and rooms 100 and 101 shift down to 1 and 2.
        assertEquals("0", host.controller().register(102, "enable"));
        assertEquals("1", host.controller().register(100, "enable"));
        assertEquals("2", host.controller().register(101, "enable"));
    }

    @Test
    public void roomDetailsShowChartScheduleAndConfig() {
        // Monday: the low preset until 23:30, then the high one
        host.controller().setRegister(100, "tbl", "55".repeat(11) + "D5" + "00".repeat(72));
        // The account device is used so the chart has to come through the relay's archive.
        RoomDetailsActivity details = openRoom(accountDevice(), "Living room");

        // info: the 48-hour chart comes from the relay's archive and is kept in the local cache
        waitFor(() -> details.findViewById(R.id.room_chart).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.iv_chartloading).getVisibility() == View.GONE);
        Cursor cached = new CacheHelper(details).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM Cache WHERE DevId = ? AND RoomId = ?", new String[] {"1201", "0"});
        cached.moveToFirst();
        assertTrue(cached.getInt(0) > 0);
        // The cursor is closed so the helper's database is not left with an open query.
        cached.close();

        // weekly table: open Monday and clear it
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView week = (RecyclerView) details.findViewById(R.id.rv_weeklytable);
        // layout gives the weekly list real view holders. Tapping position 0 opens Monday, and its
        // rows then follow at positions 1 to 3.
        layout(week).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(showsText(layout(week).findViewHolderForAdapterPosition(2).itemView, "00:00 - 23:30"));
        assertTrue(showsText(layout(week).findViewHolderForAdapterPosition(3).itemView, "23:30 - 24:00"));
        // The row at position 1 carries the day's clear button, and the confirm dialog follows.
        layout(week).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_wti_clear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The table set above starts with 24 characters (eleven "55" plus "D5"), so all zeros in
        // that prefix show the cleared part was written back.
        waitFor(() -> host.controller().register(100, "tbl").startsWith("000000000000000000000000"));

        // config: rename the room, which also names its sensor
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ListView config = (ListView) details.findViewById(R.id.ll_room_config_rf_list);
        waitFor(() -> config.getCount() > 0);
        // Item 0 of the config list is the room name.
        shadowOf(config).performItemClick(0);
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Lounge");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The room's sensor, attribute 1, is renamed with the room's name plus " (T/RH)".
        waitFor(() -> "Lounge (T/RH)".equals(host.controller().attribute(1, "name")));
        assertEquals("Lounge", host.controller().register(100, "name"));
    }

    @Test
    public void addingARoomBeyondTwentyOnlySaysTheLimit() {
        // Rooms 3 to 19 (devices 103 to 119) get an enable value, so with rooms 0 to 2 all twenty
        // slots are taken.
        for (int room = 3; room < 20; room++) {
            host.controller().setRegister(100 + room, "enable", Integer.toString(40 + room));
        }
        DeviceActivity a = openDevice(lanDevice());
        HomeFragment home = (HomeFragment) page(a);
        waitFor(() -> card(home, "Living room") != null);
        menu(home, R.id.action_home_room_add);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The add menu must show only the limit message instead of the name dialog.
        assertEquals(a.getString(R.string.txt_room_limit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void headMenuRemovesTheHeadAndHeadConfigWritesLimitsAfterARecalibration() {
        RoomDetailsActivity details = openRoom(accountDevice(), "Living room");
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ListView config = (ListView) details.findViewById(R.id.ll_room_config_rf_list);
        waitFor(() -> config.getCount() == 9); // name, 3 presets, relays, header, sensor, heads 21 and 22

        // recalibrate head 21, then set its limits: OK must write them, not recalibrate again
        shadowOf(config).performItemClick(7);
        headConfig(details).findViewById(R.id.btn_recalibrate_head).performClick();
        // Recalibration is checked as the exact radio command array for head 21 that the
        // controller last received.
        waitFor(() -> Arrays.equals(new int[] {21, 4, 1, 0}, host.controller().radioCommand()));
        // The previous RADIOCFG dialog must be gone first, or headConfig would return the old
        // dialog instead of the one the next click opens.
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("RADIOCFG") == null);
        shadowOf(config).performItemClick(7);
        AlertDialog limits = headConfig(details);
        ((SeekBar) limits.findViewById(R.id.sb_minimum_position)).setProgress(12);
        limits.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK with a changed minimum must write vpos_min 12 to head 21's register.
        waitFor(() -> "12".equals(host.controller().register(21, "vpos_min")));

        // the long-press menu of head 22 removes it
        config.getOnItemLongClickListener().onItemLongClick(config, null, 8, 8);
        // The first entry of head 22's long-press list is removal, which then asks for
        // confirmation.
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty slot serial for 22 shows the head was removed on the controller.
        waitFor(() -> "".equals(host.controller().slotSerial(22)));
    }

    @Test
    public void homePagesCloseTheirProgressAndSayWhenTheControllerIsGone() {
        DeviceActivity a = openDevice(lanDevice());
        HomeFragment home = (HomeFragment) page(a);
        waitFor(() -> card(home, "Living room") != null);
        // With the host stopped, every following action goes through its progress to a failure.
        host.stop();

        // quick preset, presets, rename, then the boiler's removal: each fails with no connection (0x8006)
        card(home, "Living room").findViewById(R.id.current_temp_icon).performClick();
        dialog(home, RoomPopupDialog.class).findViewById(R.id.iv_btn_Room1).performClick();
        failureShown(a, 0x8006);

        card(home, "Living room").findViewById(R.id.current_temp_icon).performLongClick();
        // OK on an unchanged presets dialog still sends, so it fails too.
        dialog(home, TempConfigDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        failureShown(a, 0x8006);

        menu(home, R.id.action_rename_device);
        dialog(home, NameEditDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        failureShown(a, 0x8006);

        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(1, 0);
        waitFor(() -> page(a) instanceof HomePkFragment && page(a).getView() != null && state(page(a)).endsWith("Heating"));
        menu(page(a), R.id.action_home_pk_remove);
        // The boiler removal confirm is a plain alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        failureShown(a, 0x8006);
    }

    @Test
    public void roomDetailsCloseTheirProgressAndSayWhenTheServerIsGone() {
        RoomDetailsActivity details = openRoom(accountDevice(), "Living room");
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ListView config = (ListView) details.findViewById(R.id.ll_room_config_rf_list);
        waitFor(() -> config.getCount() == 9);
        // The host is stopped only after the config tab has loaded all nine rows, so the row
        // indexes still hold.
        host.stop();

        // remove head 22, delete the room, then a quick preset: each fails with the server unreachable (0x7001)
        config.getOnItemLongClickListener().onItemLongClick(config, null, 8, 8);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        failureShown(details, 0x7001);

        // Deleting the room is a menu action of the details activity itself, so it is clicked
        // through the shadow activity.
        shadowOf(details).clickMenuItem(R.id.action_room_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        failureShown(details, 0x7001);

        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(0).select();
        details.findViewById(R.id.current_temp_icon).performClick();
        // The info page is found by the tag that FragmentPagerAdapter gives its pages,
        // "android:switcher:" plus the pager id and the position.
        Fragment info = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":0");
        // The picker is opened by the info fragment, so it is looked up in that fragment's
        // manager.
        dialog(info, RoomPopupDialog.class).findViewById(R.id.iv_btn_Room1).performClick();
        failureShown(details, 0x7001);
    }

    @Test
    public void roomWithAPresetBeyondTheFourIsListed() {
        // Preset 7 lies outside the four preset buttons, and the test passes only if the card is
        // still built.
        host.controller().setRegister(100, "temp_pre", "7");
        DeviceActivity a = openDevice(lanDevice());
        waitFor(() -> card((HomeFragment) page(a), "Living room") != null);
    }

    @Test
    public void roomDetailsOpenAndCloseBeforeTheServiceConnects() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to BeroService is made to fail, so the activity never gets its service
        // connection.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BeroService.class));
        RoomDetailsActivity details = start(RoomDetailsActivity.class, new Intent(app, RoomDetailsActivity.class).putExtra("RoomId", 0));
        // Only the lifecycle is run to its end, and the test passes if pausing, stopping and
        // destroying without a service throw nothing.
        controller(details).pause().stop().destroy();
    }

    /** Picks a toolbar menu entry as a tap on it does. */
    private static void menu(Fragment page, int id) {
        // The toolbar menu may not hold the item yet when the page first appears, so the wait
        // comes before the action.
        waitFor(() -> ((Toolbar) page.getView().findViewById(R.id.toolbar)).getMenu().findItem(id) != null);
        ((Toolbar) page.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Waits until the dialog last opened (progress or picker) is closed and the failure (an ApiException code) is shown in its place. */
    private static void failureShown(Activity a, long code) {
        // The latest dialog is taken before waiting, so it is the progress the action opened, not
        // the failure that follows.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The expected text comes from ApiException's own description of the code, so the test
        // tracks the app's wording.
        String failure = new ApiException(code).describeError(a);
        // Three things must all hold: the progress is closed, a different alert dialog is showing,
        // and its message contains the failure text.
        waitFor(() -> !progress.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != progress
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(failure));
    }

    /** The grid card of a room, laid out. */
    private static View card(HomeFragment home, String room) {
        // Laying the grid out first creates the card views that are then searched.
        RecyclerView list = layout((RecyclerView) home.getView().findViewById(R.id.rv_RoomList));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), room)) {
                return list.getChildAt(i);
            }
        }
        // Null means no visible card shows the room yet, which the callers' waits rely on.
        return null;
    }

    /** The head (radio) configuration dialog of the config tab. */
    private static AlertDialog headConfig(RoomDetailsActivity details) {
        // Both the fragment and its dialog must exist, since the dialog is created after the
        // fragment is added.
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("RADIOCFG") != null
                && ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("RADIOCFG")).getDialog() != null);
        return (AlertDialog) ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("RADIOCFG")).getDialog();
    }

    /** Lays a list out on a tall screen, so all its rows have views. */
    private static RecyclerView layout(RecyclerView list) {
        // An exact 640×2000 size gives every row of these short lists room to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 640, 2000);
        return list;
    }

    /** Delivers one drag event, carrying the dragged row's room, as the window would. */
    private static void drag(View target, int action, Object dragged) {
        // DragEvent has no public constructor, so one is made by reflection.
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        // mLocalState is what the target reads back as getLocalState, here the dragged row's tag.
        ReflectionHelpers.setField(event, "mLocalState", dragged);
        target.dispatchDragEvent(event);
    }

    /** The boiler page's state text. */
    private static String state(Fragment boiler) {
        return ((TextView) boiler.getView().findViewById(R.id.txt_pk_state)).getText().toString();
    }

    /** The dialog of a dialog fragment the page shows. */
    private static AlertDialog dialog(Fragment page, Class<? extends DialogFragment> type) {
        // The wait checks the type as well, since a dialog of another type may still hold the
        // "dialog" tag.
        waitFor(() -> type.isInstance(page.getFragmentManager().findFragmentByTag("dialog"))
                && ((DialogFragment) page.getFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        return (AlertDialog) ((DialogFragment) page.getFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** The first view of a type below root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first: root first, then each child in order, and it returns the
        // first match or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
