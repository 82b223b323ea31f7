/*
 * Lists the RF slots of the connected device and offers per-slot actions: a tap opens an action
 * menu, a long press a bond or unbond menu, and the options menu opens firmware dialogs, a
 * min-position prompt and a rename-all run. Long-running work such as bonding, updates, commands,
 * calibration and renaming runs on new threads started here or by listener classes. A wait dialog
 * is held in the shared dialog field, and those tasks later dismiss it from the UI thread. While
 * the fragment is resumed, a receiver refreshes the list and update status on service broadcasts,
 * and the service is kept in service mode.
 */
package com.teldevio.android.firmware;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.rfdevice.RfDeviceAdapter;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.BeroService;
import com.teldevio.android.api.DeviceEntry;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.UpdateInfo;

import java.util.Timer;

public class RfSlotFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Shared with the task and runnable classes, which call notifyDataSetChanged on it from the UI
     * thread; it is created in onCreateView, so it is null until the view exists.
     */
    RfDeviceAdapter adapter;
    private Timer refreshTimer;
    /**
     * The one dialog this fragment tracks: the starters dismiss the previous one before replacing
     * it, worker tasks dismiss it when done, and onStop closes whatever is left.
     */
    AlertDialog dialog;

    /**
     * Show the service's update status; only refreshStatus writes them.
     */
    private TextView statusText;
    private ProgressBar progressBar;

    /**
     * Opens a cancelable wait dialog, then starts BoundingTask; closing the dialog by back or an
     * outside touch is what ends that task's polling loop, because it checks isShowing on each
     * round.
     */
    final void startBounding(final int slotId) {
        if (dialog != null)
            dialog.dismiss();

        dialog = new ProgressDialog(getActivity());

        dialog.setTitle(R.string.app_name);
        dialog.setMessage("bounding....");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog must be showing before the thread starts, or BoundingTask's first isShowing
        // check would end the polling right after the bond call.
        dialog.show();

        new Thread(new BoundingTask(this, slotId)).start();
    }

    /**
     * Sends the radio rate and power of a slot on a new thread behind a wait dialog.
     */
    final void sendCommand(int slotId, final int rate, final int power) {
        if (dialog != null)
            dialog.dismiss();

        dialog = new ProgressDialog(getActivity());

        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Sending command. Please wait...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        new Thread(new RadioParamsTask(this, slotId, rate, power)).start();
    }

    /**
     * Sends a kick with a force flag to a slot on a new thread behind a wait dialog.
     */
    final void sendFlagCommand(final int slotId, final boolean force) {
        if (dialog != null)
            dialog.dismiss();

        dialog = new ProgressDialog(getActivity());

        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Sending command. Please wait...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        new Thread(new KickTask(this, slotId, force)).start();
    }

    /**
     * Prompts for a new register value, prefilled with the current one and with the cursor at its
     * end; on OK, RegisterInputListener gets the EditText and the register to apply the text. The
     * prompt is not stored in the dialog field, so onStop does not close it.
     */
    final void editRegister(final Register register) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(register.name);
        alert.setMessage(getString(R.string.txt_NewValue));
        final EditText input = new EditText(getActivity());
        input.setText(register.getValue());
        // Numeric keyboard with a decimal point; no signed flag is set, so a minus cannot be
        // typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setSelection(register.getValue().length());
        alert.setView(input);

        alert.setPositiveButton(android.R.string.ok, new RegisterInputListener(this, input, register));

        alert.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

        alert.show();
    }

    /**
     * Ids below 21, zero and negatives included, get "1.2", ids 21 to 70 get "1.1", and 71 upward
     * keep "1.0". For example, slot 35 fails the first test and passes the second, giving "1.1".
     */
    final void startUpdate(final DeviceEntry device, final String firmwareName, final boolean isIntelHex, final int beroState) {
        // the hardware version follows from the slot id range
        String hardwareVersion = "1.0";
        if (device.slotId < 21)
            hardwareVersion = "1.2";
        else if (device.slotId < 71)
            hardwareVersion = "1.1";
        confirmUpdate(device.deviceType, hardwareVersion, device.slotId, firmwareName, isIntelHex, beroState);
    }

    /**
     * Closes any tracked dialog, then asks for confirmation naming the slot; yes hands every value
     * to UpdateClickListener and cancel goes to DismissDialogListener. The confirmation itself is
     * not stored in the dialog field.
     */
    private void confirmUpdate(final String deviceType, final String hardwareVersion, final int slotId,
                               final String firmwareName, final boolean isIntelHex, final int beroState) {
        if (dialog != null)
            dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.update_device_question, slotId));
        builder.setPositiveButton(android.R.string.yes, new UpdateClickListener(this, deviceType, hardwareVersion,
                slotId, firmwareName, isIntelHex, beroState))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));

        builder.show();
    }

    /**
     * Asks before unbonding a slot; unlike the starters it leaves the tracked dialog alone, and
     * the unbond runs only from RemoveClickListener on yes.
     */
    final void confirmRemove(final int slotId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.remove_device_question, slotId));

        builder.setPositiveButton(android.R.string.yes, new RemoveClickListener(this, slotId));
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));

        builder.show();
    }

    /**
     * A single instance, so the register call in onResume and the unregister call in onPause act
     * on the same object.
     */
    private BroadcastReceiver receiver = new SlotReceiver(this);

    /**
     * Both accessors cast and dereference the host activity, so they need the fragment attached to
     * a DeviceActivity; when it is detached, getActivity() is null and the call throws.
     */
    public Bero getBero() {
        return ((DeviceActivity) getActivity()).getBero();
    }

    public BeroService getService() {
        return ((DeviceActivity) getActivity()).getBeroService();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_rf, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rfslot_list, container, false);
        DeviceActivity act = (DeviceActivity) getActivity();
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        act.setupToolbar(toolbar);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        adapter = new RfDeviceAdapter(getActivity());
        ListView lv = (ListView) root.findViewById(R.id.ll_rfdeviceslist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);

        statusText = (TextView) root.findViewById(R.id.txt_update_status);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        // Nested scrolling exists only from Lollipop on; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lv.setNestedScrollingEnabled(true);

        return root;
    }

    /**
     * Builds the action menu for the tapped slot. A bound slot gets the update entries,
     * recalibrate for TH1 and TH2, set force for TH1 only, and the bootloader update unless its
     * hardware type is 3; an unbound slot gets only Bound. Each SlotMenuItem carries an action
     * code that ActionMenuListener receives together with the list and the slot entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DeviceEntry rfdevice = (DeviceEntry) adapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Slot id: " + rfdevice.slotId + " / " + rfdevice.deviceType);

        final ArrayAdapter<SlotMenuItem> menuItems = new ArrayAdapter<>(getActivity(),
                android.R.layout.select_dialog_item);

        if (rfdevice.isBound()) {

            // equals is called on the constant, so a null deviceType adds no type-specific
            // entries.
            if ("TH1".equals(rfdevice.deviceType)) {
                menuItems.add(new SlotMenuItem(this, 4, "Set force"));
            }

            if ("TH1".equals(rfdevice.deviceType) || "TH2".equals(rfdevice.deviceType)) {
                menuItems.add(new SlotMenuItem(this, 3, "Recalibrate"));
            }
            menuItems.add(new SlotMenuItem(this, 2, "Update"));
            menuItems.add(new SlotMenuItem(this, 10, "Update (recovery)"));
            if (rfdevice.hardwareType != 3) {
                menuItems.add(new SlotMenuItem(this, 11, "Update (bootloader)"));
            }
        } else {
            menuItems.add(new SlotMenuItem(this, 0, "Bound"));
        }

        // -1 preselects no entry, so a tap on any entry reaches the listener.
        builder.setSingleChoiceItems(menuItems, -1, new ActionMenuListener(this, menuItems, rfdevice));

        builder.setNegativeButton(android.R.string.cancel, new NoopClickListener(this));

        // This local dialog shadows the field, so the menu is not tracked and neither onStop nor
        // the starters dismiss it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers a single entry, Unbound or Bound depending on the slot's state, handled by
     * BondMenuListener; returning true consumes the long press so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final DeviceEntry rfdevice = (DeviceEntry) adapter.getItem(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Slot id: " + rfdevice.slotId);

        final ArrayAdapter<SlotMenuItem> menuItems = new ArrayAdapter<>(getActivity(),
                android.R.layout.select_dialog_item);

        if (rfdevice.isBound())
            menuItems.add(new SlotMenuItem(this, 1, "Unbound"));
        else
            menuItems.add(new SlotMenuItem(this, 0, "Bound"));

        builder.setSingleChoiceItems(menuItems, -1, new BondMenuListener(this, menuItems, rfdevice));

        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled; only ids not listed below fall through to the superclass, whose
        // result is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_TH1_menu:
                // Each firmware entry opens FirmwareUpdateDialog with slot 0, an empty name, and a
                // fixed device type and hardware version; the four calls differ only in those last
                // two values.
                FirmwareUpdateDialog.newInstance(this, 0, "", "TH1", "1.1").show(getFragmentManager(), "TAG");
                break;
            case R.id.action_TH2_menu:
                FirmwareUpdateDialog.newInstance(this, 0, "", "TH2", "1.1").show(getFragmentManager(), "TAG");
                break;
            case R.id.action_BT1_menu:
                FirmwareUpdateDialog.newInstance(this, 0, "", "BT1", "1.2").show(getFragmentManager(), "TAG");
                break;
            case R.id.action_BP1_menu:
                FirmwareUpdateDialog.newInstance(this, 0, "", "BP1", "1.0").show(getFragmentManager(), "TAG");
                break;
            case R.id.action_sett_all_min_pos:
                showMinPosDialog();
                break;
            case R.id.action_rename_all:
                renameAll();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Undoes onResume: the receiver registered there is unregistered, keeping the pair balanced,
     * since unregistering a receiver that is not registered throws. Service mode is switched off
     * when the activity has a service.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
        if (getService() != null)
            getService().setServiceMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
        filter.addAction("com.teldevio.android.api.INTENT_CONNECT");
        filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
        getActivity().registerReceiver(receiver, filter);
        // refreshStatus returns early while no Bero is available, so the first real redraw may
        // come only from a broadcast.
        refreshStatus();
        // A recreated activity binds the service only after this; SlotReceiver turns service mode on then.
        if (getService() != null)
            getService().setServiceMode(true);
    }

    /**
     * Closes the tracked dialog so it does not outlive the view; a running BoundingTask then sees
     * it closed and leaves its loop. The timer is cancelled if one is set.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (dialog != null)
            dialog.dismiss();

        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    /**
     * Called from onResume and from SlotReceiver. It gives the adapter the current service,
     * redraws the list, then shows the service's UpdateInfo, or "Idle" with a full bar when there
     * is none.
     */
    final void refreshStatus() {
        // Skips the whole refresh while the activity has no Bero.
        if (getBero() == null)
            return;

        adapter.setService(getService());
        adapter.notifyDataSetChanged();

        UpdateInfo info = getService().getStatus();

        if (info != null) {
            statusText.setText("Slot: " + info.slotId + ",    Status: " + info.text);
            progressBar.setProgress(info.progress);
        } else {
            statusText.setText("Idle");
            // 100 marks the idle state as a full bar.
            progressBar.setProgress(100);
        }
    }

    /**
     * Same pattern as the other starters: closes the tracked dialog, shows a cancelable wait
     * dialog, and runs CalibrateTask for the slot on a new thread.
     */
    final void startCalibration(final int slotId) {
        if (dialog != null)
            dialog.dismiss();

        dialog = new ProgressDialog(getActivity());

        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Sending calibration command. Please wait...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        new Thread(new CalibrateTask(this, slotId)).start();
    }

    /**
     * Prompts for one value for every head, starting at "0"; on OK, MinPosInputListener reads the
     * EditText. It closes the tracked dialog but does not store the new prompt in the field.
     */
    private void showMinPosDialog() {
        if (dialog != null)
            dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Min pos for all heads");
        builder.setMessage(getString(R.string.txt_NewValue));

        final EditText input = new EditText(getActivity());
        input.setText("0");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Index 1 puts the cursor after the single character of "0"; a longer default text would
        // need a matching index.
        input.setSelection(1);
        builder.setView(input);

        builder.setPositiveButton(android.R.string.ok, new MinPosInputListener(this, input));

        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));

        builder.show();
    }

    /**
     * Asks for a new head position for slotId. HeadPositionInputListener handles the text.
     */
    final void showHeadPositionDialog(final int slotId) {
        // Unlike showMinPosDialog, this leaves the tracked dialog open and does not store the
        // prompt in the field.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Change head position");
        builder.setMessage(getString(R.string.txt_NewValue));

        final EditText input = new EditText(getActivity());
        input.setText("0");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setSelection(1);
        builder.setView(input);

        builder.setPositiveButton(android.R.string.ok, new HeadPositionInputListener(this, input, slotId));

        builder.setNegativeButton(android.R.string.cancel, new CloseClickListener(this));

        builder.show();
    }

    /**
     * Shows a horizontal progress dialog with a maximum of 20, then runs SyncSensorNamesTask,
     * which receives the fragment and through it this dialog.
     */
    private void renameAll() {
        if (dialog != null)
            dialog.dismiss();

        dialog = new ProgressDialog(getActivity());

        dialog.setTitle(R.string.app_name);
        dialog.setMessage("renaming....");
        dialog.setCancelable(true);
        // Outside touches are ignored here, unlike the other wait dialogs, but back still cancels
        // because the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        ((ProgressDialog) dialog).setMax(20);

        dialog.show();

        new Thread(new SyncSensorNamesTask(this)).start();
    }
}
