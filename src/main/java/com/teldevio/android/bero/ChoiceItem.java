/*
 * Holds one entry of a choice list: an int type that click listeners switch on, and text that an
 * ArrayAdapter shows through toString.
 */
package com.teldevio.android.bero;

class ChoiceItem {
    final RoomConfigFragment fragment;
        public int type;
        public String text;

        public ChoiceItem(RoomConfigFragment fragment, int type, String text) {
            this.fragment = fragment;
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
