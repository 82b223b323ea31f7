/*
 * One row of the enum choice list. value is the key sent to the device, and label is the text
 * shown, because ArrayAdapter displays toString().
 */
package com.teldevio.android.parameters;

class EnumOption {

    final EnumChoiceDialogFragment dialog;
    public String value;
    public String label;

    public EnumOption(EnumChoiceDialogFragment dialog, String value, String label) {
        this.dialog = dialog;
        this.value = value;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
