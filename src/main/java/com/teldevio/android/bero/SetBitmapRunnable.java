/*
 * Puts the given bitmap on the roomImage view of the holder's fragment; because it touches a view,
 * it must run on the UI thread.
 */
package com.teldevio.android.bero;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {
    final PhotoSaveTask holder;
    final Bitmap bitmap;

    SetBitmapRunnable(PhotoSaveTask holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        holder.fragment.roomImage.setImageBitmap(bitmap);
    }
}
