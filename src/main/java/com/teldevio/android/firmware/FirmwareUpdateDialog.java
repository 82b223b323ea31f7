/*
 * Dialog that shows local and server versions of a device's firmware and bootloader and lets the
 * user download or flash either. The hardware key and version travel in the fragment arguments and
 * are read by every helper and button listener. A service is bound in onResume and unbound in
 * onPause; once it connects, refreshVersions runs FetchVersionsTask on a worker thread, which
 * posts results back through ApplyVersionsTask. Downloads and updates also run on fresh threads
 * and report failures through DeviceActivity.showFailure.
 */
package com.teldevio.android.firmware;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.BeroService;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FirmwareUpdateDialog extends DialogFragment {

    /**
     * Package-private so ApplyVersionsTask can write to them; assigned in onCreateDialog, so they
     * are null until the dialog is built.
     */
    TextView firmwareInfoView;
    TextView bootloaderInfoView;

    private Button downloadFirmwareButton;
    private Button updateFirmwareButton;
    private Button downloadBootloaderButton;
    private Button updateBootloaderButton;

    /**
     * Set and cleared by FirmwareServiceConnection, null until the bind completes, and read by
     * worker tasks on other threads.
     */
    BeroService service;
    /**
     * One connection object is kept so that onPause unbinds the same instance that onResume bound.
     */
    private ServiceConnection serviceConnection = new FirmwareServiceConnection(this);

    /**
     * The stored title is built from firmwareKey and firmwareVersion, e.g. "X" and "2" give "X /
     * 2".
     */
    public static FirmwareUpdateDialog newInstance(
            Fragment targetFragment,
            int requestCode,
            String title,
            String firmwareKey,
            String firmwareVersion
    ) {
        FirmwareUpdateDialog frag = new FirmwareUpdateDialog();
        Bundle args = new Bundle();
        args.putString("Title", firmwareKey + " / " + firmwareVersion);
        args.putString("ARG_Hardware", firmwareKey);
        args.putString("ARG_version", firmwareVersion);
        frag.setArguments(args);

        // Not cancelable, so back presses and outside touches leave it open; only Close or an
        // update button closes it.
        frag.setCancelable(false);
        frag.setTargetFragment(targetFragment, requestCode);

        return frag;
    }

    /**
     * Reads the version attribute of the first file element in the service document keyed
     * firmware/<hardware>/<version>/<type>, e.g. firmware/X/2/boot.xml. ApiException yields N/A;
     * any other exception reaches the caller, where FetchVersionsTask catches it. The service must
     * already be connected.
     */
    final String readFirmwareVersion(String type) {
        String version = "N/A";
        try {
            String key =
                    "firmware/" + getArguments().get("ARG_Hardware") + "/"
                            + getArguments().get("ARG_version") + "/" + type;
            NodeList elements = service.getBero().getDocument(key).getElementsByTagName("file");
            Element file = (Element) elements.item(0);
            version = file.getAttribute("version");
        } catch (ApiException e) {
            // Ignore
        }

        return version;
    }

    /**
     * Must be called on the UI thread, since it sets the labels before handing the slow lookups to
     * a worker thread.
     */
    final void refreshVersions() {
        bootloaderInfoView.setText("Refreshing...");
        firmwareInfoView.setText("Refreshing...");
        new Thread(new FetchVersionsTask(this)).start();
    }

    /**
     * Each call spawns its own thread running StartUpdateTask; address is handed on as that task's
     * index.
     */
    final void startUpdate(
            String hardware,
            String version,
            int address,
            String type,
            boolean downgrade,
            int timeout
    ) {
        new Thread(new StartUpdateTask(this, hardware, version, address, type, downgrade, timeout)).start();
    }

    /**
     * A null type selects firmware and "boot" the bootloader, as the two download listeners pass
     * them.
     */
    final void startDownload(String hardware, String version, String type) {
        new Thread(new StartDownloadTask(this, hardware, version, type)).start();
    }

    /**
     * Asks the update server for its newest version and returns N/A on any failure. The base URL
     * comes from the firmware_info_url system property when it is set; type goes straight after
     * &info, so hardware X, version 2 and "&type=boot" give
     * ?device_type=X&hardwarever=2&info&type=boot.
     */
    final String fetchServerVersion(String type) {
        String version = "N/A";
        try {
            URL url = new URL(
                    System.getProperty("firmware_info_url", "http://updates.example/get.php") + "?device_type=" + getArguments().get("ARG_Hardware")
                            + "&hardwarever=" + getArguments().get("ARG_version")
                            + "&info" + type
            );

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("User-Agent", "");
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.connect();
            // The reply must be XML whose first update element carries a version attribute; with
            // no such element item(0) is null, the catch below runs and N/A is returned.
            Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(con.getInputStream());
            Element update = (Element) dom.getElementsByTagName("update").item(0);
            version = update.getAttribute("version");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("Title"));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setTitle(getArguments().getString("Title"));
        // Inflated without a parent because AlertDialog supplies its own container through
        // setView.
        View view = inflater.inflate(R.layout.dialog_rf_update, null, false);

        bootloaderInfoView = (TextView) view.findViewById(R.id.txt_bootloader_info);
        firmwareInfoView = (TextView) view.findViewById(R.id.txt_firmware_info);

        downloadBootloaderButton = (Button) view.findViewById(R.id.btn_download_bootloader);
        updateBootloaderButton = (Button) view.findViewById(R.id.btn_update_bootloader);
        downloadFirmwareButton = (Button) view.findViewById(R.id.btn_download_firmware);
        updateFirmwareButton = (Button) view.findViewById(R.id.btn_update_firmware);

        // Each listener holds this dialog and reads the hardware and version from its arguments at
        // click time.
        downloadFirmwareButton.setOnClickListener(new DownloadFirmwareClickListener(this));
        downloadBootloaderButton.setOnClickListener(new DownloadBootloaderClickListener(this));
        updateFirmwareButton.setOnClickListener(new UpdateFirmwareClickListener(this));
        updateBootloaderButton.setOnClickListener(new UpdateBootloaderClickListener(this));

        view.findViewById(R.id.btn_refresh)
                .setOnClickListener(new RefreshClickListener(this));

        builder.setPositiveButton("Close", new CloseDialogListener(this));
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onPause() {
        // Pairs with the bind in onResume, so the binding follows the fragment's visible period.
        getActivity().unbindService(serviceConnection);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(getActivity(), BeroService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection callback then refreshes
        // the versions.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
