/*
 * Runs on the UI thread once RenderScreenTask has drawn a screen: it puts the fragment's screen
 * bitmap over the background color and forces a redraw.
 */
package com.teldevio.android;

class ApplyRenderTask implements Runnable {
    final RenderScreenTask screenTask;

    ApplyRenderTask(RenderScreenTask screenTask) {
        this.screenTask = screenTask;
    }

    @Override
    public void run() {
        screenTask.fragment.imageView.setBackgroundColor(screenTask.fragment.backgroundColor);
        screenTask.fragment.imageView.setImageBitmap(screenTask.fragment.screenBitmap);

        screenTask.fragment.imageView.invalidate();
    }
}
