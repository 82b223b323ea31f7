/*
 * One area of a screen, filled in by LoadScreenTask: scaled bounds, colors, font size, type 0 for
 * text or 1 for image, and the map from value to image name.
 */
package com.teldevio.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.util.Hashtable;

class ScreenRegion {
    public RectF bounds;
    public int backgroundColor = Color.WHITE, borderColor = Color.BLACK, fontColor = Color.BLACK, fontSize = 13, type = 0;
    public Hashtable imageSources = new Hashtable();
    /**
     * The raw value whose picture image now holds. RenderScreenTask compares against it to skip
     * reloading.
     */
    public String lastImageKey = "";
    public Bitmap image = null;
    Register register;

    public ScreenRegion(Bero bero, int vid, String address) {

        // The register is resolved once, from device vid and register address.
        register = bero.getDevice(vid).getRegister(address);

    }

    public Register getRegister() {
        return register;
    }

}
