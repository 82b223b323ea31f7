/*
 * Screen fragment that hosts the tile grid and keeps it current. It builds the TileAdapter in
 * onCreateView. It registers an UpdateReceiver in onResume, so each update or service-connected
 * broadcast calls refreshTiles, and unregisters it in onPause. Device data comes from the hosting
 * DeviceActivity each time it is needed. Register writes run on a background thread behind a
 * blocking progress dialog, and the options menu adds a tile, restores the default set or removes
 * all tiles.
 */
package com.teldevio.android.tiles;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.parameters.ParamChangeListener;

public class TileFragment extends Fragment implements ParamChangeListener {
    /**
     * Created with the fragment and reused across each resume and pause pair.
     */
    private BroadcastReceiver receiver = new UpdateReceiver(this);
    private RecyclerView tileList;
    private TileAdapter adapter;

    final void refreshTiles() {
        // Returns early when there is no device data or no device, since the adapter and tiles
        // read device 0.
        if (getBero() == null || (getBero().getDeviceCount() == 0)) return;

        adapter.setBero(getBero());
        // setBero only updates tile fields, so the grid is redrawn here.
        adapter.notifyDataSetChanged();
    }

    public Bero getBero() {
        // Null when the fragment is not attached; the activity must be a DeviceActivity, or the
        // cast fails.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return ((DeviceActivity) activity).getBero();
        } else
            return null;
    }

    @Override
    public void setValue(int deviceId, String key, String value) {
        // Blocks the screen with a progress dialog, then does the register write and refresh on a
        // background thread. SetValueTask closes the dialog.
        AlertDialog dlg = ((DeviceActivity) getActivity()).createProgressDialog();
        dlg.setTitle(R.string.app_name);
        dlg.setMessage(getString(R.string.PleaseWait));
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        new Thread(new SetValueTask(this, key, value, dlg)).start();
    }

    protected void validateTile(Tile tile) {
        if (getBero() != null) {
            Register r = getBero().getDevice(0).getRegisterByName(tile.sourceKey);
            if (r != null) {

                if (r.type.equals("enum")) {
                    // no action is taken for enum registers
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_ecoal_home, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ecoal_main, container, false);
        ((DeviceActivity) getActivity()).setupToolbar((Toolbar) v.findViewById(R.id.toolbar));

        tileList = (RecyclerView) v.findViewById(R.id.rv_TileList);
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        tileList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.room_columns)));
        tileList.setHasFixedSize(true);

        // The adapter exists only from here on; onResume, which calls refreshTiles, runs after
        // this in the fragment lifecycle.
        adapter = new TileAdapter(getActivity(), this);
        tileList.setAdapter(adapter);

        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ecoal_add_tile) {
            adapter.addNewTile();
            // New tiles are inserted at position 0, so the list jumps to the top.
            tileList.scrollToPosition(0);
            return true;
        }
        if (id == R.id.action_ecoal_load_default) {
            adapter.loadDefaultTiles();
            tileList.scrollToPosition(0);
            return true;
        }
        if (id == R.id.action_ecoal_remove_all) {
            adapter.removeAllTiles();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no broadcasts reach the fragment while it is
        // paused.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
        filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
        getActivity().registerReceiver(receiver, filter);
        // Catches up on data that arrived while paused, since no broadcasts were received then.
        refreshTiles();
    }
}
