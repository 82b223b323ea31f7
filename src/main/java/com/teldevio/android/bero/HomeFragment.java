/*
 * Shows the rooms of the current bero device as a grid under a collapsing toolbar and handles the
 * menu actions for adding, ordering, renaming, choosing a header image and toggling head details.
 * Device access goes through the hosting DeviceActivity's getBero. onResume registers a broadcast
 * receiver and refreshes the list, and onPause unregisters it, so the two must stay paired.
 * Results from launched activities and dialogs come back to onActivityResult by request code, and
 * each code starts a worker thread with its own Runnable.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.io.File;

public class HomeFragment extends Fragment {
    /**
     * Preference key for whether room cards show head details. It is read in onCreateView and
     * onCreateOptionsMenu and written by the menu toggle.
     */
    private static final String PREF_HEADS = "com.teldevio.android.bero.Fragment_Home.HEADS_VISIBLE";

    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ActionBar actionBar;
    private RoomAdapter roomAdapter;
    private BroadcastReceiver headsReceiver = new ReloadReceiver(this);
    static String TAG = "Fragment_Home";
    /**
     * Holds the last dialog from showAddRoomDialog so that onPause can dismiss it if it is still
     * showing.
     */
    Dialog dialog;
    File backgroundImageFile;
    ImageView roomImage;

    void showError(ApiException ex) {
        showMessage(ex.describeError(getActivity()));
    }

    void showMessage(String message) {
        // runOnUiThread lets the worker threads this fragment starts show messages.
        getActivity().runOnUiThread(new ShowMessageRunnable(this, message));
    }
    /**
     * Does nothing when there is no activity, because getBero then returns null, or when the
     * device count is zero. Otherwise it retitles the toolbar with the device name and reloads the
     * adapter.
     */
    final void refreshRooms() {
        if (getBero() != null) {
            if (getBero().getDeviceCount() != 0) {
                collapsingToolbar.setTitle(getBero().deviceName);
                roomAdapter.loadRooms(getBero(),getActivity());
                roomAdapter.notifyDataSetChanged();

                // Show the list of rooms when it has items, or show a label otherwise.
                getView().findViewById(R.id.txt_NoRomms).setVisibility((roomAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility((roomAdapter.getItemCount() != 0) ? View.VISIBLE : View.GONE);
            }
        }
    }
    /**
     * Scans room ids 0 to 19, whose room devices sit at device id 100 plus the room id. If no slot
     * is free, it shows the room-limit message and opens no dialog.
     */
    private void showAddRoomDialog() {

        int roomId = -1;

        // find the first free room slot
        for (int id = 0; id < 20; id++) {
            Register register = getBero().getDevice(100 + id).getRegisterByName("enable");
            // A slot is free when its enable register reads 255, which is the value ResetRoomTask
            // writes. Example: if rooms 0 and 1 are used and room 2 reads 255, roomId becomes 2.
            if (register.getIntValue(0) == 255) {
                roomId = id;
                break;
            }
        }

        if (roomId < 0) //max rooms reached.
            { showMessage(getString(R.string.txt_room_limit)); return; }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.txt_CreateNewRoom);
        builder.setMessage(R.string.txt_room_name);

        final EditText input = new EditText(getActivity());
        input.setText("");
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new CreateRoomClickListener(this, input, roomId));
        builder.setNegativeButton(android.R.string.cancel, new AddRoomCancelListener(this));

        dialog = builder.create();
        dialog.show();
    }
    /**
     * Returns null when the fragment is not attached. refreshRooms checks for this, but
     * showAddRoomDialog and the rename action call it directly.
     */
    public Bero getBero() {
        Bero result = null;
        Activity activity = getActivity();
        if (activity != null)
            result = ((DeviceActivity) activity).getBero();
        return result;
    }
    /**
     * The number 3 equals the request code whose onActivityResult branch starts
     * SendTempPreRunnable, and 5 in showTempConfigDialog matches ApplyTempsRunnable.
     */
    public void showOptionsDialog(RoomState room) {
        final RoomPopupDialog dialog = RoomPopupDialog.newInstance(3, room, this);
        dialog.show(getFragmentManager(), "dialog");
    }
    public void showTempConfigDialog(RoomState room) {
        final TempConfigDialog dialog = TempConfigDialog.newInstance(5, room, this);
        dialog.show(getFragmentManager(), "dialog");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,  final Intent data) {
        Log.e(TAG, "onActivityResult FH: " + requestCode + " Code: " + resultCode);


        if (requestCode == 2) {
            if(data != null){
                // Null data skips the save. The image is saved on its own thread.
                new Thread(new PhotoSaveTask(this, data)).start();
            }
        } else if (requestCode == 3) {
            new Thread(new SendTempPreRunnable(this, data)).start();
        } else if (requestCode == 5) {
            // Codes 5 and 4 show a progress dialog that back presses and outside taps cannot
            // cancel, and pass it to the runnable.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle(R.string.txt_please_wait);
            dialog.setMessage(getString(R.string.txt_saving_changes));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Thread(new ApplyTempsRunnable(this, data, dialog)).start();
        } else if (requestCode == 4) {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle(R.string.txt_please_wait);
            dialog.setMessage(getString(R.string.txt_saving_changes));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Thread(new RenameRunnable(this, data, dialog)).start();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater mi = getActivity().getMenuInflater();
        mi.inflate(R.menu.menu_home, menu);

        MenuItem item = menu.findItem(R.id.action_home_show_heads_state);
        // Reads prefs, which onCreateView sets. The default is unchecked.
        item.setChecked(prefs.getBoolean(PREF_HEADS, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The file name includes the device serial, so each device keeps its own header image.
        backgroundImageFile = new File(getActivity().getCacheDir().getAbsolutePath() + "/backgroung_image_" + ((DeviceActivity)getActivity()).getDevice().serial);

        final View v = inflater.inflate(R.layout.fragment_home, container, false);
        actionBar = ((DeviceActivity) getActivity()).setupToolbar((Toolbar) v.findViewById(R.id.toolbar));
        collapsingToolbar = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_toolbar);
        roomImage = (ImageView) v.findViewById(R.id.room_image);

        collapsingToolbar.setTitle(getString(R.string.app_name));

        recyclerView = (RecyclerView) v.findViewById(R.id.rv_RoomList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.room_columns)));
        recyclerView.setHasFixedSize(true);
        roomAdapter = new RoomAdapter(getActivity(), this);
        recyclerView.setAdapter(roomAdapter);

        setHasOptionsMenu(true);

        //check state of heads switch
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Detail mode comes from the same preference that the menu toggle writes.
        roomAdapter.setShowDetails(prefs.getBoolean(PREF_HEADS, false));

        // Any failure while reading the saved header image is swallowed and the layout's image is
        // kept. decodeFile returns null for an undecodable file, which clears the view.
        try {
            if (backgroundImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(backgroundImageFile.getAbsolutePath());
                roomImage.setImageBitmap(bitmap);
            }
        }catch (Exception e) {}

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        int id = menuItem.getItemId();

        if (id == R.id.action_home_room_add) {
            showAddRoomDialog();
        } else if (id == R.id.action_home_room_order) {
            // Code 1 has no branch in onActivityResult. The list is reloaded when onResume calls
            // refreshRooms on return.
            startActivityForResult(new Intent(getActivity(), RoomSortActivity.class),1);
        } else if (id == R.id.action_home_select_image) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // A chooser for any image type. The result comes back as code 2, and PhotoSaveTask
            // saves it.
            startActivityForResult(Intent.createChooser(intent, ""), 2);
        } else if (id == R.id.action_rename_device) {
            // The number 4 equals the request code that runs RenameRunnable. The current device
            // name is the starting text.
            final NameEditDialog dialog = NameEditDialog.newInstance(this,
                    4, getString(R.string.action_rename_device), getBero().deviceName);
            dialog.show(getFragmentManager(), "dialog");
        } else if (id == R.id.action_home_show_heads_state) {
            // toggle the check
            menuItem.setChecked(!menuItem.isChecked());

            // The new state is applied to the adapter, the grid is redrawn, and then the state is
            // saved. apply writes the preference asynchronously.
            roomAdapter.setShowDetails(menuItem.isChecked());
            roomAdapter.notifyDataSetChanged();

            prefs.edit().putBoolean(PREF_HEADS, menuItem.isChecked()).apply();
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws, so this must stay balanced with
        // the register in onResume.
        getActivity().unregisterReceiver(headsReceiver);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
        filter.addAction("com.teldevio.android.api.INTENT_CONNECT");
        filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
        // The receiver listens for the api's update and connect actions and for the
        // service-connected action. refreshRooms then loads the current state at once instead of
        // waiting for a broadcast.
        getActivity().registerReceiver(headsReceiver, filter);

        refreshRooms();
    }
}
