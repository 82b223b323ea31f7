/*
 * LoadScreenTask posts this to the UI thread once a screen is loaded; it then asks the fragment to
 * render.
 */
package com.teldevio.android;

class ReloadScreenTask implements Runnable {
    final LoadScreenTask screenTask;

    ReloadScreenTask(LoadScreenTask screenTask) {
        this.screenTask = screenTask;
    }

    @Override
    public void run() {
        screenTask.fragment.renderScreen();
    }
}
