/*
 * Draws the current screen into the fragment's screen bitmap on a worker thread, then posts
 * ApplyRenderTask to show it. It fills the canvas with the background color and centers the
 * background image. Then it draws the regions in list order: image regions show the picture mapped
 * to their register's raw value, and text regions show a bordered box with the value and unit in
 * the middle. The bitmap, paints and region list are fragment fields that LoadScreenTask also
 * writes.
 */
package com.teldevio.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.teldevio.android.api.Register;

import java.util.ArrayList;

class RenderScreenTask implements Runnable {
    final ScadaFragment fragment;

    RenderScreenTask(ScadaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Prepare screen canvas
            Canvas screenCanvas = new Canvas(fragment.screenBitmap);
            screenCanvas.drawColor(fragment.backgroundColor);

            // Draw background
            if (fragment.backgroundBitmap != null) {
                // Centered by half the size difference. Example: a screen 800 wide and an image
                // 600 wide give a left edge of 100. A larger image gets negative offsets and is
                // cut evenly on both sides.
                screenCanvas.drawBitmap(fragment.backgroundBitmap, (fragment.screenBitmap.getWidth() - fragment.backgroundBitmap.getWidth()) / 2, (fragment.screenBitmap.getHeight() - fragment.backgroundBitmap.getHeight()) / 2, null);
            }

            for (ScreenRegion region : (ArrayList<ScreenRegion>) fragment.regions) {
                Register register = region.getRegister();

                // Fill region's bounds
                fragment.shapePaint.setStyle(Paint.Style.FILL);
                fragment.shapePaint.setColor(region.backgroundColor);
                // Both corner radii are 3 px. Text regions are stroked with the same shape below.
                screenCanvas.drawRoundRect(region.bounds, 3, 3, fragment.shapePaint);

                // Image type region?
                if (region.type == 1) {

                    // Register value changed: load the matching image
                    if (!region.lastImageKey.equals(region.getRegister().getRawValue())) {
                        // The picture is loaded again only when the raw value differs from the one
                        // last used, so redraws with the same value reuse region.image.
                        region.image = fragment.loadImage("/modules/main_screen/parts/enums/", (String) region.imageSources.get(region.getRegister().getRawValue()));
                        region.lastImageKey = region.getRegister().getRawValue();
                    }


                    if (region.image != null) {
                        // Drawn at its own pixel size from the region's top-left corner, not
                        // stretched to the bounds.
                        screenCanvas.drawBitmap(region.image, region.bounds.left, region.bounds.top, null);
                    }
                } else {


                    fragment.shapePaint.setStyle(Paint.Style.STROKE);
                    fragment.shapePaint.setColor(region.borderColor);
                    screenCanvas.drawRoundRect(region.bounds, 3, 3, fragment.shapePaint);

                    // Display register's value with its unit
                    String value = "";

                    // A region without a register shows an empty box.
                    if (register != null) {
                        value = register.getValue() + " " + register.unit;
                    }

                    // Set for each region because every region shares the same paint.
                    fragment.textPaint.setTextSize(region.fontSize);
                    fragment.textPaint.setColor(region.fontColor);

                    // Horizontal: the center minus half the measured width. Vertical: the baseline
                    // moves by half of ascent plus descent. Example: center 50, ascent -12 and
                    // descent 3 give a baseline at 54.5.
                    screenCanvas.drawText(value, region.bounds.centerX() - fragment.textPaint.measureText(value) / 2.0f, region.bounds.centerY() - (fragment.textPaint.ascent() + fragment.textPaint.descent()) / 2.0f, fragment.textPaint);
                }
            }

            Log.d("", "Refresh image");

            // Apply changes using UI thread
            fragment.getActivity().runOnUiThread(new ApplyRenderTask(this));
        } catch (Exception e) {
            // On any exception, ApplyRenderTask is not posted.
            e.printStackTrace();
        }
    }
}
