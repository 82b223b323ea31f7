/*
 * Shows a device's screens as tabs above a zoomable image. On resume, LoadSchemaTask fetches the
 * screen list, which becomes tabs. Selecting a tab runs LoadScreenTask, which fills the bitmap,
 * colors and regions held here, and renderScreen then draws them with RenderScreenTask off the UI
 * thread. While the fragment is resumed, each update, connect or service-connected broadcast
 * causes a redraw. A tap inside a region opens a dialog for it.
 */
package com.teldevio.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;
import com.teldevio.android.helpers.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ScadaFragment extends Fragment {
    TabLayout tabLayout;
    TouchImageView imageView;
    /**
     * LoadScreenTask sizes screenBitmap as the drawing target. backgroundBitmap is the scaled
     * background, or null for none.
     */
    Bitmap screenBitmap, backgroundBitmap;

    Paint shapePaint = new Paint(), textPaint = new Paint();
    /**
     * Kept from one screen to the next, because LoadScreenTask passes it as the fallback for each
     * new background attribute.
     */
    int backgroundColor = Color.WHITE;

    ArrayList regions = new ArrayList();
    /**
     * LoadScreenTask resets this to 1.0 at every load.
     */
    float scale = 1.0f;

    /**
     * Stays null until LoadSchemaTask first fetches the list. ScadaUpdateReceiver relies on that
     * null to start the fetch again when the service connects.
     */
    ArrayList screenEntries = null;


    private Typeface typeface;

    /**
     * The hosting activity has to be a DeviceActivity, which supplies the device API object.
     */
    public Bero getBero() {
        return ((DeviceActivity)getActivity()).getBero();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Aller_Rg.ttf");

        // Initialize shape paint
        shapePaint.setColor(Color.RED);
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(1);

        // Initialize text paint
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);

        View view = inflater.inflate(R.layout.fragment_scada, container, false);

        ((DeviceActivity)getActivity()).setupToolbar((Toolbar)view.findViewById(R.id.toolbar));

        imageView = (TouchImageView)view.findViewById(R.id.img_Scada);
        // ScadaImageClickListener hit-tests taps on the image against the regions.
        imageView.setOnImageClickListener(new ScadaImageClickListener(this));

        tabLayout = ((TabLayout)view.findViewById(R.id.tabLayoutScada));
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new ScadaTabListener(this));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is paired with the registration in onResume. unregisterReceiver throws for a
        // receiver that is not registered.
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load screen schema list
        new Thread(new LoadSchemaTask(this)).start();

        // Registered on each resume, so broadcasts redraw the screen only while the fragment is
        // resumed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
        filter.addAction("com.teldevio.android.api.INTENT_CONNECT");
        filter.addAction("com.teldevio.android.INTENT_SERVICE_CONNECTED");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    // Loads the screen with given id in background; a negative id loads the default schema
    void loadScreen(final int id) {
        // Runs off the UI thread because the load reads from the device API. The result reaches
        // the screen through ReloadScreenTask.
        new Thread(new LoadScreenTask(this, id)).start();
    }

    /**
     * Does nothing before the first screen is loaded, so broadcasts that arrive earlier are
     * ignored.
     */
    final void renderScreen() {
         // Render screen elements
        if(screenBitmap != null) {
            new Thread(new RenderScreenTask(this)).start();
        }

    }

    /**
     * Builds the dialog for a tapped region, titled with the register's unit (none when the
     * region's register is missing). The adapter starts empty, so the list shows no choices unless
     * items are added.
     */
    void showRegionMenu(final ScreenRegion region) {
        final Register register = region.register;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is the register's name, or no title when the region has no register.
        builder.setTitle(register != null ? register.name : null);

        final ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.select_dialog_item);

        // -1 means no item starts checked.
        builder.setSingleChoiceItems(adapter, -1, new ChoiceClickListener(this, adapter));

        // Cancel button
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Load PNG from cache, otherwise download it from server and cache it
    final Bitmap loadImage(String path, String imageName) {
        Log.d("", "Próba pobrania obrazka: " + (path + imageName));

        Bitmap result = null;
        // Cached by image name alone, with no path or device id, so the same name under two paths
        // shares one file.
        File cachedFile = new File(getActivity().getCacheDir() + "/" + imageName);
        boolean cacheable = isInCacheDir(cachedFile);
        // A cached file is decoded without checking the server. If that decoding fails, the result
        // is null and nothing is fetched again.
        if(cacheable && cachedFile.exists()) {
            Log.d("", "Obrazek z cache: " + cachedFile.getAbsolutePath());
            result = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
        }
        else {
            try {
                // The base URL, path and name are joined with nothing between them, so the path
                // must start and end with a slash, as both callers' paths do.
                result = BitmapFactory.decodeStream((InputStream) new URL(getBero().getBaseUrl() + path + imageName).getContent());

                // An image that did not decode is not cached.
                if(cacheable && result != null) {
                    try {
                        FileOutputStream cacheStream = new FileOutputStream(cachedFile);
                        result.compress(Bitmap.CompressFormat.PNG, 100, cacheStream);
                        cacheStream.close();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // On failure the method returns null, and callers leave that background or region
                // image empty.
                Log.d("Fragment_Scada", "Brak pliku na serwerze: " + getBero().getBaseUrl() + path + imageName + ". Błąd: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * True only for paths strictly below the canonical cache directory; an IOException gives
     * false.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = getActivity().getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One instance is created per fragment, so the receiver that onPause unregisters is the one
     * registered in onResume.
     */
    private BroadcastReceiver updateReceiver = new ScadaUpdateReceiver(this);
}
