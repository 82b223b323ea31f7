/*
 * Robolectric tests of the client API, run against the simulated host that HostTest provides. The
 * first three tests check pure value logic: how Register turns raw strings into shown values by
 * type, how Permission and Privilege map access strings and codes, and how Version orders numbers.
 * The later tests go through BeroService to a LAN device and through MainServerApi to the cloud,
 * and rely on the host's start-up contents. The last one checks the service lifecycle through the
 * broadcasts it sends.
 */
package com.teldevio.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.teldevio.android.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pl.dorbezo.android.Version;

import stubhost.StubHost;

public class ApiTest extends HostTest {
    /**
     * Only type and format are set, so each case below tests type-driven parsing alone, with no
     * device behind it.
     */
    private static Register register(String type, String format) {
        Register r = new Register();
        r.type = type;
        r.format = format;
        return r;
    }

    @Test
    public void registerValuesFollowTheirType() {
        Register f = register("float", "0.0");
        // Format "0.0" keeps one decimal, so "21.54" is expected as "21.5". The raw value "nan" is
        // expected to blank both the shown and the raw value.
        f.setRawValue("21.54");
        assertEquals("21.5", f.getValue());
        f.setRawValue("nan");
        assertEquals("", f.getValue());
        assertEquals("", f.getRawValue());

        Register e = register("enum", "");
        e.putEnumValue("1", "On");
        e.setRawValue("1");
        assertEquals("On", e.getValue());

        Register a = register("alarm", "");
        a.putEnumValue("1", "Battery");
        a.putEnumValue("2", "Signal");
        a.putEnumValue("4", "Valve");
        // The raw value 5 acts as a bit mask (1 + 4). The names for keys 1 and 4 are expected in
        // that order, and key 2 is left out.
        a.setRawValue("5");
        assertArrayEquals(new String[] { "Battery", "Valve" }, a.getAlarmNames());

        Register t = register("text", "");
        // Text raw values are expected to be form-decoded, with "+" read as a space.
        t.setRawValue("Living+room");
        assertEquals("Living room", t.getValue());

        Register w = register("weeklytable", "");
        w.setRawValue("ab");
        assertEquals("ab", w.getRawValue());
    }

    @Test
    public void accessDependsOnThePrivilegeLevel() {
        // The same access string is expected to give different results for different privileges:
        // from "rwr-", admin gets write, user gets read and none gets nothing.
        assertEquals(Permission.write, Permission.fromValueForAccess("wwr-", Privilege.owner));
        assertEquals(Permission.write, Permission.fromValueForAccess("rwr-", Privilege.admin));
        assertEquals(Permission.read, Permission.fromValueForAccess("rwr-", Privilege.user));
        assertEquals(Permission.none, Permission.fromValueForAccess("rwr-", Privilege.none));
        assertEquals(Privilege.root, Privilege.fromCode("0"));
        assertEquals(Privilege.user, Privilege.fromCode("2"));
    }

    @Test
    public void versionsCompareByNumber() {
        // The fields compare as numbers, so 10 beats 9 here even though "8.10" sorts before "8.9"
        // as text.
        assertTrue(new Version("8.10.0.0").compareTo(new Version("8.9.0.0")) > 0);
        assertTrue(new Version("8.2.0.0").compareTo(new Version("9.0.0.0")) < 0);
        assertEquals("8.2.0.0", new Version("8.2.0.0").toString());
    }

    @Test
    public void lanConnectReadsConfigValuesAndWrites() throws Exception {
        // setupService builds the service and runs its create step. lanDevice and host come from
        // HostTest.
        BeroService service = Robolectric.setupService(BeroService.class);
        service.connect(lanDevice("admin", "admin"));
        Bero bero = service.getBero();

        assertEquals("Living room", bero.getDevice(100).getRegister("name").getValue());
        assertEquals("21.5", bero.getDevice(100).getRegister("t_norm").getValue());
        // The write is expected to reach the host controller at once. The local register shows the
        // new value only after sync.
        assertTrue(bero.setRegister(100, "t_norm", "22.0"));
        assertEquals("22.0", host.controller().register(100, "t_norm"));
        bero.sync(false, false);
        assertEquals("22.0", bero.getDevice(100).getRegister("t_norm").getValue());

        // A room passed on in a parcel keeps its attributes.
        Parcel p = Parcel.obtain();
        bero.getDevice(100).writeToParcel(p, 0);
        // The parcel must be rewound before it is read back, or reading starts past the written
        // data.
        p.setDataPosition(0);
        VirtualDevice copy = (VirtualDevice) VirtualDevice.CREATOR.createFromParcel(p);
        assertEquals("Living room", copy.getProperty(DeviceProperty.name));
    }

    /** A password is sent as typed: "d%65mo" is not the password demo, for the list and for pairing. */
    @Test
    public void accountCredentialsAreSentAsTyped() throws Exception {
        try {
            // If "%65" were decoded to "e", the login would succeed and fail() would be reached.
            new MainServerApi().getDevices("demo", "d%65mo");
            fail();
        } catch (ApiException e) {
            assertEquals("Invalid login or password", e.getMessage());
        }
        // Pairing with the same password is expected to return a refusal message rather than
        // throw.
        PairResult pair = new MainServerApi().pairByMode(PairMode.UTID, "demo", "d%65mo", StubHost.COTTAGE_SN, StubHost.COTTAGE_UTID, "Cottage");
        assertEquals("ACCESS_DENIED", pair.message);
    }

    /** No poll (and its update broadcast) follows the service's end. */
    @Test
    public void destroyedServiceStopsPolling() throws Exception {
        // buildService keeps the controller, so destroy() can be called after polling has been
        // started.
        ServiceController<BeroService> service = Robolectric.buildService(BeroService.class).create();
        service.get().connect(lanDevice("admin", "admin"));
        service.get().start();
        service.destroy();
        // Work already posted is let run first, and its broadcasts are cleared, so only broadcasts
        // sent after destroy are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // The longer wait gives a further poll time to fire. An empty list means none ran.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
