/*
 * Feeds the tile grid. It holds the ordered tile list, the fixed catalogue of selectable sources
 * and the latest Bero, and binds each tile to one of two layouts by its type. Tiles load from the
 * default shared preferences on construction and are saved back after every add, move, delete or
 * reconfiguration; a first-run flag chooses the default set. setBero refreshes all tiles from new
 * device data, and the caller then asks for a redraw. Long-pressing a tile opens a menu that leads
 * to moveTileUp, moveTileDown, removal or showConfigDialog.
 */
package com.teldevio.android.tiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;


public class TileAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {
    /**
     * Filled from a string array resource on each construction; it is static, so all adapters
     * share it.
     */
    static String[] tileTypeNames;
    TileFragment fragment;
    /**
     * Latest device data; null until setBero, and the code that reads it checks for null first.
     */
    Bero bero;
    Context context;
    SourceOption[] sources;
    ArrayList<Tile> tiles;
    private SharedPreferences preferences;
    /**
     * Set by the first setBero, so source display names are looked up only once.
     */
    private boolean initialized;

    public TileAdapter(Context context, TileFragment fragment) {
        this.tiles = new ArrayList<>();
        this.initialized = false;
        this.fragment = fragment;
        setHasStableIds(false);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        tileTypeNames = context.getResources().getStringArray(R.array.TileType);

        // Order matters: index 0 is relabelled below, and it is preselected in the config dialog
        // when the tile's key matches no source. Three-argument entries take range 0 to 100 and
        // types 0, 1 and 2; the others list their own allowed types, e.g. OUTS allows only type 4.
        this.sources = new SourceOption[]{
                new SourceOption(this, "OUTS", null, 0.0f, 0.0f, new int[]{4}),
                new SourceOption(this, "tryb_auto", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_pod", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_dm", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_pomp1", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_pomp2", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_cwu", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "out_miesz", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "pod_run_time_str", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "zima_lato_state", null, 0.0f, 0.0f, new int[]{0}),
                new SourceOption(this, "act_dm_speed", null, 0.0f, 100.0f, new int[]{0, 1, 2, 3}),
                new SourceOption(this, "tkot_value", "kot_tact"),
                new SourceOption(this, "tcwu_value", "cwu_tact"),
                new SourceOption(this, "fuel_level", "next_fuel_time", 0.0f, 100.0f, new int[]{0, 1, 2, 3}),
                new SourceOption(this, "tpow_value", null),
                new SourceOption(this, "tpod_value", null),
                new SourceOption(this, "twew_value", null, 10.0f, 40.0f, new int[]{0, 1, 2}),
                new SourceOption(this, "tzew_value", null, -40.0f, 40.0f, new int[]{0, 1, 2}),
                new SourceOption(this, "t1_value", null),
                new SourceOption(this, "t2_value", null),
                new SourceOption(this, "tsp_value", null, 0.0f, 600.0f, new int[]{0, 1, 2}),
                new SourceOption(this, "tzew_act", null, -40.0f, 40.0f, new int[]{0, 1, 2})
        };
        this.sources[0].displayName = this.context.getString(R.string.ecoal_relays);
        // Must come after the sources array, because each Tile built while loading binds against
        // it.
        loadTiles();
    }

    private void addTile(int type, String source) {
        this.tiles.add(new Tile(this, type, source));
    }

    private void showState(TextView textView, String text, boolean state) {
        // Green background for true, red for false.
        showState(textView, text, state, R.drawable.ecoal_state_green, R.drawable.ecoal_state_red);
    }

    private void showState(TextView textView, String text, boolean state, int trueDrawable, int falseDrawable) {
        // Null text keeps the current label but still updates the background. Spaces become line
        // breaks, so a two-word name shows on two lines.
        if (text != null) {
            text = text.replace(" ", "\n");
            textView.setText(text);
        }
        if (state) {
            textView.setBackgroundResource(trueDrawable);
        } else {
            textView.setBackgroundResource(falseDrawable);
        }
    }

    void showConfigDialog(Tile tile) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ecoal_tile_config, null, false);
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(R.string.txt_config);
        this.tiles.indexOf(tile);
        Spinner tileTypeSpinner = (Spinner) view.findViewById(R.id.ms_tileconfig_TypKafelka);
        Spinner sourceSpinner = (Spinner) view.findViewById(R.id.ms_tileconfig_Zrodlo);

