/*
 * Robolectric tests that open DeviceActivity on LAN and account controllers served by the stub
 * host, then walk through connecting, the navigation drawer and the events, alarms, backups and
 * SCADA pages. Each test builds a DeviceList.Device the way the start screen would, starts the
 * activity and polls with waitFor until the asynchronous work has produced the page, rows or
 * dialog it checks. The host's controller and accounts are changed before or during a test to
 * force cloud loss, unreadable replies or refused rights. The dialogs left behind are then read
 * through the Robolectric shadows.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;
import com.teldevio.android.bero.HomeFragment;
import com.teldevio.android.parameters.ParamsFragment;
import com.teldevio.android.tiles.TileFragment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubhost.PageKinds;
import stubhost.StubHost;

public class DeviceActivityTest extends HostTest {
    /** One BeroService, bound before each test, serves every device screen the test opens. */
    @Override
    protected boolean bindsServiceForEachTest() {
        return true;
    }

    /** A controller found on the LAN, as the start screen makes it (user and password as typed, else empty), with serial and type. */
    private DeviceList.Device lan(String user, String password) {
        DeviceList.Device d = lanDevice(user, password);
        // The serial is the host's home serial with a "lan-" prefix, so preferences stored per
        // serial do not collide with the account's copy of the same controller.
        d.serial = "lan-" + StubHost.HOME_SN;
        d.firmware = "bero";
        return d;
    }

    /** An account's controller, as the start screen makes it from the account list, with serial and type. */
    private DeviceList.Device account(String login, long mid, String serial, String label) {
        DeviceList.Device d = accountDevice(login, mid, label);
        d.serial = serial;
        // The label is used both as the shown name and as the firmware type.
        d.firmware = label;
        return d;
    }

    private DeviceList.Device home() {
        // Account "demo", controller 1201, which carries the home serial and the "bero" type; most
        // tests start from it.
        return account("demo", 1201, StubHost.HOME_SN, "bero");
    }

    private DeviceActivity open(DeviceList.Device device) {
        return start(DeviceActivity.class, deviceIntent(device));
    }

    /** Opens a device and waits for its first page. */
    private DeviceActivity connected(DeviceList.Device device, Class<? extends Fragment> firstPage) {
        DeviceActivity a = open(device);
        // Only the page type is awaited, not its data.
        waitFor(() -> firstPage.isInstance(page(a)));
        return a;
    }

    private static List<String> drawer(DeviceActivity a) {
        List<String> titles = new ArrayList<String>();
        Menu menu = a.navigationView.getMenu();
        // Titles are collected in menu order, so list comparisons also check the order of the
        // entries.
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Taps the drawer entry with the given title and waits for its page. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T select(DeviceActivity a, int title, Class<T> pageClass) {
        tapDrawerEntry(a, title);
        // The page is also awaited until it is resumed, so its view and its first load have
        // started before the caller touches them.
        waitFor(() -> pageClass.isInstance(page(a)) && page(a).isResumed());
        return (T) page(a);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 320×800 measure and layout make the RecyclerView create its row views, which
        // showsText and findViewHolderForAdapterPosition need.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        return list;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        // The medium date format in the default locale, used as the comparison text for the page's
        // date line.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(c.getTime());
    }

    private static String shownDay(Fragment f) {
        // Events and alarms both show their day in txt_event_current_date, so one helper serves
        // both pages.
        return ((TextView) f.getView().findViewById(R.id.txt_event_current_date)).getText().toString();
    }

    // ---- 1. connect ----

    @Test
    public void connectShowsProgressThenTheFirstPage() {
        DeviceActivity a = open(lan("admin", "admin"));
        // The progress is the newest dialog right after start, titled with the device's name.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Home", shadowOf(progress).getTitle().toString());

        waitFor(() -> page(a) instanceof HomeFragment);
        // The progress is gone by the time the first page shows.
        assertFalse(progress.isShowing());
        assertEquals("Home", a.getBero().deviceName);
    }

    /** Cancel leaves; the connect that ends afterwards (here: a controller that never answers, then drops) shows nothing. */
    @Test
    public void cancellingTheProgressLeaves() throws Exception {
        DeviceActivity a;
        // Port 0 takes a free port; with a backlog of 1 the socket can queue the connect but never
        // reads, so the connect hangs until the socket closes at the end of the block.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DeviceList.Device device = lan("admin", "admin");
            device.localAddress = "127.0.0.1:" + silent.getLocalPort();
            a = open(device);
            // Cancelling the progress alone finishes the activity, while the connect is still
            // pending.
            ShadowDialog.getLatestDialog().cancel();
            waitFor(a::isFinishing);
        }
        // The sleep gives the dropped connect time to end; the last dialog must still be the
        // progress, so no error dialog was put up after the screen closed, and no page was
        // attached.
        SystemClock.sleep(300);
        waitFor(() -> true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertNull(page(a));
    }

    @Test
    public void syncErrorShowsItsDialogAndOkLeaves() {
        // With the controller off the cloud, the account connect fails with the
        // device-not-connected message.
        host.controller().setCloudConnected(false);
        DeviceActivity a = open(home());
        String notConnected = a.getString(R.string.api_ERROR_CODE_DEVICE_NOT_CONNECTED);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && notConnected.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The error cannot be dismissed by back or outside touches; only its OK button ends the
        // screen.
        assertFalse(shadowOf(error).isCancelable());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
    }

    /** A reply the app cannot read ends the connect with the error dialog, not a progress that never ends. */
    @Test
    public void unreadableReplyEndsTheConnectWithItsError() {
        // The register value set here makes the controller's reply one the app cannot read.
        host.controller().setRegister(0, "device_name", "100%");
        open(lan("admin", "admin"));
        // The wait is for the first dialog that is not a progress; it must carry error code
        // 0x8000.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Error code: 0x8000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** 0x8001 on a LAN device asks for the login; what is typed wins over a token stored by an earlier connect. */
    @Test
    public void refusedLocalLoginAsksForUserAndPasswordAndReconnects() {
        DeviceList.Device device = lan("", "");
        // A token for "admin:old" is stored under "AUTH" plus the serial, URL-safe Base64 without
        // line breaks, so the connect has an old login to try first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("AUTH" + device.serial, Base64.encodeToString("admin:old".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP))
                .commit();
        DeviceActivity a = open(device);
        // The login dialog is recognised by its user field, which an error dialog lacks.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_user) != null);

        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.txt_user)).setText("admin");
        ((EditText) login.findViewById(R.id.txt_password)).setText("admin");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reaching the home page proves the typed admin/admin replaced the stored token.
        waitFor(() -> page(a) instanceof HomeFragment);
    }

    // ---- 2. drawer ----

    @Test
    public void drawerOpensThePagesAndHeaderShowsTheConnection() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        // The home controller's drawer has nine entries in this order, device pages first and
        // SCADA last.
        assertEquals(Arrays.asList("Home", "Boiler", "RF slots", a.getString(R.string.devmenu_parameters),
                a.getString(R.string.devmenu_chart), a.getString(R.string.devmenu_events), a.getString(R.string.devmenu_alarms),
                a.getString(R.string.devmenu_backups), "SCADA"), drawer(a));
        select(a, R.string.devmenu_parameters, ParamsFragment.class);
        // Parameters is item 3 and becomes the checked entry.
        assertTrue(a.navigationView.getMenu().getItem(3).isChecked());

        host.controller().setCloudConnected(false);
        // The header's alarm text appears while the cloud link is down and is gone again once it
        // returns.
        waitFor(() -> a.alarmText.getVisibility() == View.VISIBLE);
        host.controller().setCloudConnected(true);
        waitFor(() -> a.alarmText.getVisibility() == View.GONE);
    }

    @Test
    public void homePageAndRelayPagesFollowTheDevice() {
        // The eCoal account's controller opens on the tile page; its drawer has Home and SCADA but
        // no Boiler entry.
        DeviceActivity a = connected(account(PageKinds.LOGIN, 1301, PageKinds.ECOAL_SN, "eCoal"), TileFragment.class);
        assertEquals("Home", drawer(a).get(0));
        assertFalse(drawer(a).contains("Boiler"));
        assertTrue(drawer(a).contains("SCADA"));
        // The first activity is destroyed so the LAN controller below runs on its own.
        controller(a).pause().stop().destroy();

        DeviceActivity b = connected(lan("admin", "admin"), HomeFragment.class);
        // A LAN controller gets only the four device entries, none of the chart, events, alarms,
        // backups or SCADA pages.
        assertEquals(Arrays.asList("Home", "Boiler", "RF slots", b.getString(R.string.devmenu_parameters)), drawer(b));
    }

    // ---- 3. events ----

    @Test
    public void eventsShowOneDayAndStepBetweenDays() {
        // The register's starting value, which the events page lists as the "Comfort temperature"
        // entry of room "Living room".
        host.controller().setRegister(100, "t_norm", "22.0");
        DeviceActivity a = connected(home(), HomeFragment.class);
        EventListFragment events = select(a, R.string.devmenu_events, EventListFragment.class);
        RecyclerView list = (RecyclerView) events.getView().findViewById(R.id.rv_eventlist);
        waitFor(() -> !events.refreshLayout.isRefreshing() && showsText(laidOut(list), "Comfort temperature"));
        assertEquals(day(0), shownDay(events));
        assertTrue(showsText(list, "Living room"));
        // Today's event count, kept to compare with after moving away and back.
        int today = events.adapter.getItemCount();

        shadowOf(a).clickMenuItem(R.id.action_ae_prev);
        waitFor(() -> !events.refreshLayout.isRefreshing());
        assertEquals(day(-1), shownDay(events));
        // The stub host has no events for yesterday.
        assertEquals(0, events.adapter.getItemCount());

        shadowOf(a).clickMenuItem(R.id.action_ae_next);
        waitFor(() -> !events.refreshLayout.isRefreshing() && events.adapter.getItemCount() == today);
        assertEquals(day(0), shownDay(events));

        // Changing the register again and refreshing must add at least one event to today's list.
        host.controller().setRegister(100, "t_norm", "22.5");
        shadowOf(a).clickMenuItem(R.id.action_ae_refresh);
        waitFor(() -> !events.refreshLayout.isRefreshing() && events.adapter.getItemCount() > today);
    }

    /** The calendar opens on the shown day and loads the picked one (events and alarms). */
    @Test
    public void calendarLoadsThePickedDay() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        EventListFragment events = select(a, R.string.devmenu_events, EventListFragment.class);
        pickYesterday(a, events);
        AlarmListFragment alarms = select(a, R.string.devmenu_alarms, AlarmListFragment.class);
        pickYesterday(a, alarms);
    }

    private static void pickYesterday(DeviceActivity a, Fragment page) {
        // The calendar is opened only once the page shows today, so the picker's starting day can
        // be compared with today.
        waitFor(() -> day(0).equals(shownDay(page)));
        shadowOf(a).clickMenuItem(R.id.action_ae_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());

        Calendar yesterday = Calendar.getInstance();
        // DAY_OF_YEAR arithmetic rolls over month and year, so the test also works on the 1st of a
        // month or January.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        picker.getDatePicker().updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page switches to the picked day once the load for it ends.
        waitFor(() -> day(-1).equals(shownDay(page)));
    }

    /** A failed load shows its message and stops the spinner (events and alarms). */
    @Test
    public void failedLoadStopsTheSpinner() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        // Unlinking the home serial from the first account makes every later request fail with
        // 0x8001.
        host.accounts().get(0).unlink(StubHost.HOME_SN);

        EventListFragment events = select(a, R.string.devmenu_events, EventListFragment.class);
        // The events error is searched for anywhere in the window; the alarms page instead shows
        // its error in its snackbar.
        waitFor(() -> showsText(a.getWindow().getDecorView(), "0x8001"));
        assertFalse(events.refreshLayout.isRefreshing());

        AlarmListFragment alarms = select(a, R.string.devmenu_alarms, AlarmListFragment.class);
        waitFor(() -> alarms.snackbar != null);
        assertFalse(alarms.refreshLayout.isRefreshing());
    }

    /** A load that ends after the events page was left (here: one run on the left page) ends quietly. */
    @Test
    public void eventsLoadEndingAfterThePageWasLeftIsDropped() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        EventListFragment events = select(a, R.string.devmenu_events, EventListFragment.class);
        waitFor(() -> !events.refreshLayout.isRefreshing());
        select(a, R.string.devmenu_backups, BackupFragment.class);
        // The task is run on the test thread against the events page after backups replaced it;
        // the test passes when this returns without an exception.
        new EventLoadTask(events, Calendar.getInstance(), Calendar.getInstance()).run();
    }

    /** A weekly table save that fails after the user left the editor shows no dialog on the closed screen. */
    @Test
    public void weeklySaveFailingAfterLeavingShowsNothing() throws Exception {
        DeviceActivity a = connected(lan("admin", "admin"), HomeFragment.class);
        // The weekly table editor gets the connected Bero and room 0.
        Intent intent = new Intent(a, WeeklyTableActivity.class).putExtra("Device", a.getBero()).putExtra("RoomId", 0);
        WeeklyTableActivity w = start(WeeklyTableActivity.class, intent);
        // With the host stopped, the save started next has to fail.
        host.stop();
        shadowOf(w).clickMenuItem(R.id.action_save);
        w.onBackPressed();
        controller(w).pause().stop().destroy();
        // One second of real time lets the failing save end after the editor was destroyed; its
        // dialog field must stay unset.
        Thread.sleep(1000);
        waitFor(() -> true);
        assertNull(w.dialog);
    }

    // ---- 4. alarms ----

    @Test
    public void alarmsShowTheDayWithTheirLevelIcons() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        AlarmListFragment alarms = select(a, R.string.devmenu_alarms, AlarmListFragment.class);
        RecyclerView list = (RecyclerView) alarms.getView().findViewById(R.id.rv_eventlist);
        // The home controller has exactly one alarm for today.
        waitFor(() -> !alarms.refreshLayout.isRefreshing() && alarms.adapter.getItemCount() == 1);

        AlarmRowHolder row = (AlarmRowHolder) laidOut(list).findViewHolderForAdapterPosition(0);
        assertEquals("Kitchen (T/RH)", row.deviceNameText.getText().toString());
        // Device name in red and the level-5 icon visible identify the alarm's level on the row.
        assertEquals(Color.RED, row.deviceNameText.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.alarmLevelIcon.getVisibility());
        assertEquals(R.drawable.img_alarm_level_5, shadowOf(row.alarmLevelIcon.getDrawable()).getCreatedFromResId());
        assertEquals(day(0), shownDay(alarms));
    }

    // ---- 5. backups ----

    @Test
    public void backupsListAndShowTheirRegisters() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        BackupFragment backups = select(a, R.string.devmenu_backups, BackupFragment.class);
        ListView list = (ListView) backups.getView().findViewById(R.id.ll_backuplist);
        // Exactly one backup is listed; the list is laid out 320×400 so its rows exist for
        // showsText.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertTrue(showsText(list, "Backup "));

        shadowOf(list).performItemClick(0);
        // The registers dialog is recognised by its content being a ListView; it opens after an
        // asynchronous load.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ListView);
        ListView registers = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        boolean found = false;
        for (int i = 0; i < registers.getAdapter().getCount(); i++) {
            View row = registers.getAdapter().getView(i, null, registers);
            // One row has to show both the register name and its backed-up value, so the two texts
            // are tested together on each row.
            found |= showsText(row, "t_norm") && showsText(row, "21.5");
        }
        assertTrue(found);
    }

    @Test
    public void failedBackupLoadClosesTheProgress() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        BackupFragment backups = select(a, R.string.devmenu_backups, BackupFragment.class);
        ListView list = (ListView) backups.getView().findViewById(R.id.ll_backuplist);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Unlinking after the list loaded makes only the click's request fail, with the
        // no-privileges error.
        host.accounts().get(0).unlink(StubHost.HOME_SN);

        // onItemClick is called directly; the progress it opens is taken at once, before the load
        // can fail.
        backups.onItemClick(list, null, 0, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> a.dialog != null && a.dialog.isShowing());
        assertTrue(shadowOf(a.dialog).getMessage().toString().contains(a.getString(R.string.api_ERROR_CODE_NO_PRIVILEGES)));
        assertFalse(progress.isShowing());
    }

    // ---- 6. SCADA ----

    @Test
    public void scadaShowsOneTabPerScreenAndATapOpensTheRegion() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        ScadaFragment scada = select(a, R.string.devmenu_scada, ScadaFragment.class);
        // The screen image and its three regions arrive together; one tab per screen gives a
        // single "Ground floor" tab, from one getuserdata call.
        waitFor(() -> scada.imageView.getDrawable() != null && scada.regions.size() == 3);
        assertEquals(1, scada.tabLayout.getTabCount());
        assertEquals("Ground floor", scada.tabLayout.getTabAt(0).getText().toString());
        assertEquals(1, host.relayCalls("getuserdata"));

        // The preset of room 100 is drawn at 40,40 .. 160,66 of the 640x400 screen, fitted to the view.
        View v = scada.imageView;
        // The 640×400 image is scaled by the smaller ratio and centred; the tap aims at the
        // region's centre, x = (40+160)/2 = 100, y = (40+66)/2 = 53.
        float fit = Math.min(v.getWidth() / 640f, v.getHeight() / 400f);
        // Example: a 320×400 view gives fit 0.5, x = 0 + 50 = 50 and y = (400 − 200) / 2 + 26.5 =
        // 126.5.
        float x = (v.getWidth() - 640 * fit) / 2 + 100 * fit, y = (v.getHeight() - 400 * fit) / 2 + 53 * fit;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        // The tap opens a menu titled with the name of device 100's temp_pre register.
        assertEquals(a.getBero().getDevice(100).getRegisterByName("temp_pre").name, shadowOf(menu).getTitle().toString());
    }

    /** A reply that is no picture leaves no cache file behind, so the next load fetches the image again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scadaImageThatFailsToDecodeIsNotCached() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        ScadaFragment scada = select(a, R.string.devmenu_scada, ScadaFragment.class);
        // The API path returns no image, so loadImage gives null and writes no cache file under
        // that name; native graphics make the decode run on the real reply bytes.
        assertNull(scada.loadImage("/_api/", "api.mobile.v4.php"));
        assertFalse(new File(a.getCacheDir(), "api.mobile.v4.php").exists());
    }

    @Test
    public void scadaTabsAreNotRepeatedOnResume() {
        DeviceActivity a = connected(home(), HomeFragment.class);
        ScadaFragment scada = select(a, R.string.devmenu_scada, ScadaFragment.class);
        waitFor(() -> scada.tabLayout.getTabCount() > 0 && host.relayCalls("getuserdata") > 0);
        // The current screen list's reference, so the wait below can see when resume has replaced
        // it.
        Object screens = scada.screenEntries;

        controller(a).pause().resume();
        // Waits until resume has fetched the screens again and stored a new list object.
        waitFor(() -> scada.screenEntries != screens);
        SystemClock.sleep(100);
        waitFor(() -> true);
        // The tab count stays at one, so the reloaded screens replace the old tabs instead of
        // being added to them.
        assertEquals(1, scada.tabLayout.getTabCount());
        waitFor(() -> host.relayCalls("getuserdata") >= 2);
        SystemClock.sleep(100);
        // Exactly one more getuserdata call after the resume, and no further one after the short
        // pause.
        assertEquals(2, host.relayCalls("getuserdata"));
    }
}
