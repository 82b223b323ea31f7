package com.teldevio.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.teldevio.android.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.dorbezo.android.Version;

public class ApiTest extends HostTest {
    private static Register register(String type, String format) {
        Register r = new Register();
        r.type = type;
        r.format = format;
        return r;
    }

    @Test
    public void registerValuesFollowTheirType() {
        Register f = register("float", "0.0");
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
        a.setRawValue("5");
        assertArrayEquals(new String[] { "Battery", "Valve" }, a.getAlarmNames());

        Register t = register("text", "");
        t.setRawValue("Living+room");
        assertEquals("Living room", t.getValue());

        Register w = register("weeklytable", "");
        w.setRawValue("ab");
        assertEquals("ab", w.getRawValue());
    }

    @Test
    public void accessDependsOnThePrivilegeLevel() {
        assertEquals(Permission.write, Permission.fromValueForAccess("wwr-", Privilege.owner));
        assertEquals(Permission.write, Permission.fromValueForAccess("rwr-", Privilege.admin));
        assertEquals(Permission.read, Permission.fromValueForAccess("rwr-", Privilege.user));
        assertEquals(Permission.none, Permission.fromValueForAccess("rwr-", Privilege.none));
        assertEquals(Privilege.root, Privilege.fromCode("0"));
        assertEquals(Privilege.user, Privilege.fromCode("2"));
    }

    @Test
    public void versionsCompareByNumber() {
        assertTrue(new Version("8.10.0.0").compareTo(new Version("8.9.0.0")) > 0);
        assertTrue(new Version("8.2.0.0").compareTo(new Version("9.0.0.0")) < 0);
        assertEquals("8.2.0.0", new Version("8.2.0.0").toString());
    }

    @Test
    public void lanConnectReadsConfigValuesAndWrites() throws Exception {
        BeroService service = Robolectric.setupService(BeroService.class);
        service.connect(lanDevice("admin", "admin"));
        Bero bero = service.getBero();

        assertEquals("Living room", bero.getDevice(100).getRegister("name").getValue());
        assertEquals("21.5", bero.getDevice(100).getRegister("t_norm").getValue());
        assertTrue(bero.setRegister(100, "t_norm", "22.0"));
        assertEquals("22.0", host.controller().register(100, "t_norm"));
        bero.sync(false, false);
        assertEquals("22.0", bero.getDevice(100).getRegister("t_norm").getValue());
    }
}
