/*
 * Config page of one room. It lists the room name, the three preset temperatures, the relay mask
 * and the room's bound radio devices, and it opens a dialog to change each one. Each change that
 * talks to the Bero runs on a new thread behind a progress or wait dialog, and the task classes
 * call back into renameRoom, refreshItems or the dialogs here. Room data comes from the activity
 * through getRoom, and the Bero comes through getBero, which is null while there is no service.
 * The rows are rebuilt in onResume, and a RoomUpdateReceiver is registered for the update
 * broadcast only while the page is resumed.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.DeviceEntry;
import com.teldevio.android.api.DeviceProperty;
import com.teldevio.android.api.EntryList;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;
import com.teldevio.android.helpers.EncodingUtils;
import com.teldevio.android.helpers.RingProgressDrawable;
import com.teldevio.android.parameters.NumberInputDialogFragment;
import com.teldevio.android.parameters.ParamChangeListener;

import java.text.DecimalFormat;

/**
 * A row click opens the matching editor, and a long click on a device row opens the remove menu.
 * setValue is the ParamChangeListener callback that writes one register.
 */
public class RoomConfigFragment extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,  ParamChangeListener
    {
    private ListView listView;
    /**
     * Holds the rows built by refreshItems. It is created in onCreateView, so refreshItems must
     * not run before the view exists.
     */
    private RfDeviceAdapter adapter;

    /**
     * Registered in onResume and unregistered in onPause, so it listens only while the page is
     * resumed.
     */
    private BroadcastReceiver receiver = new RoomUpdateReceiver(this);

    /**
     * Formats temperatures with one decimal place; for example, 20 shows as 20.0.
     */
    private DecimalFormat formatter = new DecimalFormat("0.0");
    /**
     * Register names by preset index: 1 is t_lo, 2 is t_norm and 3 is t_hi. Callers pass only 1 to
     * 3, so index 0 is never read.
     */
    private String[] tempKeys = new String[]{"", "t_lo", "t_norm", "t_hi"};

    /**
     * Hands the dialog to the activity through setDialog and returns what that gives back, which
     * callers then show. It is used for the rename and remove-device dialogs.
     */
    private Dialog attachDialog(Dialog dlg) {
        RoomDetailsActivity act = (RoomDetailsActivity) getActivity();
        return act.setDialog(dlg);
    }

    /**
     * Opens a number dialog for preset 1 to 3 using the register's own value, min, max and step.
     * The fallbacks are NaN, 0, 50 and 0.1.
     */
    private void showTemperatureConfig(int number){
        float def = getRoom().getTemps()[number];
        Register register = getRoom().getRoomDevice().getRegisterByName(tempKeys[number]);
        // Titles use the same index as tempKeys: 1 is low, 2 is high and 3 is high-plus.
        int[] resId = new int[] { 0, R.string.txt_predefined_temperature_lo, R.string.txt_predefined_temperature_hi, R.string.txt_predefined_temperature_hiplus };
        // If the room device has no register with that name, nothing is shown.
        if (register != null) {
            NumberInputDialogFragment dlg = NumberInputDialogFragment.newInstance(
                    getString(resId[number]),
                    register.device.deviceId,
                    register.tid,
                    register.getFloatValue(Float.NaN),
                    register.getMinFloatValue(0.0f),
                    register.getMaxFloatValue(50.0f),
                    register.getStepFloatValue(0.1f));
            dlg.show(getChildFragmentManager(), "");
        }
    }

    /**
     * Calibration runs on its own thread through SendCalibrationTask.
     */
    void sendCalibration(VirtualDevice device) {
        new Thread(new SendCalibrationTask(this, device)).start();
    }

    /**
     * Long-press menu for a device row. It offers one choice, "unbound" with id 2 (remove), which
     * ParamClickListener handles.
     */
    private void showDeviceChoice(RoomItem item) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(item.name);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item);
        arrayAdapter.add(new ChoiceItem(this, 2, getString(R.string.unbound)));
        dialogBuilder.setSingleChoiceItems(arrayAdapter, -1, new ParamClickListener(this, arrayAdapter, item));
        dialogBuilder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Writes the room name to the Bero: the room device's name register, passed through
     * urlEncodeToLength with 32, and the name attributes of the room device, the sensor and each
     * alarm device. Bero errors surface as ApiException. RenameTask and PairingTask call it from
     * worker threads.
     */
    void renameRoom(String name) throws ApiException{
        // The name is trimmed once, so the register and every attribute get the same text.
        String trim = name.trim();
        getBero().setRegister(getRoom().getRoomDevice().deviceId, "name", EncodingUtils.urlEncodeToLength(trim, 32));
        getBero().setAttribute(getRoom().getRoomDevice().deviceId, DeviceProperty.name, trim);
        // The sensor gets the name followed by the txt_TRH string in parentheses.
        getBero().setAttribute(getRoom().getSensorDevice().deviceId, DeviceProperty.name, trim + " (" + getString(R.string.txt_TRH) + ")");
        // For example, with two alarm devices in room Kitchen they are named Kitchen (1) and
        // Kitchen (2); a single device is named just Kitchen.
        for (int i = 0; i < getRoom().alarmDevices.size(); ++i)
            getBero().setAttribute(getRoom().alarmDevices.get(i).device.deviceId, DeviceProperty.name, trim + (getRoom().alarmDevices.size() > 1 ? " (" + (i + 1) + ")" : ""));
    }

    /**
     * Room state lives on the activity; the cast assumes the host is RoomDetailsActivity, as in
     * the other getters here.
     */
    final RoomState getRoom(){
        return ((RoomDetailsActivity)getActivity()).getRoomData();
    }

    /**
     * number is the slot handed to PairingTask; zero or less makes the task search for a free
     * slot.
     */
    void startPairing(int number) {
        Dialog progressDialog = getProgressDialog();
        progressDialog.setTitle(getString(R.string.txt_bounding));
        ((ProgressDialog) progressDialog).setMessage(getString(R.string.txt_pair_new_device));
        // Cancelable, because PairingTask polls only while this dialog is showing.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        ((ProgressDialog) progressDialog).setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DismissButtonListener(this));
        progressDialog.show();
        // The dialog is shown before the thread starts; otherwise the loop's isShowing check could
        // fail at once and the task would skip polling.
        new Thread(new PairingTask(this, number, progressDialog)).start();
    }

    /**
     * Asks before removing anything; OK hands the device to RemoveDeviceClickListener, and cancel
     * only closes the dialog.
     */
    void confirmRemoveDevice(VirtualDevice device) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.txt_remove_rf_device);
        dialogBuilder.setMessage(getString(R.string.txt_are_you_sure_you_want_to_remove_device, device.getProperty(DeviceProperty.name)));
        dialogBuilder.setPositiveButton(android.R.string.ok, new RemoveDeviceClickListener(this, device));
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DismissButtonListener(this));
        attachDialog(dialogBuilder.create()).show();
    }

    /**
     * Opens the radio settings dialog for one device row.
     */
    private void showRadioConfig(RoomItem item) {
        // Request code 3 brings the result back to the requestCode == 3 branch of onActivityResult.
        RadioConfigDialog.newInstance(this, 3, item.name, item.device).show(getFragmentManager(), "RADIOCFG");
    }

    /**
     * Reloads the room from the Bero and rebuilds every row in this order: name, the three
     * presets, the relay mask, a title row, the sensor if it is active, then each alarm device. It
     * returns without changes while getBero is null.
     */
    final void refreshItems() {
        VirtualDevice device;
        String string;
        if (getBero() == null)
            return;
        // If load throws, the old rows stay, because the adapter is cleared only after loading.
        getRoom().load(getBero());
        adapter.clear();
        // Row keys such as name, pt1 to pt3, relay and device choose the action in onItemClick and
        // onItemLongClick.
        adapter.add(new RoomItem(this, "name", getString(R.string.txt_room_name), getRoom().getRoomName()));
        // Each preset row gets its own full ring; the color and the dot count of 2, 3 or 4 tell
        // the presets apart.
        RingProgressDrawable progressDrawable = new RingProgressDrawable(getActivity());
        progressDrawable.setText("");
        progressDrawable.setColor(getResources().getColor(R.color.bero_temp_o_lo));
        // A 2 dp stroke converted to pixels; for example, 6 px at density 3.
        progressDrawable.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        progressDrawable.setProgress(100);
        progressDrawable.setDotCount(2);
        // pt3 shows temps[1], the low preset; pt2 and pt1 below show temps[2] and temps[3].
        adapter.add(new RoomItem(this, "pt3", getString(R.string.txt_predefined_temperature_lo), formatter.format(getRoom().getTemps()[1]), progressDrawable));
        progressDrawable = new RingProgressDrawable(getActivity());
        progressDrawable.setText("");
        progressDrawable.setColor(getResources().getColor(R.color.bero_temp_o_norm));
        progressDrawable.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        progressDrawable.setProgress(100);
        progressDrawable.setDotCount(3);
        adapter.add(new RoomItem(this, "pt2", getString(R.string.txt_predefined_temperature_hi), formatter.format(getRoom().getTemps()[2]), progressDrawable));
        progressDrawable = new RingProgressDrawable(getActivity());
        progressDrawable.setText("");
        progressDrawable.setColor(getResources().getColor(R.color.bero_temp_o_hi));
        progressDrawable.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        progressDrawable.setProgress(100);
        progressDrawable.setDotCount(4);
        adapter.add(new RoomItem(this, "pt1", getString(R.string.txt_predefined_temperature_hiplus), formatter.format(getRoom().getTemps()[3]), progressDrawable));
        // Both sides are the same literal, so the relay row is always added.
        if ("Bero".equals("Bero")) {
            string = getString(R.string.relay) + ": ";
            // list every relay whose bit is set in the room's relay mask
            for (int i = 0; i < 8; ++i) {
                // Bit i stands for relay i+1. For example, a mask of 5 (binary 101) appends " [1]
                // [3]" after the label.
                if ((getRoom().getRoomDevice().getRegisterByName("relays").getIntValue(0) & (1 << i)) != 0)
                    string = string + " [" + Integer.toString(i + 1) + "]";
            }
            adapter.add(new RoomItem(this, "relay", getString(R.string.txt_relay_config), string));
        }
        // A row with only a title; the rows after it are the room's devices.
        adapter.add(new RoomItem(this, getString(R.string.mydevices)));
        // The sensor is listed only when it is active, the reverse of showAddDialog, which offers
        // a sensor only when it is inactive.
        if (getRoom().getSensorDevice().isActive()) {
            device = getRoom().getSensorDevice();
            adapter.add(new RoomItem(this, "device", getString(R.string.trh_sensor), device));
        }
        for (int i = 0; i < getRoom().alarmDevices.size(); ++i) {
            device = getRoom().alarmDevices.get(i).device;
            // Uses the same numbering as renameRoom: the "(n)" suffix appears only when there is
            // more than one head.
            adapter.add(new RoomItem(this, "device", getString(R.string.thermostatic_head) + (getRoom().alarmDevices.size() > 1 ? " (" + (i + 1) + ")" : ""), device));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the activity's shared progress dialog; callers cast it to ProgressDialog to set the
     * message.
     */
    final Dialog getProgressDialog() { return ((RoomDetailsActivity)getActivity()).showProgressDialog(); }

    /**
     * Always offers id 1 (head), and offers id 2 (sensor) only when the room has no active sensor.
     * ChoiceClickListener acts on the id that is picked.
     */
    final void showAddDialog() {
        AlertDialog.Builder dialogBuilderX = new AlertDialog.Builder(getActivity());
        dialogBuilderX.setTitle("");
        ArrayAdapter<ChoiceItem> stringArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_singlechoice);
        stringArrayAdapter.add(new ChoiceItem(this, 1, getString(R.string.txt_add_head)));
        if (!getRoom().getSensorDevice().isActive())
            stringArrayAdapter.add(new ChoiceItem(this, 2, getString(R.string.txt_add_trh)));
        dialogBuilderX.setSingleChoiceItems(stringArrayAdapter, -1, new ChoiceClickListener(this, stringArrayAdapter));
        dialogBuilderX.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        dialogBuilderX.create().show();
    }

    /**
     * The edit field starts with the current name, and OK passes the field to RenameClickListener.
     */
    private void showRenameDialog() {
        AlertDialog.Builder dialogBuilderX = new AlertDialog.Builder(getActivity());
        dialogBuilderX.setTitle(getRoom().getRoomName());
        dialogBuilderX.setMessage(R.string.txt_change_room_name);
        EditText etName = new EditText(getActivity());
        etName.setText(getRoom().getRoomName());
        dialogBuilderX.setView(etName);
        dialogBuilderX.setPositiveButton(android.R.string.ok, new RenameClickListener(this, etName));
        dialogBuilderX.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        attachDialog(dialogBuilderX.create()).show();
    }

    // first unbound TH1 slot, or -1 if there is none
    final int findFreeSlot() {
        // Scans the Bero's device list in order and returns the id of the first TH1 entry that is
        // not bound. A list with no match or no entries gives -1.
        EntryList deviceList = getBero().getDeviceList();
        for (int i = 0; i < deviceList.getEntryCount(); ++i) {
            DeviceEntry entry = deviceList.getEntry(i);
            Log.d("", "Slot id: " + entry.id + ", type: " + entry.type + ", free: " + (!entry.isBound()));
            if (entry.type.equals("TH1") && !entry.isBound())
                return entry.id;
        }
        return -1;
    }

    /**
     * OK goes to DeleteRoomClickListener; cancel only closes the dialog.
     */
    private void confirmDeleteRoom() {
        AlertDialog.Builder dialogBuilderX = new AlertDialog.Builder(getActivity());
        dialogBuilderX.setTitle(getRoom().getRoomName());
        dialogBuilderX.setMessage(getString(R.string.txt_are_you_sure_you_want_to_remove_room, getRoom().getRoomName()));
        dialogBuilderX.setPositiveButton(android.R.string.ok, new DeleteRoomClickListener(this));
        dialogBuilderX.setNegativeButton(android.R.string.cancel, new DismissButtonListener(this));
        dialogBuilderX.create().show();
    }

    /**
     * Uses its own non-cancelable ProgressDialog rather than the shared one, and passes it to
     * ResetRoomTask, which runs on a new thread.
     */
    final void resetRoom() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getRoom().getRoomName());
        progressDialog.setMessage(getString(R.string.txt_saving_changes));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new ResetRoomTask(this, progressDialog)).start();
    }

    /**
     * Returns null while the activity has no service; refreshItems checks for this.
     */
    public Bero getBero()
    {
        return (((RoomDetailsActivity) getActivity()).getService() != null) ? ((RoomDetailsActivity) getActivity()).getService().getBero() : null;
    }

    /**
     * Shows a non-cancelable wait dialog, then writes the value to the named register of the slot
     * on a new thread through WriteRegisterRunnable, which receives the dialog.
     */
    @Override
    public void setValue(int slot, String name, String value) {
        AlertDialog.Builder dialogBuilderX = new AlertDialog.Builder(getActivity());
        dialogBuilderX.setTitle(R.string.app_name);
        dialogBuilderX.setMessage(getString(R.string.PleaseWait));
        dialogBuilderX.setCancelable(false);
        final AlertDialog dialog = dialogBuilderX.create();
        dialog.show();
        new Thread(new WriteRegisterRunnable(this, slot, name, value, dialog)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. Request code 2 comes from the relay dialog opened in
        // onItemClick, and request code 3 comes from showRadioConfig.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // The new relay bit mask, which is 0 when the extra is missing.
                int argument = intent.getIntExtra("relays", 0);
                ProgressDialog dlg2 = new ProgressDialog(getActivity());
                dlg2.setTitle(R.string.app_name);
                dlg2.setMessage(getString(R.string.txt_saving_changes));
                dlg2.setCancelable(false);
                dlg2.setCanceledOnTouchOutside(false);
                dlg2.show();
                new Thread(new SetRelaysTask(this, argument, dlg2)).start();
            } else if (requestCode == 3) {
                // Values from the radio config dialog; missing extras default to 0 or false.
                int vpos_min = intent.getIntExtra("vpos_min", 0);
                int vpos_range = intent.getIntExtra("vpos_range", 0);
                int vid = intent.getIntExtra("VID", 0);
                boolean recalibrate = intent.getBooleanExtra("ARG_CMD_RECALIBRATE", false);
                ProgressDialog dlg2 = new ProgressDialog(getActivity());
                dlg2.setTitle(R.string.app_name);
                dlg2.setMessage(getString(R.string.txt_saving_changes));
                dlg2.setCancelable(false);
                dlg2.setCanceledOnTouchOutside(false);
                dlg2.show();
                new Thread(new CalibrationTask(this, recalibrate, vid, vpos_min, vpos_range, dlg2)).start();
            }
        }
        // The superclass is called for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_room_details, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_room_details_config, container, false);
        // The adapter is created here, before the refreshItems call in onResume fills it.
        adapter = new RfDeviceAdapter(this, getActivity());
        listView =(ListView)root.findViewById(R.id.ll_room_config_rf_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        ((FloatingActionButton)root.findViewById(R.id.btn_AddRfDevice)).setOnClickListener(new AddDeviceClickListener(this));
        // Without this call, onCreateOptionsMenu would not run and the room menu would not appear.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Preset keys map to indices in reverse order: pt1 opens 3, pt2 opens 2 and pt3 opens 1,
        // matching the rows built in refreshItems.
        RoomItem item = (RoomItem) adapter.getItem(position);
        if (item.parameterKey.equals("name"))
            showRenameDialog();
        else if (item.parameterKey.equals("pt1"))
            showTemperatureConfig(3);
        else if (item.parameterKey.equals("pt2"))
            showTemperatureConfig(2);
        else if (item.parameterKey.equals("pt3"))
            showTemperatureConfig(1);
        else if (item.parameterKey.equals("relay")){
           // Request code 2 sends the chosen relays back to onActivityResult; the current mask is
           // passed in as the starting value.
           RelaysDialogFragment.newInstance(this, 2,  getRoom().getRoomDevice().getRegisterByName("relays").getIntValue(0)).show(getFragmentManager(), "");
        }
        else if (item.parameterKey.equals("device")) {
            showRadioConfig(item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true only for device rows, which consumes the long press; every other row
        // returns false.
        boolean itemStatus = false;
        RoomItem item = (RoomItem) adapter.getItem(position);
        if (item.parameterKey.equals("device")) {
            showDeviceChoice(item);
            itemStatus = true;
        }
        return itemStatus;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int menuItemId = menuItem.getItemId();
        // The add-device menu item opens the same dialog as the floating button; any other id goes
        // to the superclass.
        if (menuItemId == R.id.action_room_add_device)
            showAddDialog();
        else if (menuItemId == R.id.action_room_delete)
            confirmDeleteRoom();
        else
            handled = super.onOptionsItemSelected(menuItem);
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, so each registration is undone exactly once.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows are refreshed before registering, so they are current when updates start
        // arriving.
        refreshItems();
        getActivity().registerReceiver(receiver, new IntentFilter("com.teldevio.android.api.INTENT_UPDATE"));
    }



    }