        tileTypeSpinner.setSelection(tile.type);

        int selectedSourceIndex = 0;
        // Finds the source bound to the tile; if none matches, as with a null key, the first
        // source is preselected.
        for (int i = 0; i < this.sources.length; i++) {
            if (this.sources[i].valueKey.equals(tile.sourceKey)) {
                selectedSourceIndex = i;
            }
        }

        sourceSpinner.setAdapter(new ArrayAdapter(this.context, R.layout.spinner_item, this.sources));
        sourceSpinner.setSelection(selectedSourceIndex);

        // Set after the initial selection; the spinner still reports its selection to the listener
        // once shown, and that call is what fills the type spinner.
        sourceSpinner.setOnItemSelectedListener(new SourceSpinnerListener(this, sourceSpinner, tile, tileTypeSpinner));

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
        // OK writes the chosen type and source back to the tile; Cancel only closes the dialog.
        dialogBuilder.setPositiveButton(android.R.string.ok, new ConfirmTileListener(this, tile, tileTypeSpinner, sourceSpinner));

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    void moveTileUp(Tile tile) {
        int index = this.tiles.indexOf(tile);
        // The first tile, or a tile not in the list (index -1), is not moved.
        if (index > 0) {
            Collections.swap(this.tiles, index, index - 1);
            // The move notification lets the grid animate just the two swapped items; the new
            // order is then saved.
            notifyItemMoved(index, index - 1);
            saveTiles();
        }
    }

    void moveTileDown(Tile tile) {
        int index = this.tiles.indexOf(tile);
        // The last tile stays where it is.
        if (index < this.tiles.size() - 1) {
            Collections.swap(this.tiles, index, index + 1);
            notifyItemMoved(index, index + 1);
            saveTiles();
        }
    }

