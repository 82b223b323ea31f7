/*
 * Reformats an edit field's text into groups joined by dashes as the user types. beforeTextChanged
 * notes whether the edit removes exactly a dash. afterTextChanged strips and re-inserts every
 * separator, restores the cursor, and steps it back one place when a dash was deleted.
 */
package com.teldevio.android.pairdevice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DashFormatWatcher
implements TextWatcher {

	final AddNewDeviceActivity activity;
	private int groupSize = 5;
	private String separator = "-";
	private EditText editText;
	private boolean deleting;

	/**
	 * @param editText the edit text
	 * @param groupSize number of characters grouped together
	 */ 
    public DashFormatWatcher(AddNewDeviceActivity activity, EditText editText, int groupSize) { 
		this.activity = activity;
        this.editText = editText; 
        this.groupSize = groupSize; 
    }

    /**
     * Drops every separator and puts one before each groupSize-th kept character; with groupSize
     * 5, "ABCDE-FG" and "ABCDEFG" both give "ABCDE-FG". Only the separator's first character is
     * compared.
     */
    private String formatWithSeparators(CharSequence str) {
    	StringBuilder sb = new StringBuilder();
    	int i = 0;
    	for (int c = 0; c < str.length(); c++) {
    		if (str.charAt(c) != separator.charAt(0)) {
    			if ((i % groupSize == 0) && (i > 0))
        			sb.append(separator);
	    		sb.append(str.charAt(c));
    			i++;
    		}
    	}
    	return sb.toString();
    }

    @Override 
    public void afterTextChanged(Editable ed) { 
        // Detaches itself first so that the setText below does not re-enter this method; it is
        // attached again at the end.
        editText.removeTextChangedListener(this);
        int selectionStart = editText.getSelectionStart();

        String formatted = formatWithSeparators(ed);

        editText.setText(formatted);
        // Puts the cursor after the characters that stood before it, past a separator right after
        // them; the separators shifted after the cursor do not move it.
        editText.setSelection(Math.min(formatted.length(), formatWithSeparators(ed.subSequence(0, Math.max(0, selectionStart)) + "0").length() - 1)); 
        // Example: in "ABCDE-FG", backspace after the dash leaves "ABCDEFG" with the cursor at 5.
        // Reformatting restores "ABCDE-FG" and puts the cursor at 6, and this step moves it to 5,
        // before the dash.
        if (deleting) { 
            editText.setSelection(editText.getSelectionStart() - 1);
            deleting = false; 
        } 
        editText.addTextChangedListener(this); 
    }

    @Override 
    public void beforeTextChanged(CharSequence text, int start, int count, int after) { 
    	CharSequence s = text.subSequence(start, start + count);
	    // An edit that removes exactly one dash sets the flag; any other edit clears it.
	    deleting = separator.equals(s.toString());
    }

    @Override 
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

}
