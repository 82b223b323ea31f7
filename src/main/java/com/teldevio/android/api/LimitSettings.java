/*
 * Holds high and low limits with their periods and packs them to and from a 10-byte little-endian
 * record written as hex. Limits are stored as tenths in signed shorts, and a reserved value marks
 * a limit as NaN.
 */
package com.teldevio.android.api;

import com.teldevio.android.helpers.EncodingUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LimitSettings {
    public float highLimit = 0;
    public float lowLimit = 0;
    public int highPeriod = 0;
    public int lowPeriod = 0;
    public int maxPeriod = 0;

    public LimitSettings() {
    }

    public String encode() {
        // Layout: low limit, high limit, low period and high period at two bytes each, then
        // maxPeriod in one byte and one zero padding byte.
        ByteBuffer bb = ByteBuffer.allocate(10);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Example: a lowLimit of 21.5 becomes the short 215, written as bytes 0xD7, 0x00.
        // Fractions finer than a tenth are truncated.
        bb.putShort(Float.isNaN(lowLimit) ? (short) 0x8888 : (short) (lowLimit * 10));
        bb.putShort(Float.isNaN(highLimit) ? (short) 0x8888 : (short) (highLimit * 10));
        bb.putShort((short) (lowPeriod));
        bb.putShort((short) (highPeriod));
        bb.put((byte) (maxPeriod));
        bb.put((byte) 0);

        return EncodingUtils.bytesToHex(bb.array());
    }

    public void decode(String s) {
        byte[] data = EncodingUtils.hexToBytes(s);
        // Any string that does not decode to exactly 10 bytes leaves every field unchanged.
        if (data.length == 10) {
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            short tmp = bb.getShort();
            lowLimit = tmp == (short) 0x8888 ? Float.NaN : (float) tmp / 10f;
            tmp = bb.getShort();
            highLimit = tmp == (short) 0x8888 ? Float.NaN : (float) tmp / 10f;
            // Periods are read back unsigned, so 0xFFFF gives 65535 rather than -1. The limits
            // stay signed.
            lowPeriod = bb.getShort() & 0xFFFF;
            highPeriod = bb.getShort() & 0xFFFF;
            maxPeriod = bb.get() & 0xFF;
        }
    }

    @Override
    public String toString() {
        return "HI:  " + highLimit + " ( " + highPeriod + ") LO:  " + lowLimit + " ( " + lowPeriod + ") MaxPeriod: " + maxPeriod;
    }
}
