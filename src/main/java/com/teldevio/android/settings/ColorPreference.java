/*
 * A click builds a new ColorPickerDialog seeded with the stored colour and registers this
 * preference as its listener, so onColorPicked writes the user's choice back under the
 * preference's key.
 */
package com.teldevio.android.settings;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

import pl.dorbezo.android.controls.ColorPickerDialog;
import pl.dorbezo.android.controls.OnColorPickedListener;

/**
 * Keeps a colour as an int: a click opens the colour picker with the kept colour (red until one is
 * picked) and the colour picked is kept.
 */
public class ColorPreference extends Preference implements OnColorPickedListener {
	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		ColorPickerDialog dialog = new ColorPickerDialog(getContext(), getPersistedInt(Color.RED));
		dialog.setColorListener(this);
		dialog.show();
	}

	@Override
	public void onColorPicked(int color) {
		// persistInt stores the int in SharedPreferences under this preference's key, and does
		// nothing when the preference is not persistent.
		persistInt(color);
	}
}
