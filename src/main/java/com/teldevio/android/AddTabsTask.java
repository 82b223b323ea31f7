package com.teldevio.android;

import com.teldevio.android.api.Event;

class AddTabsTask implements Runnable {
    final LoadSchemaTask task;

    AddTabsTask(LoadSchemaTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Each Event becomes a tab: message is the label and code is the tag that ScadaTabListener
        // passes to loadScreen. The tabs of an earlier resume go first.
        task.fragment.tabLayout.removeAllTabs();
        for (int i = 0; i < task.fragment.screenEntries.size(); i++) {
            task.fragment.tabLayout.addTab(task.fragment.tabLayout.newTab().setText(((Event) task.fragment.screenEntries.get(i)).message).setTag(((Event) task.fragment.screenEntries.get(i)).code));
        }

        // Load first screen: adding the first tab selected it, and ScadaTabListener loads it
        if (task.fragment.screenEntries.size() > 0) {
            // With an empty list no tabs are added and no screen is loaded.
            task.fragment.tabLayout.getTabAt(0).select();
        }
    }
}
