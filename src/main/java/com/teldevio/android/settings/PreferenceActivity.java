/*
 * Hosts the preference screen: on creation it only inflates the activity_preference layout and
 * adds no other behaviour.
 */
package com.teldevio.android.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.cloudman.android.app.R;

public class PreferenceActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
	}
}
