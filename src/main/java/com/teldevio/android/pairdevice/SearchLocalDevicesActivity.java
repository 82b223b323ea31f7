/*
 * Lists devices found on the local network by LocalDeviceFinder and offers actions for each one.
 * The finder is started in onStart and stopped in onStop. A new search is run on every onResume
 * and from the refresh button, with a DeviceListUpdater as its callback. A tap opens a login
 * dialog and a long press opens a three-action menu. Each dialog's listeners carry out the chosen
 * work, and runDeviceTask sends a hello command on a background thread.
 */
package com.teldevio.android.pairdevice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.LocalDevice;
import com.teldevio.android.api.LocalDeviceFinder;

public class SearchLocalDevicesActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Package-visible and shared with the adapter and the helper listeners in this package.
     */
    LocalDeviceFinder deviceManager;
    private ListView listView;
    DeviceListAdapter adapter;

    private void showDeviceMenu(LocalDevice item)
    {
        AlertDialog.Builder menuDialog = new AlertDialog.Builder(this);
        menuDialog.setTitle(item.deviceName);

        // Each DeviceMenuItem carries its action ID; DeviceMenuClickListener receives this
        // adapter, so it can read the chosen item's actionId.
        ArrayAdapter<DeviceMenuItem> actions = new ArrayAdapter(this, android.R.layout.select_dialog_item);

        actions.add(new DeviceMenuItem(this, 0, getString(R.string.open_in_web_browser)));
        actions.add(new DeviceMenuItem(this, 1, getString(R.string.locate_device)));
        actions.add(new DeviceMenuItem(this, 2, getString(R.string.change_network_settings)));

        // A checked index of -1 means no item is preselected.
        menuDialog.setSingleChoiceItems(actions, -1, new DeviceMenuClickListener(this, actions, item));

        menuDialog.setNegativeButton(android.R.string.cancel, new EmptyDialogClickListener(this));

        menuDialog.create().show();
    }

    private void showLoginDialog(LocalDevice item)
    {
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
        loginDialog.setTitle(item.deviceName);
        // The listener keeps references to the two EditTexts and reads them only when OK is
        // pressed, so whatever the user typed by then is used.
        View dialogView = this.getLayoutInflater().inflate(R.layout.pair_device_dialog, null);

        loginDialog.setView(dialogView);

        EditText userInput = (EditText) dialogView.findViewById(R.id.txt_user);
        EditText passwordInput = (EditText) dialogView.findViewById(R.id.txt_password);

        loginDialog.setPositiveButton(android.R.string.ok, new DeviceLoginDialogListener(this, item, userInput, passwordInput));

        loginDialog.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));

        loginDialog.create().show();
    }

    /**
     * Prefills the dialog with the device's current host, mask, gateway and DHCP flag so unchanged
     * values are sent back as they were.
     */
    final void showNetworkSettingsDialog(LocalDevice item)
    {
        AlertDialog.Builder networkDialog = new AlertDialog.Builder(this);
        networkDialog.setTitle(item.deviceName);
        View dialogView = this.getLayoutInflater().inflate(R.layout.device_network_setting, null);

        networkDialog.setView(dialogView);

        EditText ipAddressEdit = (EditText) dialogView.findViewById(R.id.txt_ip_address);
        EditText etNewDeviceIpSettingMask = (EditText) dialogView.findViewById(R.id.txt_mask);
        EditText etNewDeviceIpSettingGateway = (EditText) dialogView.findViewById(R.id.txt_gateway);

        CheckBox cbDHCP = (CheckBox) dialogView.findViewById(R.id.cb_dhcp);

        EditText etUser = (EditText) dialogView.findViewById(R.id.txt_user);
        EditText etPass = (EditText) dialogView.findViewById(R.id.txt_password);

        ipAddressEdit.setText(item.host);
        // Each field gets its own filter array from createIpFilters, so no filter instance is
        // shared between fields.
        ipAddressEdit.setFilters(createIpFilters());

        etNewDeviceIpSettingMask.setText(item.mask);
        etNewDeviceIpSettingMask.setFilters(createIpFilters());

        etNewDeviceIpSettingGateway.setText(item.gateway);
        etNewDeviceIpSettingGateway.setFilters(createIpFilters());

        cbDHCP.setChecked(item.dhcp);

        // Both the credential fields and the network fields are passed, so the save listener can
        // read all of them when OK is pressed.
        networkDialog.setPositiveButton(android.R.string.ok, new SaveDeviceSettingsListener(this, etUser, etPass, item, cbDHCP, ipAddressEdit, etNewDeviceIpSettingMask, etNewDeviceIpSettingGateway));

        networkDialog.setNegativeButton(android.R.string.cancel, new DismissSearchDialogListener(this));

        networkDialog.create().show();
    }

    final void runDeviceTask(LocalDevice item)
    {
        // Runs on a new thread to keep the device call off the UI thread.
        new Thread(new SendHelloCommandTask(this, item)).start();
    }

    final void refreshDevices()
    {
        this.deviceManager.startSearch(new DeviceListUpdater(this));
    }

    private InputFilter[] createIpFilters()
    {
        return new InputFilter[] { new IpAddressInputFilter(this) };
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_local_devices);

        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The finder is created before the adapter because the adapter reads it on every call; it
        // is started later, in onStart.
        deviceManager = new LocalDeviceFinder();
        adapter = new DeviceListAdapter(this, this, deviceManager);

        this.listView = (ListView) this.findViewById(R.id.bero_list);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);

        FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.refresh);
        fab.setOnClickListener(new RefreshClickListener(this));
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocalDevice item = (LocalDevice) this.adapter.getItem(position);

        // The null check skips taps on a position for which the finder returns no device.
        if (item != null) {
            this.showLoginDialog(item);
        }
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean result = false;
        LocalDevice item = (LocalDevice) this.adapter.getItem(position);

        // Returning true consumes the long press, so no ordinary click follows it.
        if (item != null) {
            this.showDeviceMenu(item);
            result = true;
        }

        return result;
    }

    protected void onResume() {
        super.onResume();
        // onStart has already started the finder by now, so every return to this screen triggers a
        // fresh search.
        refreshDevices();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.deviceManager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The finder is stopped whenever the screen is no longer visible and started again in
        // onStart.
        this.deviceManager.stop();
    }
}