    @Override
    public int getItemCount() {
        return this.tiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tile tile = this.tiles.get(position);
        // The view type is the tile type, so the holder class matches the case taken: 4 always has
        // an InOutViewHolder.
        switch (holder.getItemViewType()) {
            case 4:
                InOutViewHolder ioholder = (InOutViewHolder) holder;
                // The tag carries the tile to onLongClick, which reads it back from the view.
                ioholder.rootView.setTag(tile);
                ioholder.rootView.setOnLongClickListener(this);
                ioholder.rootView.setOnClickListener(new NoOpClickListener(this));

                // Without device data, the eight labels keep their current text and backgrounds.
                if (this.bero != null) {
                    VirtualDevice dev = this.bero.getDevice(0);
                    // This case ignores the tile's source and always shows eight fixed output
                    // registers; each is on when its raw value is "1".
                    showState(ioholder.labelViews[0], dev.getRegisterByName("out_pod").name, dev.getRegisterByName("out_pod").getRawValue().equals("1"));
                    showState(ioholder.labelViews[1], dev.getRegisterByName("out_dm").name, dev.getRegisterByName("out_dm").getRawValue().equals("1"));
                    showState(ioholder.labelViews[2], dev.getRegisterByName("out_pomp1").name, dev.getRegisterByName("out_pomp1").getRawValue().equals("1"));
                    showState(ioholder.labelViews[3], dev.getRegisterByName("out_pomp2").name, dev.getRegisterByName("out_pomp2").getRawValue().equals("1"));
                    showState(ioholder.labelViews[4], dev.getRegisterByName("out_cwu").name, dev.getRegisterByName("out_cwu").getRawValue().equals("1"));

                    showState(ioholder.labelViews[5], dev.getRegisterByName("out_miesz").name, dev.getRegisterByName("out_miesz").getRawValue().equals("1"));

                    // This output counts as on for any raw value other than "0", unlike the
                    // others.
                    showState(ioholder.labelViews[6], dev.getRegisterByName("out_zaw4d").name, !dev.getRegisterByName("out_zaw4d").getRawValue().equals("0"));

                    showState(ioholder.labelViews[7], dev.getRegisterByName("out_aux").name, dev.getRegisterByName("out_aux").getRawValue().equals("1"));
                }
                return;
            default:
                TileViewHolder tileHolder = (TileViewHolder) holder;
                tileHolder.view.setTag(tile);
                tileHolder.view.setOnLongClickListener(this);
                // Tapping a normal tile passes it to TileFragment.validateTile.
                tileHolder.view.setOnClickListener(new TileClickListener(this));
                // Type 0 shows text, 1 a gauge, 2 a chart and 3 a bar.
                tileHolder.valueText.setVisibility(tile.type == 0 ? View.VISIBLE : View.GONE);
                tileHolder.gauge.setVisibility(tile.type == 1 ? View.VISIBLE : View.GONE);
                tileHolder.bar.setVisibility(tile.type == 3 ? View.VISIBLE : View.GONE);
                tileHolder.chart.setVisibility(tile.type == 2 ? View.VISIBLE : View.GONE);

                // extraText is null when the tile has no status register, which hides this line.
                tileHolder.smallValueText.setVisibility(tile.extraText != null ? View.VISIBLE : View.GONE);
                tileHolder.smallValueText.setText(tile.extraText);
                tileHolder.nameText.setText(tile.title);
                tileHolder.valueText.setText(tile.valueText);

                // Gauge and bar get values on every bind whatever the type; only their visibility
                // depends on it.
                tileHolder.gauge.setRange(tile.minLimit, tile.maxLimit);
                tileHolder.gauge.setValue(tile.value);
                tileHolder.gauge.setUnit(tile.unit);
                tileHolder.gauge.invalidate();
                tileHolder.bar.setValue(tile.value);
                tileHolder.bar.invalidate();
                if (tile.type == 2) {
                    long time = new Date().getTime();
                    // The chart view may be recycled from another tile, so its series list is
                    // cleared before this tile's series is added.
                    tileHolder.chart.series.clear();
                    tileHolder.chart.series.add(tile.series);
                    // show the last ten minutes of samples
                    tileHolder.chart.horizontalAxes.get(0).manualMax = (1000 + time);
                    // The window runs from 601 seconds before now to 1 second after it, e.g. now =
                    // 1,000,000 ms gives 399,000 to 1,001,000.
                    tileHolder.chart.horizontalAxes.get(0).manualMin = (time - 601000);
                    tileHolder.chart.redraw();
                }
        }
    }

