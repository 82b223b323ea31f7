/*
 * Shows text in an alert dialog. It first dismisses any dialog the fragment holds in its shared
 * dialog field, so a progress dialog left open by a worker closes before the message appears. It
 * then stores the new dialog in that same field and shows it.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

class ShowMessageRunnable implements Runnable {
    final HomeFragment fragment;
    final String text;

    ShowMessageRunnable(HomeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.dialog != null)
            fragment.dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.app_name);
        // The title shown is the device name, because this call comes after the app-name title and
        // replaces it.
        builder.setTitle(fragment.getBero().deviceName)
                .setMessage(text)
                .setCancelable(true)
                .setPositiveButton(fragment.getString(android.R.string.ok), new MessageDialogClickListener(this));

        fragment.dialog = builder.create();
        fragment.dialog.show();
    }
}
