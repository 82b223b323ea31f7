/*
 * Shows a device's stored register backups in a list, and when one is tapped, loads its contents
 * on a worker thread and shows them in a dialog. onResume starts a background fetch of the list
 * and registers a receiver for the service-connected broadcast, and onPause unregisters it, so the
 * two stay paired. The device comes from the hosting DeviceActivity, and the adapter is created in
 * onCreateView, so the background tasks need the view to exist first.
 */
package com.teldevio.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Event;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BackupFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView; the background fetch replaces its item list on the UI thread and
     * then notifies it.
     */
    RegisterBackupAdapter backupAdapter;
    private BroadcastReceiver reloadReceiver = new BackupReloadReceiver(this);

    /**
     * Runs on the UI thread after a load finishes. It turns every reg element under the document
     * root into a tid/value pair and lists them in a dialog titled with the backup's message; a
     * document with no reg elements gives an empty list.
     */
    final void showBackups(Event backup, Document doc) {
        BackupItemAdapter adapter = new BackupItemAdapter(this);
        NodeList regs = doc.getDocumentElement().getElementsByTagName("reg");
        for (int i = 0; i < regs.getLength(); i++) {
            Element elem = (Element) regs.item(i);
            adapter.items.add(new BackupItem(
                            elem.getAttribute("tid"),
                            elem.getAttribute("value"))
            );
        }
        AlertDialog.Builder backupDialog = new AlertDialog.Builder(getActivity());
        backupDialog.setTitle(backup.message);
        ListView list = new ListView(getActivity());
        backupDialog.setView(list);
        backupDialog.setPositiveButton(android.R.string.ok, new DismissOnClickListener(this));
        list.setAdapter(adapter);
        backupDialog.show();

    }

    public Bero getDevice() {
        // Czasami upływa tyle czasu, że w chwili wywoływania tej metody
        // ownerActivity już nie istnieje i zwracany jest null.
        FragmentActivity activity = getActivity();
        return activity != null ? ((DeviceActivity) activity).getBero() : null;
    }

    public DeviceActivity getDeviceActivity() {
        return (DeviceActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_backup, container, false);
        setHasOptionsMenu(true);

        ((DeviceActivity) getActivity()).setupToolbar((Toolbar) vi.findViewById(R.id.toolbar)).setTitle(R.string.devmenu_backups);
        // Both arguments are this fragment: the first is kept as the owner, and the second
        // supplies the activity for the adapter's inflater.
        backupAdapter = new RegisterBackupAdapter(this, this);

        ListView backupList = (ListView) vi.findViewById(R.id.ll_backuplist);
        backupList.setAdapter(backupAdapter);
        backupList.setOnItemClickListener(this);

        return vi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items in this adapter are Event objects; the load task passes the event's code to
        // getUserData to fetch that backup's document.
        final Event backup = (Event) backupAdapter.getItem(position);

        // The non-cancelable progress dialog blocks input until the load task dismisses it, either
        // after a successful load or on an ApiException.
        final AlertDialog dialog = getDeviceActivity().createProgressDialog();
        dialog.setTitle(getDevice().deviceName);
        dialog.setMessage(getString(R.string.txt_please_wait));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new Thread(new BackupLoadTask(this, backup, dialog)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pobranie listy backupów może trochę potrwać, więc lepiej zrobić to w wątku.
        new Thread(new BackupFetchTask(this)).start();
        // The receiver is registered here and unregistered in onPause, so it only gets the
        // service-connected action while the fragment is resumed.
        getActivity().registerReceiver(reloadReceiver, new IntentFilter("com.teldevio.android.INTENT_SERVICE_CONNECTED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(reloadReceiver);
    }

}
