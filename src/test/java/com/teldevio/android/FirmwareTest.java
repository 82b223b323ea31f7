/*
 * Drives the RF slots page of the device screen and the app's self-update service under
 * Robolectric against a StubHost, checking both what the UI shows and what reaches the host's
 * controller. openRfPage is the shared entry point for the slot tests: it opens the LAN device as
 * admin, switches to the RF slots page and waits until the list is filled. The helpers row, text,
 * slotMenu and enter then read rows and drive menus and input dialogs. They always act on
 * ShadowAlertDialog's latest dialog, so each call must come right after the tap that opened that
 * dialog. Slot commands run asynchronously, so outcomes are polled with waitFor on
 * host.controller() registers and attributes. The update tests start UpdateService with the intent
 * MainActivity issues and follow its notifications by id 1 and 2.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceEntry;
import com.teldevio.android.api.UpdateService;
import com.teldevio.android.firmware.RfSlotFragment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FirmwareTest extends HostTest {
    /** The bero on the LAN as the start screen hands it over, logged in as admin, on its RF slots page. */
    private RfSlotFragment openRfPage() {
        // As on a phone: unbinding does not call onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        DeviceActivity a = openDevice(lanDevice("admin", "admin"));
        tapDrawerEntry(a, R.string.devmenu_rfslots);
        waitFor(() -> page(a) instanceof RfSlotFragment);
        RfSlotFragment page = (RfSlotFragment) page(a);
        // The page counts as ready once the adapter holds 71 rows, so every vid used below already
        // has a row at position vid - 1.
        waitFor(() -> list(page).getAdapter().getCount() == 71);
        return page;
    }

    private static ListView list(RfSlotFragment page) {
        return (ListView) page.getView().findViewById(R.id.ll_rfdeviceslist);
    }

    /** The row the list shows for a slot (slots are listed from vid 1 on). */
    private static View row(RfSlotFragment page, int vid) {
        ListView list = list(page);
        // Positions are zero-based, so vid 21 is position 20; a null convertView asks the adapter
        // for a row not reused from another slot.
        return list.getAdapter().getView(vid - 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps (or long-presses) a slot's row and picks an entry of the menu that opens. */
    private static void slotMenu(RfSlotFragment page, int vid, boolean longPress, String entry) {
        ListView list = list(page);
        if (longPress) {
            // A long press calls the listener directly, while a short tap goes through
            // performItemClick; both pass position vid - 1 with vid as the id.
            list.getOnItemLongClickListener().onItemLongClick(list, row(page, vid), vid - 1, vid);
        } else {
            list.performItemClick(row(page, vid), vid - 1, vid);
        }
        // Either way the menu is taken as the most recent AlertDialog, so the tap must have opened
        // one; entries are matched by their exact displayed text.
        ListView menu = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(entry)) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        // Failing here, rather than returning quietly, makes a renamed or absent menu entry show
        // up as a test failure.
        throw new AssertionError("no menu entry " + entry);
    }

    /** Types a value into the latest input dialog and confirms it. */
    private static void enter(String value) {
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText(value);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private boolean bound(RfSlotFragment page, int vid) {
        // Reads the DeviceEntry the adapter holds at vid - 1, so the result reflects the page's
        // model rather than the row views.
        return ((DeviceEntry) list(page).getAdapter().getItem(vid - 1)).isBound();
    }

    @Test
    public void slotsPageShowsEachSlotAndBondsAndUnbondsOne() {
        RfSlotFragment page = openRfPage();
        View head = row(page, 21);
        assertEquals("21: Living room (1)", text(head, R.id.rfslot_list_row_Id));
        String params = text(head, R.id.rfslot_list_row_Params);
        // Each part is checked separately, so the order and separators within the params text may
        // vary; the full text is used as the failure message.
        for (String part : new String[] {"Version: 1.3", "Boot: Ok", "Battery: 85%", "Pos: 40", "Min: 5", "Force: 60 %", "RSSI: -62"}) {
            assertTrue(params, params.contains(part));
        }
        assertEquals("1. Low battery", text(row(page, 2), R.id.rfslot_list_row_Alarms).trim());
        assertEquals("30: < Empty slot >", text(row(page, 30), R.id.rfslot_list_row_Id));

        slotMenu(page, 30, false, "Bound");
        // The bind counts as done once the controller reports a serial for slot 30 and the dialog
        // shown last has closed. The page's model catches up later, hence the separate wait on
        // bound().
        waitFor(() -> !host.controller().slotSerial(30).isEmpty() && !ShadowAlertDialog.getLatestDialog().isShowing());
        waitFor(() -> bound(page, 30));
        slotMenu(page, 30, true, "Unbound");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> host.controller().slotSerial(30).isEmpty());
    }

    @Test
    public void headCommandsReachTheController() {
        RfSlotFragment page = openRfPage();
        // Alarm is set to a non-zero value first, so the wait after Recalibrate can pass only once
        // the command has reset it to 0.
        host.controller().setRegister(21, "alarm", "2");

        slotMenu(page, 21, false, "Recalibrate");
        waitFor(() -> "0".equals(host.controller().register(21, "alarm")));

        slotMenu(page, 21, false, "Set force");
        enter("75");
        waitFor(() -> "75".equals(host.controller().register(21, "downforce")));
    }

    @Test
    public void minimumPositionAndNamesGoToAllHeads() {
        RfSlotFragment page = openRfPage();
        // The min-position action goes through the options menu and then an input dialog; slots 21
        // and 24 must take the value, while slot 25 must keep 0.
        shadowOf(page.getActivity()).clickMenuItem(R.id.action_sett_all_min_pos);
        enter("10");
        waitFor(() -> "10".equals(host.controller().register(21, "vpos_min")) && "10".equals(host.controller().register(24, "vpos_min")));
        assertEquals("0", host.controller().register(25, "vpos_min"));

        host.controller().setRegister(101, "name", "Pantry");
        // Rename-all is triggered only after the page's model of device 101 shows Pantry, so the
        // names checked below follow from that model value.
        waitFor(() -> "Pantry".equals(page.getBero().getDevice(101).getRegisterByName("name").getValue()));
        shadowOf(page.getActivity()).clickMenuItem(R.id.action_rename_all);
        waitFor(() -> "Pantry".equals(host.controller().attribute(23, "name")));
        // Slot 23 takes the name as is, slot 2 gets it with a " (T/RH)" suffix, and slot 22 keeps
        // "Living room (2)".
        assertEquals("Pantry (T/RH)", host.controller().attribute(2, "name"));
        assertEquals("Living room (2)", host.controller().attribute(22, "name"));
    }

    @Test
    public void rowShowsHoursSinceLastSeenAndARecycledEmptyRowShowsItsAction() {
        RfSlotFragment page = openRfPage();
        // Stopping the service keeps a later poll from replacing the lastSeen set below while the
        // row is built.
        page.getService().stop();
        ((DeviceEntry) list(page).getAdapter().getItem(20)).lastSeen = page.getService().devices.unixTime - 5400;
        // The row of empty slot 30 is passed as convertView, so the adapter must rebind that
        // recycled view for slot 21 while the Action view stays visible.
        View recycled = list(page).getAdapter().getView(20, row(page, 30), list(page));
        assertEquals("1 h", text(recycled, R.id.rfslot_list_row_time));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.rfslot_list_row_Action).getVisibility());
    }

    @Test
    public void failedSlotCommandsCloseTheirDialogAndShowTheFailure() {
        RfSlotFragment page = openRfPage();
        DeviceActivity a = (DeviceActivity) page.getActivity();
        // With the host stopped every slot command fails. Each one is followed by waitForFailure,
        // so the next menu opens only after the previous dialog has closed and its error dialog
        // has appeared.
        host.stop();
        slotMenu(page, 30, false, "Bound");
        waitForFailure(a);
        slotMenu(page, 21, false, "Recalibrate");
        waitForFailure(a);
        slotMenu(page, 21, false, "Update");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFailure(a);
        slotMenu(page, 21, false, "Set force");
        enter("75");
        waitForFailure(a);
        slotMenu(page, 21, true, "Unbound");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFailure(a);
    }

    /** Waits until the dialog shown last is closed and a new error dialog of the device screen shows. */
    private static void waitForFailure(DeviceActivity a) {
        Dialog last = ShadowDialog.getLatestDialog();
        // The screen's current error dialog is captured first, so an old dialog cannot satisfy the
        // wait; a.dialog must become a new instance that is showing.
        AlertDialog before = a.dialog;
        waitFor(() -> !last.isShowing() && a.dialog != before && a.dialog.isShowing());
    }

    @Test
    public void slotsPageKeepsPollingAfterRotation() {
        // The controller comes from start()'s bookkeeping, so recreate() stands for a rotation of
        // that same activity.
        ActivityController<DeviceActivity> controller = controller((DeviceActivity) openRfPage().getActivity());
        controller.recreate();
        // The battery change is made after the recreate, so the row can show 50% only if the
        // recreated page keeps polling.
        host.controller().setRegister(21, "bat", "50");
        // The page is read from controller.get(), which after recreate() returns the new activity.
        RfSlotFragment page = (RfSlotFragment) page(controller.get());
        waitFor(() -> text(row(page, 21), R.id.rfslot_list_row_Params).contains("Battery: 50%"));
    }

    @Test
    public void headFirmwareUpdateShowsVersionsAndRunsToTheEnd() {
        RfSlotFragment page = openRfPage();
        shadowOf(page.getActivity()).clickMenuItem(R.id.action_TH1_menu);
        // The firmware dialog is a DialogFragment added under the tag "TAG"; the test waits for it
        // because it may be added after the click returns.
        waitFor(() -> page.getFragmentManager().findFragmentByTag("TAG") != null);
        Dialog dialog = ((DialogFragment) page.getFragmentManager().findFragmentByTag("TAG")).getDialog();
        TextView firmware = dialog.findViewById(R.id.txt_firmware_info);
        // The text changes from 1.3 / 1.4 to 1.4 / 1.4 only after the download has put
        // firmware.xml version 1.4 on the controller and refresh was tapped.
        waitFor(() -> firmware.getText().toString().equals("1.3 / 1.4"));
        assertEquals("3 / 3", ((TextView) dialog.findViewById(R.id.txt_bootloader_info)).getText().toString());

        dialog.findViewById(R.id.btn_download_firmware).performClick();
        waitFor(() -> "1.4".equals(host.controller().firmwareFile("TH1/1.1/firmware.xml")));
        dialog.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> firmware.getText().toString().equals("1.4 / 1.4"));

        dialog.findViewById(R.id.btn_update_firmware).performClick();
        TextView status = page.getView().findViewById(R.id.txt_update_status);
        ProgressBar progress = page.getView().findViewById(R.id.progressBar);
        // Progress is sampled on every pass of waitFor, so intermediate values are caught even
        // though only the final status is awaited.
        Set<Integer> seen = new HashSet<Integer>();
        waitFor(() -> {
            seen.add(progress.getProgress());
            return status.getText().toString().endsWith("Status: done");
        });
        assertEquals(100, progress.getProgress());
        // At least one of 50 or 75 must have been seen, so the bar passed through the middle
        // instead of jumping straight to 100.
        assertTrue(seen.toString(), seen.contains(50) || seen.contains(75));
        // The finished update is checked through register v of slot 24.
        assertEquals("1.4", host.controller().register(24, "v"));
    }

    @Test
    public void appSelfUpdateOffersDownloadsAndInstalls() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<UpdateService> update = startUpdateService();
        // Id 1 carries the update offer and id 2 the download result; the wait on id 2 also
        // requires actions, since that notification may first be posted without them.
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        Notification offer = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.update_available), offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        send(offer.actions[0].actionIntent);
        waitFor(() -> shadowOf(notifications).getNotification(2) != null && shadowOf(notifications).getNotification(2).actions != null);
        Notification done = shadowOf(notifications).getNotification(2);
        assertEquals(app.getString(R.string.download_completed), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        send(done.actions[0].actionIntent);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file to install must have the same length as the apk body the host served and must
        // lie under the app's files directory.
        assertEquals(host.updates.apkBody.length, new File(install.getData().getPath()).length());
        assertTrue(install.getData().getPath().startsWith(app.getFilesDir().getPath()));
        update.destroy();
    }

    @Test
    public void failedAppDownloadIsReported() {
        // Makes the host answer the apk request with HTTP 404; the text of notification 2 must
        // then begin with that status.
        host.updates.apkStatus = 404;
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<UpdateService> update = startUpdateService();
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);

        send(shadowOf(notifications).getNotification(1).actions[0].actionIntent);
        // String.valueOf turns a text that is still null into "null" instead of throwing, so the
        // wait keeps polling.
        waitFor(() -> String.valueOf(shadowOf(notifications).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT))
                .startsWith("Server returned HTTP 404"));
        update.destroy();
    }

    /** The update service as the start screen starts it. */
    private ServiceController<UpdateService> startUpdateService() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = null;
        // Drains every service intent MainActivity started and keeps the last one for
        // UpdateService, so the service gets the same extras the start screen gives it.
        for (Intent i = shadowOf(main.get()).getNextStartedService(); i != null; i = shadowOf(main.get()).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(UpdateService.class.getName())) {
                started = i;
            }
        }
        // This activity was built outside start(), so tearDown would not close it; it is closed
        // here before the service is created.
        main.pause().stop().destroy();
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    private static void send(PendingIntent action) {
        try {
            action.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }
}
