/*
 * Covers adding a device to an account through the add-device form, QR scanning with a generated
 * camera image, and the local network search, against the host from HostTest. Robolectric records
 * started activities instead of launching them. openRequested() therefore starts the recorded
 * intent and keeps it in request, and giveResult() feeds the opened activity's result code and
 * intent back to the caller. The two must run in pairs, because giveResult uses whatever intent
 * the last openRequested stored. The tests then check the form's fields, dialogs and toasts, and
 * the account and controller state the host holds.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldevio.android.pairdevice.AddNewDeviceActivity;
import com.teldevio.android.pairdevice.ScanQRCodeActivity;
import com.teldevio.android.pairdevice.SearchLocalDevicesActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubhost.MainServer;
import stubhost.StubHost;

public class PairingTest extends HostTest {
    @Rule
    public final TestName test = new TestName();

    /** Only the local-search tests (named lan...) need the stand-in's discovery on the fixed port. */
    @Override
    protected int discoveryPort() {
        return test.getMethodName().startsWith("lan") ? 15000 : 0;
    }

    /** The intent of the last activity opened for a result. */
    private Intent request;

    /** Opens what "from" last asked for with startActivityForResult. */
    private <T extends Activity> T openRequested(Activity from, Class<T> type) {
        // Takes the next startActivityForResult intent recorded on from. If none was recorded, the
        // shadow returns null and .intent throws a NullPointerException.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        return start(type, request);
    }

    /** Hands the result of the activity opened last back to the one that asked for it. */
    private void giveResult(Activity opened, Activity to) {
        // Uses the intent that the latest openRequested stored, so no other request may come
        // between the two calls.
        shadowOf(to).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /**
     * Linear search over the host's accounts by login; it returns null when none matches.
     */
    private static MainServer.Account account(StubHost host, String login) {
        for (MainServer.Account a : host.accounts()) {
            if (a.login().equals(login)) {
                return a;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps "pair", confirms, and returns the wait dialog that shows the outcome. */
    private static AlertDialog pair(AddNewDeviceActivity form) {
        // The pair button first asks for confirmation, and the positive button starts the request.
        // The dialog read afterwards is the wait dialog that follows the confirmation.
        form.findViewById(R.id.btn_pair_device).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Matches on the device id in the main screen's adapter, not on the label.
     */
    private static boolean listsDevice(MainActivity main, long mid) {
        for (int i = 0; i < main.deviceAdapter.devices.size(); i++) {
            if (main.deviceAdapter.devices.getDevice(i).id == mid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typedSerialAndKeyAddTheDeviceToTheAccount() {
        login("demo", "demo");
        MainActivity main = start(MainActivity.class, new Intent());
        // The add-device menu entry is clicked only after addDeviceVisible is set.
        waitFor(() -> main.addDeviceVisible);
        shadowOf(main).clickMenuItem(R.id.action_add_device);
        AddNewDeviceActivity form = openRequested(main, AddNewDeviceActivity.class);

        type(form, R.id.et_device_name, "Cottage");
        type(form, R.id.et_device_serial_number, StubHost.COTTAGE_SN);
        type(form, R.id.et_device_key, StubHost.COTTAGE_UTID);
        pair(form);
        // After a successful pairing the form finishes itself with RESULT_OK.
        waitFor(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The host's account now maps the cottage serial, with the same value 4 that the LAN
        // pairing test expects.
        assertEquals(Integer.valueOf(4), account(host, "demo").devices().get(StubHost.COTTAGE_SN));
        giveResult(form, main);
        // The main list is polled until a device with id 1202 appears, after the result has been
        // handed back.
        waitFor(() -> listsDevice(main, 1202));
    }

    @Test
    public void refusedPairingShowsTheServerError() {
        login("demo", "demo");
        AddNewDeviceActivity form = start(AddNewDeviceActivity.class, new Intent());
        type(form, R.id.et_device_name, "Home again");
        type(form, R.id.et_device_serial_number, StubHost.HOME_SN);
        type(form, R.id.et_device_key, StubHost.HOME_UTID);
        // HOME_SN is already on the demo account here, so the server answers with the
        // already-paired error.
        AlertDialog wait = pair(form);

        // The wait dialog's OK button is enabled only after the answer arrives, so its enabled
        // state marks the message as final.
        waitFor(() -> wait.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertTrue(shadowOf(wait).getMessage().toString().contains(form.getString(R.string.PAIR_ERROR_DEVICE_ALREADY_PAIRED)));
        // A refused pairing leaves the form open, with its fields kept.
        assertFalse(form.isFinishing());
    }

    @Test
    public void scannedQrCodeFillsTheForm() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera at index 0 gives the scanner a camera to open. Without one it
        // finishes at once, as noCameraTellsTheForm shows.
        ShadowCamera.addCameraInfo(0, back);
        BitMatrix code = new QRCodeWriter().encode("https://panel.pairing.example/pair?sn=" + StubHost.COTTAGE_SN
                + "&utid=" + StubHost.COTTAGE_UTID, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules become black (0) and light ones white (0xFFFFFF) in a 300 by 300
                // RGB picture.
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        ImageIO.write(picture, "png", png);
        // The PNG's path is put in the camera.image system property before the scanner starts.
        System.setProperty("camera.image", png.getPath());

        AddNewDeviceActivity form = start(AddNewDeviceActivity.class, new Intent());
        form.findViewById(R.id.btn_scan_qr_code).performClick();
        ScanQRCodeActivity scan = openRequested(form, ScanQRCodeActivity.class);
        // The preview's first child is the SurfaceView. Its fake holder makes no real surface, so
        // surfaceCreated is called on each registered callback by hand.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scan.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        waitFor(scan::isFinishing);

        giveResult(scan, form);
        // The form shows the serial and key with dashes inserted, so the dashes are removed before
        // comparing.
        assertEquals(StubHost.COTTAGE_SN, text(form, R.id.et_device_serial_number).replace("-", ""));
        assertEquals(StubHost.COTTAGE_UTID, text(form, R.id.et_device_key).replace("-", ""));
    }

    /** The LAN list as the form's "search local devices" button opens it, once its search has ended. */
    private SearchLocalDevicesActivity openLocalSearch(AddNewDeviceActivity form) {
        form.findViewById(R.id.btn_search_local_devices).performClick();
        SearchLocalDevicesActivity search = openRequested(form, SearchLocalDevicesActivity.class);
        ListView list = search.findViewById(R.id.bero_list);
        // A one-element array lets the anonymous observer set a flag that the lambda can read,
        // since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                done[0] = true;
            }
        });
        // The first onChanged of the adapter is taken as the end of the search.
        waitFor(() -> done[0]);
        // The list is never laid out in the test, so populateItems creates the child views that
        // getChildAt reads later.
        shadowOf(list).populateItems();
        return search;
    }

    private static ListView list(SearchLocalDevicesActivity search) {
        return search.findViewById(R.id.bero_list);
    }

    /** Long-presses the first controller and picks a menu entry. */
    private static void menu(SearchLocalDevicesActivity search, int entry) {
        ListView list = list(search);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press opens a dialog whose list holds the menu entries, and entry is a position
        // in that list.
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(entry);
    }

    @Test
    public void lanSearchListsTheControllerAndItsMenuActsOnIt() {
        SearchLocalDevicesActivity search = openLocalSearch(start(AddNewDeviceActivity.class, new Intent()));
        ListView list = list(search);
        assertEquals(1, list.getChildCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.DeviceName)).getText().toString());
        // The controller is listed at the loopback address with the host's controller port.
        assertEquals("127.0.0.1:" + host.controllerPort(), ((TextView) list.getChildAt(0).findViewById(R.id.DeviceAddress)).getText().toString());

        // Entry 0 starts an ACTION_VIEW intent for the controller's web page.
        menu(search, 0);
        Intent browser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:" + host.controllerPort(), browser.getDataString());

        menu(search, 1);
        // Entry 1 must make the host count exactly one hello from HOME_SN.
        waitFor(() -> host.helloCount(StubHost.HOME_SN) == 1);

        menu(search, 2);
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.txt_ip_address)).setText("192.168.1.50");
        ((CheckBox) settings.findViewById(R.id.cb_dhcp)).setChecked(false);
        ((EditText) settings.findViewById(R.id.txt_user)).setText("admin");
        ((EditText) settings.findViewById(R.id.txt_password)).setText("admin");
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the settings are confirmed, the test reads index 0 and index 3 of the host's
        // network array.
        waitFor(() -> "192.168.1.50".equals(host.controller().network()[0]));
        assertEquals("0", host.controller().network()[3]);
    }

    @Test
    public void lanLoginFillsTheFormAndPairsByHash() {
        // Removing HOME_SN from the account first lets this pairing succeed rather than be refused
        // as already paired.
        account(host, "demo").unlink(StubHost.HOME_SN);
        login("demo", "demo");
        AddNewDeviceActivity form = start(AddNewDeviceActivity.class, new Intent());
        SearchLocalDevicesActivity search = openLocalSearch(form);
        ListView list = list(search);

        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.txt_user)).setText("admin");
        ((EditText) login.findViewById(R.id.txt_password)).setText("wrong");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password shows a toast and leaves the search open. The login dialog is then
        // fetched again for the second try.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(search.isFinishing());

        list.performItemClick(list.getChildAt(0), 0, 0);
        login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.txt_user)).setText("admin");
        ((EditText) login.findViewById(R.id.txt_password)).setText("admin");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(search::isFinishing);
        giveResult(search, form);
        assertEquals(StubHost.HOME_SN, text(form, R.id.et_device_serial_number).replace("-", ""));
        // The key field is disabled after the LAN login, so the pairing below goes ahead without a
        // typed key.
        assertFalse(form.findViewById(R.id.et_device_key).isEnabled());

        type(form, R.id.et_device_name, "Home");
        pair(form);
        waitFor(form::isFinishing);
        assertEquals(Integer.valueOf(4), account(host, "demo").devices().get(StubHost.HOME_SN));
    }

    @Test
    public void formChecksNameSerialAndKeyBeforeAsking() {
        login("demo", "demo");
        AddNewDeviceActivity form = start(AddNewDeviceActivity.class, new Intent());
        EditText serial = form.findViewById(R.id.et_device_serial_number);
        serial.setText("ABCDEFG");
        // The serial field inserts a dash after six characters as text changes, and deleting
        // reflows it. "ABCDEFG" becomes "ABCDEF-G", and removing the first character gives
        // "BCDEFG" with no dash.
        assertEquals("ABCDEF-G", serial.getText().toString());
        serial.getText().delete(0, 1);
        assertEquals("BCDEFG", serial.getText().toString());

        type(form, R.id.et_device_key, "SHORT");
        form.findViewById(R.id.btn_pair_device).performClick();
        assertTrue(((EditText) form.findViewById(R.id.et_device_name)).getError() != null);
        assertTrue(serial.getError() != null);
        assertTrue(((EditText) form.findViewById(R.id.et_device_key)).getError() != null);
        // With no name, a six-character serial and the key "SHORT", all three fields get errors
        // and no confirmation dialog opens.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void noCameraTellsTheForm() {
        AddNewDeviceActivity form = start(AddNewDeviceActivity.class, new Intent());
        form.findViewById(R.id.btn_scan_qr_code).performClick();
        ScanQRCodeActivity scan = openRequested(form, ScanQRCodeActivity.class);

        // No camera info is registered in this test, so the scanner has already finished when it
        // is started. Its result makes the form toast camera_error.
        assertTrue(scan.isFinishing());
        giveResult(scan, form);
        assertEquals(form.getString(R.string.camera_error), ShadowToast.getTextOfLatestToast());
    }
}
