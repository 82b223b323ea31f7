package com.teldevio.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.api.BeroService;
import com.teldevio.android.api.DeviceList;
import com.teldevio.android.bero.HomeFragment;
import com.teldevio.android.bero.HomePkFragment;
import com.teldevio.android.chart.ChartFragment;
import com.teldevio.android.firmware.RfSlotFragment;
import com.teldevio.android.frog.FrogListFragment;
import com.teldevio.android.lts.LtsFragment;
import com.teldevio.android.parameters.ParamsFragment;
import com.teldevio.android.solar.SolarInfoFragment;
import com.teldevio.android.solar.SolarSchemaFragment;
import com.teldevio.android.tiles.TileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One controller: connects through BeroService, then shows the page chosen in the drawer.
 */
public class DeviceActivity extends AppCompatActivity {
    DeviceList.Device device;
    boolean deviceFromIntent;
    BeroService service;
    AlertDialog dialog;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    View alarmText;
    TextView statusText;

    private final DeviceActivityServiceConnection connection = new DeviceActivityServiceConnection(this);
    private DeviceUpdateReceiver updateReceiver;
    private final List<Class<? extends Fragment>> pages = new ArrayList<Class<? extends Fragment>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new DeviceNavigationListener(this));
        View header = navigationView.getHeaderView(0);
        statusText = (TextView) header.findViewById(R.id.nav_status);
        alarmText = header.findViewById(R.id.nav_alarm);

        if (savedInstanceState != null && savedInstanceState.containsKey("Device")) {
            device = savedInstanceState.getParcelable("Device");
        } else {
            device = getIntent().getParcelableExtra("Device");
            deviceFromIntent = true;
        }
        statusText.setText(device.model);
        buildMenu();

        BeroService.launch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        device = intent.getParcelableExtra("Device");
        deviceFromIntent = true;
        buildMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("Device", device);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindService(new Intent(this, BeroService.class), connection, BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldevio.android.api.INTENT_UPDATE");
        filter.addAction("com.teldevio.android.api.INTENT_CONNECT");
        updateReceiver = new DeviceUpdateReceiver(this);
        registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.stop();
        }
        unbindService(connection);
        unregisterReceiver(updateReceiver);
    }

    /**
     * The drawer's entries: the home page of the device's kind first, then the pages of every kind.
     */
    private void buildMenu() {
        pages.clear();
        Menu menu = navigationView.getMenu();
        menu.clear();
        String label = device.getLabel();
        if ("bero".equals(label)) {
            addPage(menu, HomeFragment.class, R.string.devmenu_home);
            addPage(menu, HomePkFragment.class, R.string.devmenu_boiler);
            addPage(menu, RfSlotFragment.class, R.string.devmenu_rfslots);
        } else if ("eCoal".equals(label) || "eCoal_B".equals(label) || "bruli".equals(label) || "defro_smart".equals(label)) {
            addPage(menu, TileFragment.class, R.string.devmenu_home);
        } else if ("bero_lts".equals(label) || "fusionelite".equals(label)) {
            addPage(menu, LtsFragment.class, R.string.devmenu_home);
            addPage(menu, SolarSchemaFragment.class, R.string.devmenu_solar);
            addPage(menu, SolarInfoFragment.class, R.string.devmenu_solar_info);
        } else if ("frog_hub".equals(label)) {
            addPage(menu, FrogListFragment.class, R.string.devmenu_home);
        }
        addPage(menu, ParamsFragment.class, R.string.devmenu_parameters);
        if (device.hasServerLogin()) {
            addPage(menu, ChartFragment.class, R.string.devmenu_chart);
            addPage(menu, EventListFragment.class, R.string.devmenu_events);
            addPage(menu, AlarmListFragment.class, R.string.devmenu_alarms);
            addPage(menu, BackupFragment.class, R.string.devmenu_backups);
            addPage(menu, ScadaFragment.class, R.string.devmenu_scada);
        }
        menu.setGroupCheckable(0, true, true);
    }

    private void addPage(Menu menu, Class<? extends Fragment> page, int title) {
        menu.add(0, pages.size(), pages.size(), title);
        pages.add(page);
    }

    /**
     * Shows the page of a drawer entry; may be called from any thread.
     */
    void selectPage(final int menuItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Fragment page = pages.get(menuItemId).newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commitAllowingStateLoss();
                    navigationView.setCheckedItem(menuItemId);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    void connectDevice() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(device.model);
        progressDialog.setMessage(getString(R.string.txt_please_wait));
        progressDialog.setOnCancelListener(new DeviceCancelListener(this));
        progressDialog.show();
        service.connectInBackground(device, new SyncCompletionCallback(this, progressDialog));
    }

    void showLoginDialog() {
        View view = getLayoutInflater().inflate(R.layout.pair_device_dialog, null);
        EditText user = (EditText) view.findViewById(R.id.txt_user);
        EditText pass = (EditText) view.findViewById(R.id.txt_password);
        user.setText(device.password);
        new AlertDialog.Builder(this)
                .setTitle(device.model)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new SaveSettingsListener(this, user, pass))
                .setNegativeButton(android.R.string.cancel, new DeviceDismissListener(this))
                .setOnCancelListener(new DeviceCancelListener(this))
                .show();
    }

    public Bero getBero() {
        return service != null ? service.getBero() : null;
    }

    public BeroService getBeroService() {
        return service;
    }

    public DeviceList.Device getDevice() {
        return device;
    }

    public ActionBar setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
        return actionBar;
    }

    public AlertDialog createProgressDialog() {
        return new ProgressDialog(this);
    }

    public void showFailure(ApiException e) {
        runOnUiThread(new ErrorDialogRunnable(this, e.describeError(this)));
    }

    /** A failure that is not an ApiException is shown by its description. */
    public void showFailure(Exception e) {
        showFailure(e instanceof ApiException ? (ApiException) e : new ApiException(e.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
