/*
 * Keeps one connection to a device alive as an Android service. connect builds a Bero client,
 * authorizes it through the server and/or the local address, loads its configuration and values,
 * and only then publishes it in the bero field. start and stop drive a Timer that runs
 * StatusPollTask against that client. calibrate, kick and updateHead send commands through the
 * same client and keep the last reported status in lastCommand and lastStatus, so connect
 * (directly or through connectInBackground and DeviceSetupTask on its own thread) must succeed
 * before these are used.
 */
package com.teldevio.android.api;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import co.cloudman.android.app.R;

import java.util.Timer;

/**
 * Główna usługa w aplikacji Service odpowiedzialna za ustanawianie połączenia i sprawdzanie stanu.
 */
public class BeroService extends Service {
	Bero bero = null;

	public EntryList devices;

	private SharedPreferences prefs;
	private Timer pollTimer;
	/**
	 * Static, so it is shared by every instance: launch sets it and onDestroy clears it, which
	 * means the service is started at most once until it is destroyed.
	 */
	private static boolean started = false;

	private int state = 1;
	boolean serviceMode = false;
	boolean active = false;
	UpdateInfo lastStatus;
	RadioCommandStatus lastCommand;

	private final IBinder binder = new ServiceBinder(this);


	public BeroService() {
		Log.d("BeroService", "New instance...");
	}

	/**
	 * Uruchomienie tej usługi w tle
	 * @param context
	 */
	public static void launch(Context context) {
		// Repeated calls while the flag is set send no further start intents.
		if (!started) {
			context.startService(new Intent(context, BeroService.class));
			started = true;
		}
	}
	
	// -------------------------------------------------------------------------

	void connect(DeviceList.Device device) throws ApiException  {
		// Reassigned on every connect; it holds saved authorization tokens under the key "AUTH"
		// followed by the device serial.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String apiLang = getString(R.string.api_lang);

		// This local client shadows the field, which is assigned only at the very end, so an
		// ApiException from any step leaves a previously connected client in place.
		Bero bero = new Bero(device);

		// Server login takes precedence and its token is saved. With no server address and an
		// empty password, the token saved by an earlier connect is reused, and bero.authToken is
		// kept as the fallback when nothing is stored.
		if (device.hasServerLogin()) {
			Log.d("BeroService", "Logowanie na serwerze...");
			bero.login(apiLang);

			Log.d("BeroService", "Pobieranie autoryzacji z serwera...");
			bero.loadAuthRoot();

			prefs.edit().putString("AUTH"+device.serial, bero.authToken).apply();

		} else if (device.password.isEmpty()) {
			bero.authToken = prefs.getString("AUTH"+device.serial, bero.authToken);
			Log.d("BeroService", "Autoryzacja z zapisanego pliku");
		}


		// Local login runs after either branch and saves the token again, so whatever token it
		// leaves overwrites the one from the server.
		if (device.hasLocalLogin()) {
			Log.d("BeroService", "Logowanie lokalne...");
			bero.loadDeviceInfo(apiLang);

			prefs.edit().putString("AUTH"+device.serial, bero.authToken).apply();
		}

		Log.d("BeroService", "Pobieranie konfiguracji...");
		bero.loadConfig();

		Log.d("BeroService", "Pobieranie wartości...");
		bero.sync(true, true);

		Log.d("BeroService", "Podłączono.");

		// Published only after configuration and the first sync succeed, so pollers never see a
		// half-set-up client.
		this.bero = bero;
	}

	private void schedulePolling() {
		// Local connections are polled every 2 s, remote ones every 5 s.
		int interval = bero.isLocal() ? 2000 : 5000;

		// The old timer is cancelled first so that repeated start calls never leave two timers
		// polling.
		if (pollTimer != null) pollTimer.cancel();
		pollTimer = new Timer();
		// Delay 0 makes the first poll run immediately.
		pollTimer.schedule(new StatusPollTask(this), 0, interval);
	}

	public Bero getBero() {
		return bero;
	}

	public void calibrate(int vid) {
		bero.setRadioMode(vid, true);
		// The command state is read right after sending, so it reflects the device's first
		// response.
		lastCommand = bero.getRadioStatus();
		Log.d("BeroService", "Wysłanie komendy kalibracji do głowicy: "+vid+". Stanu komendy: "+lastCommand.state);
	}

	public void kick(int vid, boolean force) {
		bero.setRadioFlag(vid, force);
		lastCommand = bero.getRadioStatus();
		Log.d("BeroService", "Wysłanie komendy kopa do głowicy: "+vid+". Stanu komendy: "+lastCommand.state);
	}

	// -------------------------------------------------------------------------

	public void connectInBackground(DeviceList.Device device, ResultCallback callback) {
		new Thread(new DeviceSetupTask(this, device, callback)).start();
	}

	/**
	 * Uruchomienie aktualizacji wybranej głowicy. Blokuje wykonanie kodu do momentu 
	 * rozpoczęcia aktualizacji lub cyklem 5 iteracji co 1s.
	 * 
	 * @param file nazwa pliku
	 * @param name nazwa głowicy
	 * @param vid vid głowicy
	 * @param hwid hwid głowicy
	 */
	public void updateHead(String file, String name, int vid, String hwid, boolean enable, int flags) {
		bero.updateFirmware(file, name, vid, hwid, enable, flags);
		lastStatus = new UpdateInfo();

		// Bounds the wait: the loop ends once the status is Wait or after 5 polls, each followed
		// by a 1 s sleep. If Wait arrives on the 3rd poll, the call returns after about 3 s;
		// otherwise it blocks the caller for about 5 s.
		int watchdog = 5;

		while (watchdog > 0 && lastStatus.state != UpdateState.Wait) {
			lastStatus = bero.getFirmwareStatus();
			Log.d("BeroService", "["+watchdog+"] Aktualizacja głowicy vid : "+vid+". Status: "+lastStatus.state);

			watchdog--;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setServiceMode(boolean enabled) {
		serviceMode = enabled;
		// Enabling service mode also sets active; disabling it leaves active unchanged.
		if (enabled) active = true;
		
		Log.d("BeroService", "Change service mode: "+enabled);
	}

	public UpdateInfo getStatus() {
		return lastStatus;
	}

	public void start() {
		Log.d("BeroService", "start");
		// Polling can start only once a client is connected; before that, start does nothing.
		if (bero != null)  schedulePolling();
	}

	public void stop() {
		Log.d("BeroService", "stop");
		if (pollTimer != null) pollTimer.cancel();
	}


	// ----- Dla Android Service -----


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pollTimer != null) pollTimer.cancel();
		// Cleared so that the next launch starts the service again.
		started = false;
		Log.d("BeroService", "onDestroy()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int id) {
		Log.i("BeroService", "onStartCommand(), id "+id + ": "+intent);

		// START_STICKY lets the system recreate the service with a null intent, which this check
		// tolerates.
		if (intent != null && "com.teldevio.android.api.action.CONNECT".equals(intent.getAction())) {
			DeviceList.Device device = intent.getParcelableExtra("com.teldevio.android.api.extra.DEVICE");
		}
		// Asks the system to restart the service after it is killed.
		return START_STICKY;
	}

}
