/*
 * Checks the start screen against a StubHost whose discovery listens on port 15000: the LAN
 * controller showing in the device list, logging in to add account devices, a rejected login,
 * model search, locate, opening the device screen, and the services and screens the start screen
 * reaches. Every test starts MainActivity through start(), so HostTest closes it afterwards.
 * Results are awaited with waitFor on the device adapter or the host. row() forces a layout so
 * that RecyclerView view holders exist.
 */
package com.teldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.DeviceList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubhost.StubHost;

public class MainActivityTest extends HostTest {
    @Override
    protected int discoveryPort() {
        // Discovery must listen where the app broadcasts, or the LAN controller would never appear
        // in the list.
        return 15000;
    }

    private MainActivity start() {
        // A null intent starts the screen with no extras, as a plain launch does.
        return start(MainActivity.class, null);
    }

    /** The entry that the account's device 1201 (HOME) joined. */
    private static DeviceList.Device accountDevice(MainActivity a) {
        for (int i = 0; i < a.deviceAdapter.devices.size(); i++) {
            // Returns null until an entry with id 1201 is present; callers wait on that.
            if (a.deviceAdapter.devices.getDevice(i).id == 1201) {
                return a.deviceAdapter.devices.getDevice(i);
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder row(MainActivity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.device_list);
        // RecyclerView creates no view holders until it is measured and laid out; bounds of 320 by
        // 800 leave room for the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private MainActivity loggedIn(String login, String password) {
        // The credentials are stored before the start, so the screen logs in at once as if they
        // came from an earlier session.
        login(login, password);
        return start();
    }

    @Test
    public void listsControllersFoundOnTheLan() {
        MainActivity a = start();
        // Exactly one entry is expected before any login: the controller found on the LAN.
        waitFor(() -> a.deviceAdapter.getItemCount() == 1);

        DeviceViewHolder holder = (DeviceViewHolder) row(a, 0);
        assertNotNull(holder);
        assertTrue(holder.privilegesText.getText().toString().contains("127.0.0.1:" + host.controllerPort()));
        assertEquals("bero / 8.2.0.0", holder.typeText.getText().toString());
    }

    @Test
    public void loginKeepsCredentialsAndAddsAccountDevices() {
        MainActivity a = start();
        waitFor(() -> a.deviceAdapter.getItemCount() == 1);

        AlertDialog login = loginDialog(a);
        ((EditText) login.findViewById(R.id.et_login)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // addDeviceVisible turning true marks the login as accepted, which the wrong-password test
        // expects to stay false.
        waitFor(() -> accountDevice(a) != null && a.addDeviceVisible);

        assertEquals("demo", PreferenceManager.getDefaultSharedPreferences(a).getString("api_login", ""));
        assertEquals("demo", PreferenceManager.getDefaultSharedPreferences(a).getString("api_password", ""));
        assertEquals("127.0.0.1:" + host.httpsPort(), accountDevice(a).serverAddress);
    }

    /** The login dialog as the floating button opens it. */
    private static AlertDialog loginDialog(MainActivity a) {
        a.findViewById(R.id.fab).performClick();
        // The dialog fragment is shown under an empty tag and is waited for, since it may be
        // committed after the click returns.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("") != null);
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("")).getDialog();
    }

    @Test
    public void createAccountOpensTheBrowser() {
        MainActivity a = start();
        // The neutral button of the login dialog is the create-account action.
        loginDialog(a).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(a.getString(R.string.create_account_link), browser.getDataString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        MainActivity a = loggedIn("demo", "wrong");
        // Matching "assword" accepts the server message whether its word starts with an upper or a
        // lower case P.
        waitFor(() -> !a.addDeviceVisible && showsText(a.coordinatorLayout, "assword"));
    }

    @Test
    public void searchFiltersByModel() {
        MainActivity a = loggedIn("demo", "demo");
        waitFor(() -> accountDevice(a) != null);
        String model = accountDevice(a).model;

        // Matching ignores case: the model written in upper case must still find at least the
        // account device.
        new MainQueryListener(a).onQueryTextChange("no such model");
        assertEquals(0, a.deviceAdapter.getItemCount());
        new MainQueryListener(a).onQueryTextChange(model.toUpperCase());
        assertTrue(a.deviceAdapter.getItemCount() >= 1);
    }

    @Test
    public void locateSendsHelloToTheController() {
        MainActivity a = start();
        waitFor(() -> a.deviceAdapter.getItemCount() == 1);

        // The long press opens the row's menu, and its first entry must make the host count
        // exactly one hello for HOME_SN.
        row(a, 0).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        shadowOf(items).performItemClick(0);
        waitFor(() -> host.helloCount(StubHost.HOME_SN) == 1);
    }

    @Test
    public void tapOpensTheDeviceScreen() {
        MainActivity a = start();
        waitFor(() -> a.deviceAdapter.getItemCount() == 1);

        row(a, 0).itemView.performClick();
        // The device screen is only recorded as a started intent, not built, so its extras can be
        // read directly.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), started.getComponent().getClassName());
        DeviceList.Device device = started.getParcelableExtra("Device");
        assertEquals(StubHost.HOME_SN, device.hardwareId);
    }

    @Test
    public void startsUpdateCheckAndRegistrationAndReachesOtherScreens() {
        MainActivity a = start();
        java.util.Set<String> services = new java.util.HashSet<String>();
        // Drains every started-service intent into a set, so the checks do not depend on the order
        // in which the services were started.
        for (Intent i = shadowOf(a).getNextStartedService(); i != null; i = shadowOf(a).getNextStartedService()) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains("com.teldevio.android.api.UpdateService"));
        assertTrue(services.contains("com.teldevio.android.gcm.RegistrationIntentService"));

        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals("com.teldevio.android.settings.PreferenceActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_messages);
        assertEquals("com.teldevio.android.gcm.GCMActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.action_add_device);
        assertEquals("com.teldevio.android.pairdevice.AddNewDeviceActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