    public void setBero(Bero bero) {
        // Display names come from the first Bero only; a source with no register keeps its current
        // label, such as the relays string for OUTS.
        if (!initialized) {
            initialized = true;
            for (SourceOption sourceOption : sources) {
                Register register = bero.getDevice(0).getRegisterByName(sourceOption.valueKey);
                if (register != null) {
                    sourceOption.displayName = register.name;
                }
            }
        }
        // Stored before the tiles refresh; views are not notified here, so the caller must do
        // that.
        this.bero = bero;

        for (Tile tile : tiles) {
            tile.refresh(bero);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the tile type means the RecyclerView reuses holders only between tiles of the
        // same type.
        return this.tiles.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        RecyclerView.ViewHolder holder;

        // Type 4 gets the in/out layout; every other value, including 0 to 3, gets the common tile
        // layout.
        switch (type) {
            case 4:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecoal_tile_inout, parent, false);
                holder = new InOutViewHolder(this, context, view2);
                break;
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecoal_tile, parent, false);
                holder = new TileViewHolder(this, context, view);
                break;
        }
        return holder;
    }

    public void saveTiles() {
        SharedPreferences.Editor data = this.preferences.edit();
        // Keys are indexed from 0 up to the count. Entries left from a longer earlier list stay
        // stored but are never read, since loadTiles stops at TILES_COUNT.
        data.putInt("TILES_COUNT", this.tiles.size());
        for (int i = 0; i < this.tiles.size(); i++) {
            data.putInt("TILE_TYPE" + i, this.tiles.get(i).type);
            // An unbound tile has a null key here; it reads back as the default "" and stays
            // unbound.
            data.putString("TILE_SRC_TID" + i, this.tiles.get(i).sourceKey);
        }
        // apply writes in the background without blocking the UI thread.
        data.apply();
    }

    public void loadTiles() {
        // The flag defaults to true, so the very first run gets the default set. It is cleared
        // afterwards, so later runs load the saved list, even an empty one.
        if (this.preferences.getBoolean("TILES_DEFAULT", true)) {
            loadDefaultTiles();
            this.preferences.edit().putBoolean("TILES_DEFAULT", false).apply();
            return;
        }
        int count = this.preferences.getInt("TILES_COUNT", 0);
        for (int i = 0; i < count; i++) {
            // The short constructor leaves the tile unbound until bindSource runs; a saved key
            // that is no longer in sources leaves it unbound.
            Tile tile = new Tile(this);
            tile.type = this.preferences.getInt("TILE_TYPE" + i, 0);
            tile.bindSource(this.preferences.getString("TILE_SRC_TID" + i, ""));
            this.tiles.add(tile);
        }
    }

    public void loadDefaultTiles() {
        // Replaces the whole list rather than appending to it.
        this.tiles.clear();
        addTile(4, "OUTS");
        addTile(0, "tkot_value");
        addTile(0, "tcwu_value");

        addTile(1, "tzew_act");
        addTile(2, "tsp_value");
        addTile(3, "fuel_level");
        addTile(3, "act_dm_speed");

        // Only runs when data has already arrived, so the new tiles show values at once; during
        // construction bero is still null.
        if (bero != null) {
            setBero(bero);
        }

        notifyDataSetChanged();
        // Saving here makes the defaults the stored list.
        saveTiles();
    }

    public void removeAllTiles() {
        int size = this.tiles.size();
        this.tiles.clear();

        // Uses the size taken before clearing, e.g. 7 tiles gives a removal of positions 0 to 6.
        notifyItemRangeRemoved(0, size);
        saveTiles();
    }

    public void addNewTile() {
        // "" matches no source, so the new tile starts unbound as a text tile with a placeholder
        // title.
        Tile tile = new Tile(this, 0, "");
        tile.title = "<empty>";
        if (bero != null) {
            tile.refresh(bero);
        }
        // New tiles go first; TileFragment scrolls to position 0 to show them.
        this.tiles.add(0, tile);
        notifyItemInserted(0);
        saveTiles();
    }

    @Override
    public boolean onLongClick(View v) {
        final Tile tile = (Tile) v.getTag();
        ArrayAdapter<ChoiceItem> menuAdapter = new ArrayAdapter<>(this.context, android.R.layout.select_dialog_item);
        // The numbers are the action codes read by TileMenuListener; 1 is not used.
        menuAdapter.add(new ChoiceItem(this, 0, "Źródło"));
        menuAdapter.add(new ChoiceItem(this, 2, context.getString(R.string.move_up)));
        menuAdapter.add(new ChoiceItem(this, 3, context.getString(R.string.move_down)));
        menuAdapter.add(new ChoiceItem(this, 4, context.getString(R.string.delete)));
        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this.context);
        menuBuilder.setTitle(tile.title);
        menuBuilder.setSingleChoiceItems(menuAdapter, -1, new TileMenuListener(this, menuAdapter, tile));
        menuBuilder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        AlertDialog menuDialog = menuBuilder.create();
        menuDialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
