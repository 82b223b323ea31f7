package com.teldevio.android.parameters;

/**
 * value is sent to the device; label is what the list shows via toString.
 */
class EnumOption {

    final EnumChoiceDialogFragment dialog;
    public String value;
    public String label;

    public EnumOption(EnumChoiceDialogFragment dialog, String s, String s1) {
        this.dialog = dialog;
        value = s;
        label = s1;
    }

    @Override
    public String toString() {
        return label;
    }
}
