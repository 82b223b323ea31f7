package com.teldevio.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.dorbezo.android.Version;

public class VersionTest {
    @Test
    public void comparesNumerically() {
        assertTrue(new Version("8.10.0.0").compareTo(new Version("8.9.0.0")) > 0);
        assertTrue(new Version("8.2.0.0").compareTo(new Version("9.0.0.0")) < 0);
    }
}
