package com.teldevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.StubHost;
import stubhost.UpdateHostHandler;

/**
 * Starts the host stand-in for each test and points the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected StubHost host;

    /** The UDP port of the stand-in's discovery: 15000, where the app broadcasts, or 0 (any) for tests without it. */
    protected int discoveryPort() {
        return 0;
    }

    @Before
    public void startHost() throws Exception {
        host = StubHost.start(0, 0, discoveryPort());
        System.setProperty("broadcast_address", "127.0.0.1");
        System.setProperty("main_server_url", "https://127.0.0.1:" + host.httpsPort() + "/api_mobile/index.v3.php?");
        UpdateHostHandler.setAppProperties("http://127.0.0.1:" + host.controllerPort());
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when a TextView below root shows text containing the given part. */
    protected static boolean showsText(View root, String part) {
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
