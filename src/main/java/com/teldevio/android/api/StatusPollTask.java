/*
 * Timer task that refreshes a BeroService's Bero session and data on each run. With a host but no
 * session it logs in, loads the configuration and does a full sync; otherwise it does a normal
 * sync. In service mode it then refreshes command status, firmware-update status and the device
 * list stored on the service. Every run, even one that fails, ends by broadcasting an update
 * intent so listeners can reread the service's fields.
 */
package com.teldevio.android.api;

import android.content.Intent;
import android.util.Log;

import co.cloudman.android.app.R;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    final BeroService service;

    StatusPollTask(BeroService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (!(service.bero.hasSession()) && service.bero.hasHost()) {
                service.bero.login(service.getString(R.string.api_lang));
                service.bero.loadConfig();
                service.bero.sync(true, true);
                Log.d("BeroService", "Zalogowano i pobrano wartości.");
            } else {
                service.bero.sync(service.serviceMode, false);
            }

            if (service.serviceMode) {
                // Polls while the service is flagged active or the last command is still waiting;
                // active is cleared below, so one flag gives one round of checks.
                if (service.active || (service.lastCommand != null && service.lastCommand.state == CommandStatusCode.wait)) {
                    service.lastCommand = service.bero.getRadioStatus();
                    Log.d("BeroService", "Sprawdzenie stanu komendy: " + service.lastCommand.state);
                }

                // Firmware status follows the same rule, with UpdateState.Wait keeping the polling
                // going.
                if (service.active || (service.lastStatus != null && service.lastStatus.state == UpdateState.Wait)) {
                    service.lastStatus = service.bero.getFirmwareStatus();
                    Log.d("BeroService", "Sprawdzenie aktualizacji: " + service.lastStatus.state + " (" + service.lastStatus.text + "), Progress: " + service.lastStatus.progress);
                }

                service.active = false;

                service.devices = service.bero.getDeviceList();
            }
        } catch (ApiException e) {
            // Error code 0x8004 forces a logout, and other API errors are only logged.
            if (e.errorCode == 0x8004) {
                // Force logout
                service.bero.logout();
            }

            Log.e("BeroService", "Błąd: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BeroService", "Błąd", e);
        }

        // Sent after errors too, so listeners hear from every tick.
        service.sendBroadcast(new Intent("com.teldevio.android.api.INTENT_UPDATE"));
    }
}
