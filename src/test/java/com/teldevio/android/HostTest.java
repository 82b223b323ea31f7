package com.teldevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.BeroService;
import com.teldevio.android.api.DeviceList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubhost.StubHost;
import stubhost.UpdateHostHandler;

/**
 * Starts the host stand-in for each test and points the app's settings at it; closes the activities a test started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Replaced in startHost for every test and stopped in tearDown, so no host state carries over
     * from one test to the next.
     */
    protected StubHost host;
    /** Activities started by the test, closed after it last-started first. */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    /** The service bound for the whole test where bindsServiceForEachTest() says so. */
    private BeroService testService;

    /** The UDP port of the stand-in's discovery: 15000, where the app broadcasts, or 0 (any) for tests without it. */
    protected int discoveryPort() {
        return 0;
    }

    /** True where one BeroService is bound before each test and stopped after its activities are closed. */
    protected boolean bindsServiceForEachTest() {
        return false;
    }

    @Before
    public void startHost() throws Exception {
        // The first two arguments are 0, and the ports actually used are read back through
        // httpsPort() and controllerPort() below.
        host = StubHost.start(0, 0, discoveryPort());
        // These are set before the test creates any activity or service, so the first screen
        // already sees the loopback addresses.
        System.setProperty("broadcast_address", "127.0.0.1");
        System.setProperty("main_server_url", "https://127.0.0.1:" + host.httpsPort() + "/api_mobile/index.v3.php?");
        UpdateHostHandler.setAppProperties("http://127.0.0.1:" + host.controllerPort());
        if (bindsServiceForEachTest()) {
            testService = bindBeroService();
        }
    }

    /** Closes the activities the test started, then stops its service and the stand-in. */
    @After
    public void tearDown() {
        closeActivities();
        if (testService != null) {
            testService.stop();
        }
        host.stop();
    }

    /** Starts an activity as the system does (created, started, resumed, visible); it is closed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that controller() can find it and closeActivities() can destroy it.
        started.add(c);
        return c.get();
    }

    /** The controller of an activity that start() started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> c : started) {
            // Matched by identity against c.get(), which after recreate() returns the new
            // activity, so the same controller is found again.
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not started by the test: " + activity);
    }

    /** Closes the started activities, last-started first; one the test destroyed itself is left as it is. */
    private void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            // Skipping destroyed activities avoids driving a finished lifecycle a second time, for
            // example when a test has already called destroy() on a controller.
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /** Keeps the account's credentials as the start screen's login dialog does. */
    protected static void login(String user, String password) {
        // commit() writes synchronously, so an activity started next reads the stored credentials.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_login", user).putString("api_password", password).commit();
    }

    /** Makes bindService(BeroService) hand out a new service's binder, as the app's own service does. */
    protected static BeroService bindBeroService() {
        Application app = RuntimeEnvironment.getApplication();
        BeroService service = Robolectric.setupService(BeroService.class);
        // Each call registers a newly set up service for the BeroService component, so the latest
        // call decides which binder later binds receive.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeroService.class), service.onBind(null));
        return service;
    }

    /** The stand-in's controller found on the LAN, as the start screen makes it (user and password as typed). */
    protected DeviceList.Device lanDevice(String user, String password) {
        DeviceList.Device d = new DeviceList.Device();
        // Points at the host's controller port on loopback, the same address the host's controller
        // listens on for this test.
        d.localAddress = "127.0.0.1:" + host.controllerPort();
        d.hardwareId = StubHost.HOME_SN;
        d.model = "Home";
        d.setLabel("bero");
        d.password = user;
        d.token = password;
        return d;
    }

    /** An account's controller, as the start screen makes it from the account list (the login is also the password). */
    protected DeviceList.Device accountDevice(String login, long mid, String label) {
        DeviceList.Device d = new DeviceList.Device();
        d.id = mid;
        d.serverAddress = "127.0.0.1:" + host.httpsPort();
        d.name = login;
        d.description = login;
        d.model = "Home";
        d.setLabel(label);
        return d;
    }

    /** The intent with which the start screen opens a device. */
    protected static Intent deviceIntent(DeviceList.Device device) {
        // The device travels as the Parcelable extra "Device", the key MainActivityTest reads back
        // from the started intent.
        return new Intent(RuntimeEnvironment.getApplication(), DeviceActivity.class).putExtra("Device", device);
    }

    /** Opens the device screen as the start screen does, its service bound, and waits for its first page. */
    protected DeviceActivity openDevice(DeviceList.Device device) {
        return openDevice(deviceIntent(device));
    }

    /** Opens the device screen with an intent of the app, its service bound, and waits for its first page. */
    protected DeviceActivity openDevice(Intent intent) {
        // A fresh service is registered before the activity starts, so the bind the screen makes
        // reaches it.
        bindBeroService();
        DeviceActivity a = start(DeviceActivity.class, intent);
        // Both the first page and getBero() must be ready, because tests read the page and its
        // model right after this returns.
        waitFor(() -> page(a) != null && a.getBero() != null);
        return a;
    }

    /** The page the device screen shows. */
    protected static Fragment page(DeviceActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the device screen's drawer entry with this title. */
    protected static void tapDrawerEntry(DeviceActivity a, int title) {
        Menu menu = a.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Titles are compared with the resolved string, and every matching item is activated,
            // not only the first one.
            if (item.getTitle().toString().equals(a.getString(title))) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the host answers on its own threads; idling
        // the main looper before each check lets posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // A short sleep gives background threads time between checks without a busy loop.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when a TextView below root shows text containing the given part. */
    protected static boolean showsText(View root, String part) {
        // Searches depth-first and returns on the first TextView whose text contains the part;
        // views of other types are only descended into.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
