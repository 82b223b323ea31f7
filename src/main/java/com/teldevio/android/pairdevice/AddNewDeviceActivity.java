/*
 * Collects a device name, serial number and key, typed by hand or filled in from the QR scanner or
 * local search screens, and starts pairing once the user confirms. onClick routes button taps: the
 * two lookup buttons launch child activities whose results arrive in onActivityResult and fix the
 * pair mode. The pair button runs confirmPair, whose OK button leads to startPairing. The pair
 * mode and the three inputs are saved in onSaveInstanceState and restored in onCreate, so a
 * filled-in form survives recreation. Pairing runs on a background thread behind a wait dialog
 * that cannot be cancelled.
 */
package com.teldevio.android.pairdevice;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.cloudman.android.app.R;

import com.teldevio.android.api.PairMode;

public class AddNewDeviceActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText serialInput;
    private EditText keyInput;
    /**
     * Unknow means the fields were typed by hand; UTID and Hash are set only from a child activity
     * result. The value is saved as an ordinal and restored by index in onCreate.
     */
    private PairMode pairMode = PairMode.Unknow;

    /**
     * Maps known server error codes to localized strings; any other text, such as an unrecognised
     * code, is returned unchanged. A null argument throws, because equals is called on it.
     */
    String translateError(String s)
    {
        if (s.equals("DEVICE_IS_PAIRED")) {
            s = getString(R.string.PAIR_ERROR_DEVICE_IS_PAIRED);
        } else if (s.equals("ERROR_PARAMETERS")) {
            s = getString(R.string.PAIR_ERROR_ERROR_PARAMETERS);
        } else if (s.equals("DEVICE_IS_NOT_CONNECTED")) {
            s = getString(R.string.PAIR_ERROR_DEVICE_IS_NOT_CONNECTED);
        } else if (s.equals("DEVICE_ALREADY_PAIRED")) {
            s = getString(R.string.PAIR_ERROR_DEVICE_ALREADY_PAIRED);
        } else if (s.equals("DEVICE_NOT_FOUND")) {
            s = getString(R.string.PAIR_ERROR_DEVICE_NOT_FOUND);
        }

        return s;
    }

    /**
     * All three fields are checked before anything is shown, so every invalid field gets its own
     * error mark in one pass instead of stopping at the first.
     */
    private void confirmPair(PairMode pairMode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String login = preferences.getString("api_login", "");
        String password = preferences.getString("api_password", "");
        String name = nameInput.getText().toString();
        // Dashes inserted by DashFormatWatcher are stripped so the length checks count only real
        // characters; a serial shown in dash-separated groups must still add up to exactly 32
        // characters.
        String sn = serialInput.getText().toString().replace("-", "");
        String key = keyInput.getText().toString().replace("-", "");
        boolean error = false;

        if (name.length() == 0) {
            nameInput.setError(getString(R.string.enter_device_name));
            error = true;
        } else {
            nameInput.setError(null);
        }

        if (sn.length() != 32) {
            serialInput.setError(getString(R.string.invalid_serial_number));
            error = true;
        } else {
            serialInput.setError(null);
        }

        // Only UTID mode requires a 20-character key; in Hash mode the key length is not checked
        // and any earlier error on it is cleared.
        if (pairMode == PairMode.UTID && key.length() != 20) {
            keyInput.setError(getString(R.string.invalid_key_number));
            error = true;
        } else {
            keyInput.setError(null);
        }

        if (!error) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.pair_device);
            alertDialog.setMessage(getString(R.string.txt_are_you_sure_you_want_to_pair_device, name, login));

            // The listener captures the values read here, so edits made while the dialog is open
            // do not change what gets paired.
            alertDialog.setPositiveButton(android.R.string.ok, new PairConfirmListener(this, pairMode, login, password, sn, key, name));

            alertDialog.setNegativeButton(android.R.string.cancel, new CancelListener(this));

            alertDialog.create().show();
        }
    }

    /**
     * Builds and shows a dialog, so it must run on the UI thread; the dialog is then handed to
     * PairDeviceTask, which runs on a new thread.
     */
    final void startPairing(PairMode pairMode, String login, String password, String sn, String key, String name)
    {
        AlertDialog.Builder waitDialog = new AlertDialog.Builder(this);
        waitDialog.setTitle(R.string.app_name);
        waitDialog.setMessage(getString(R.string.PleaseWait));
        // The dialog cannot be cancelled and its OK button starts disabled, so the user cannot
        // leave it until something re-enables that button.
        waitDialog.setCancelable(false);

        waitDialog.setPositiveButton(android.R.string.ok, new DismissListener(this));

        AlertDialog wait = waitDialog.create();
        wait.show();

        // getButton returns a button only after the dialog has been shown, which is why this comes
        // after wait.show().
        wait.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        new Thread(new PairDeviceTask(this, pairMode, login, password, sn, key, name, wait)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the QR scanner and 2 the local device search, matching the codes used
        // in onClick.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // A scan result carries a serial number and UTID; both fields are locked so
                    // those values are paired exactly as received.
                    case 1:
                        serialInput.setText(data.getExtras().getString("com.teldevio.android.pairdevice.DATA_SERIAL_NUMBER"));
                        keyInput.setText(data.getExtras().getString("com.teldevio.android.pairdevice.DATA_DEVICE_UTID"));
                        pairMode = PairMode.UTID;
                        serialInput.setEnabled(false);
                        keyInput.setEnabled(false);
                        break;
                    // A result for request 2 carries a hash as the key, which switches confirmPair
                    // to Hash mode and skips the 20-character key check.
                    case 2:
                        serialInput.setText(data.getExtras().getString("com.teldevio.android.pairdevice.DATA_SERIAL_NUMBER"));
                        keyInput.setText(data.getExtras().getString("com.teldevio.android.pairdevice.DATA_DEVICE_HASH"));
                        pairMode = PairMode.Hash;
                        serialInput.setEnabled(false);
                        keyInput.setEnabled(false);
                        break;
                    default:
                        break;
                }
                break;
            // The scanner finishes with RESULT_CANCELED and an "error" extra when no camera is
            // found; a plain back press gives null data and shows nothing.
            case RESULT_CANCELED:
                if (requestCode == 1) {
                    if ((data != null) && (data.getExtras() != null)) {
                        if (data.getExtras().containsKey("error")) {
                            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan_qr_code:
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 1);
                break;
            case R.id.btn_search_local_devices:
                startActivityForResult(new Intent(this, SearchLocalDevicesActivity.class), 2);
                break;
            case R.id.btn_pair_device:
                // With no lookup result yet, hand-entered values are paired as UTID, so the
                // 20-character key rule applies.
                confirmPair(pairMode == PairMode.Unknow ? PairMode.UTID : pairMode);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        boolean hasSn = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_device);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_scan_qr_code).setOnClickListener(this);
        findViewById(R.id.btn_search_local_devices).setOnClickListener(this);
        findViewById(R.id.btn_pair_device).setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.et_device_name);
        serialInput = (EditText) findViewById(R.id.et_device_serial_number);
        keyInput = (EditText) findViewById(R.id.et_device_key);

        // Restores the form; the pair mode is rebuilt from the ordinal written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            nameInput.setText(savedInstanceState.getString("name"));
            serialInput.setText(savedInstanceState.getString("sn"));
            keyInput.setText(savedInstanceState.getString("key"));
            pairMode = PairMode.values()[savedInstanceState.getInt("pairmode")];
            Log.d("aaaaaaaaaaaaaaaaaa", " mode =  " + savedInstanceState.getInt("pairmode"));
        }

        // Both fields stay editable only in Unknow mode, so values locked by a scan or search stay
        // locked after recreation.
        serialInput.setEnabled(pairMode == PairMode.Unknow);
        if (pairMode == PairMode.Unknow) {
            hasSn = true;
        }

        keyInput.setEnabled(hasSn);
        // The watchers are attached after any restored text is set, so restoring the saved values
        // does not pass through them.
        serialInput.addTextChangedListener(new DashFormatWatcher(this, serialInput, 6));
        keyInput.addTextChangedListener(new DashFormatWatcher(this, keyInput, 5));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears error marks left by an earlier confirmPair, so a user who returns to the screen
        // sees a clean form.
        nameInput.setError(null);
        serialInput.setError(null);
        keyInput.setError(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("name", nameInput.getText().toString());
        outState.putString("sn", serialInput.getText().toString());
        outState.putString("key", keyInput.getText().toString());
        outState.putInt("pairmode", pairMode.ordinal());

        super.onSaveInstanceState(outState);
    }
}
