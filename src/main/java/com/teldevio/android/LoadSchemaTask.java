/*
 * Runs on a worker thread started by ScadaFragment.onResume or ScadaUpdateReceiver. It fetches the
 * list of screens kept under the user data key "screen_schema" and hands it to AddTabsTask on the
 * UI thread, which builds the tabs. Errors are only printed.
 */
package com.teldevio.android;

class LoadSchemaTask implements Runnable {
    final ScadaFragment fragment;

    LoadSchemaTask(ScadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // These builds use the default schema only
            if("Varden".equals("Ferrox")||("Varden".equals("Kalvo")) || ("Varden".equals("Tormin"))) {
                fragment.loadScreen(-1);
            }
            else {
                fragment.screenEntries = fragment.getBero().getUserDataList("screen_schema");
                fragment.getActivity().runOnUiThread(new AddTabsTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
