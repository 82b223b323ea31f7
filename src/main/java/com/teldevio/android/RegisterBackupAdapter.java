/*
 * Lists a device's register backups in the backup_item row layout, showing each Event's date in
 * the default date-time format and its message. BackupFragment creates it with an empty list. The
 * background fetch later replaces items and notifies the list.
 */
package com.teldevio.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Event;

import java.text.DateFormat;

public class RegisterBackupAdapter extends BaseAdapter {

    final BackupFragment ownerFragment;
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    protected java.util.ArrayList items = new java.util.ArrayList();
    private LayoutInflater inflater;
    private BackupFragment fragment;

    /**
     * Both parameters take a fragment; the second supplies the activity for the layout inflater,
     * so it must already be attached.
     */
    public RegisterBackupAdapter(BackupFragment ownerFragment, BackupFragment fragment)
    {
        super();
        this.ownerFragment = ownerFragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.backup_item, null);

        // Items are raw Objects cast to Event, and each needs a non-null date for the formatter.
        Event backup = (Event) getItem(position);
        ((TextView) convertView.findViewById(R.id.backup_date)).setText(dateFormat.format(backup.date));
        ((TextView) convertView.findViewById(R.id.backup_name)).setText(backup.message);

        return convertView;
    }
}
