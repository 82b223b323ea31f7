/*
 * A dialog list entry whose text the adapter shows through toString.
 */
package com.teldevio.android;

class ChoiceItem {
    public String text;
    public int code;

    @Override
    public String toString() {
        return text;
    }
}
