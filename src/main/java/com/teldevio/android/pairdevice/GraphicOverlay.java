/*
 * Draws a set of OverlayGraphic items over the camera preview and scales them from preview
 * coordinates to the view's size. Every change to the preview info or the set of graphics is made
 * under one lock and followed by postInvalidate. That lets updates come from any thread while
 * onDraw still sees a consistent state.
 */
package com.teldevio.android.pairdevice;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay extends View {

    private final Object lock = new Object();
    private int previewWidth;
    private int previewHeight;
    /**
     * Recomputed in onDraw as canvas size divided by preview size; both stay 1.0 until a nonzero
     * preview size is set.
     */
    float widthScaleFactor = 1.0F;
    float heightScaleFactor = 1.0F;
    int cameraFacing = 0;
    private Set graphics = new HashSet();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (this.lock) {
            this.graphics.clear();
        }

        this.postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int cameraFacing) {
        synchronized (this.lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.cameraFacing = cameraFacing;
        }

        this.postInvalidate();
    }

    public void addGraphic(OverlayGraphic graphic) {
        synchronized (this.lock) {
            this.graphics.add(graphic);
        }

        this.postInvalidate();
    }

    public void removeGraphic(OverlayGraphic graphic) {
        synchronized (this.lock) {
            this.graphics.remove(graphic);
        }

        this.postInvalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this.lock) {
            // Skipping a zero size avoids dividing by zero; a 1080-wide canvas over a 1024-wide
            // preview gives a width factor of about 1.055.
            if (this.previewWidth != 0 && this.previewHeight != 0) {
                this.widthScaleFactor = (float) canvas.getWidth() / (float) this.previewWidth;
                this.heightScaleFactor = (float) canvas.getHeight() / (float) this.previewHeight;
            }

            // Drawing happens under the lock so graphics cannot be added or removed while the set
            // is being iterated.
            for (Object o: graphics) {
                OverlayGraphic graphic = (OverlayGraphic) o;
                graphic.draw(canvas);
            }
        }
    }
}
