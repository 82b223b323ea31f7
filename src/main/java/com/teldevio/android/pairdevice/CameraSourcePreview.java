/*
 * Hosts a SurfaceView for the camera preview and starts the camera source only once a start has
 * been requested and the surface exists, whichever happens last. start and startWithOverlay record
 * the request, and startIfReady is tried again from onLayout. Once the camera is running, the
 * overlay is told the preview size in screen orientation so its graphics scale correctly. onLayout
 * sizes the children to the preview's aspect ratio.
 */
package com.teldevio.android.pairdevice;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {

    private Context context;
    private SurfaceView surfaceView;
    private boolean startPending;
    private com.google.android.gms.vision.CameraSource cameraSource;
    private GraphicOverlay graphicOverlay;
    boolean surfaceCreated;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.startPending = false;
        this.surfaceCreated = false;
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
        this.addView(this.surfaceView);
    }

    /**
     * Starts the camera only when both flags are true, then clears startPending so later layout
     * passes do not start it again.
     */
    final void startIfReady() throws IOException {
        if (this.startPending && this.surfaceCreated) {
            this.cameraSource.start(this.surfaceView.getHolder());

            if (this.graphicOverlay != null) {
                com.google.android.gms.common.images.Size size = this.cameraSource.getPreviewSize();
                // Sorting by min and max makes the overlay width the short side in portrait and
                // the long side otherwise, whatever order the camera reports; a 1600x1024 preview
                // becomes 1024 wide by 1600 high in portrait.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());

                if (this.isPortraitMode()) {
                    this.graphicOverlay.setCameraInfo(min, max, this.cameraSource.getCameraFacing());
                } else {
                    this.graphicOverlay.setCameraInfo(max, min, this.cameraSource.getCameraFacing());
                }

                this.graphicOverlay.clear();
            }

            this.startPending = false;
        }
    }

    /**
     * Any orientation other than portrait, including an undefined one, is treated as landscape.
     */
    private boolean isPortraitMode() {
        boolean result = false;
        int orientation = this.context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            result = true;
        } else {
            Log.d("CameraSourcePreview", "isPortraitMode returning false by default");
        }

        return result;
    }

    public void stop() {
        if (this.cameraSource != null) {
            this.cameraSource.stop();
        }
    }

    /**
     * Passing null stops the current source and leaves no start pending.
     */
    public void start(com.google.android.gms.vision.CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            this.stop();
        }

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            this.startPending = true;
            this.startIfReady();
        }
    }

    public void startWithOverlay(com.google.android.gms.vision.CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.graphicOverlay = overlay;
        this.start(cameraSource);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width;
        // These defaults are used until the camera source reports a preview size.
        int previewWidth = 320;
        int previewHeight = 240;

        if (this.cameraSource != null) {
            com.google.android.gms.common.images.Size size = this.cameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }

        if (this.isPortraitMode()) {
            width = previewWidth;
        } else {
            width = previewHeight;
            previewHeight = previewWidth;
        }

        int layoutWidth = r - l;
        int layoutHeight = b - t;
        // Worked case in portrait with the 320x240 defaults on a 1080x1920 layout: childHeight =
        // 1080 / 240 * 320 = 1440, which fits, so the children get 1080x1440.
        int childHeight = (int) ((float) layoutWidth / previewHeight * width);

        // Fit the preview into the layout while keeping the camera's aspect ratio
        if (childHeight > layoutHeight) {
            layoutWidth = (int) ((float) layoutHeight / width * previewHeight);
        } else {
            layoutHeight = childHeight;
        }

        // Every child, the SurfaceView included, gets the same fitted box anchored at the top-left
        // corner.
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChildAt(i).layout(0, 0, layoutWidth, layoutHeight);
        }

        // Layout gives a second chance to start; IOException is logged because onLayout cannot
        // throw it.
        try {
            this.startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }

    }
}
