/*
 * Feeds the BackupItem objects that BackupFragment.showBackups adds to items into a ListView,
 * showing each tid and value in the two text views of the backup_item row.
 */
package com.teldevio.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import java.text.DateFormat;
import java.util.ArrayList;

public class BackupItemAdapter extends BaseAdapter {

    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    protected ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private BackupFragment fragment;

    public BackupItemAdapter(BackupFragment fragment) {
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
        // A recycled row is reused as it is and only a missing one is inflated; both text views
        // are rewritten below, so no old text remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.backup_item, null);

        // Items must be BackupItem instances, or this cast throws.
        BackupItem backup = (BackupItem) getItem(position);
        ((TextView) convertView.findViewById(R.id.backup_date)).setText(backup.tid);
        ((TextView) convertView.findViewById(R.id.backup_name)).setText(backup.value);

        return convertView;
        }

}
