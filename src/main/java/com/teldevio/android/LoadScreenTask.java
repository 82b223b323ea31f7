/*
 * Loads one screen on a worker thread. It gets the XML layout from the device API, sizes the
 * fragment's screen bitmap from the first screen element, rebuilds the fragment's region list from
 * the reg elements and fetches the background image. Negative ids use the built-in schema and its
 * image from the default screens path; other ids use user data and a per-device cached image. When
 * all of this is done, ReloadScreenTask starts the render on the UI thread.
 */
package com.teldevio.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.Bero;
import com.teldevio.android.helpers.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class LoadScreenTask implements Runnable {
    final ScadaFragment fragment;
    final int screenId;

    LoadScreenTask(ScadaFragment fragment, int screenId) {
        this.fragment = fragment;
        this.screenId = screenId;
    }

    @Override
    public void run() {
        try {

            // Reset on each load. Every coordinate, size, font and image below is multiplied by
            // it, so at 1.0 they keep their XML values.
            fragment.scale = 1.0f;

            Log.d("", "Wybrano id: " + screenId);

            Document screenXml;
            // A negative id selects the device's built-in schema instead of a stored user screen.
            if (screenId < 0) {
                screenXml = fragment.getBero().getSchema();
            } else {

                screenXml = fragment.getBero().getUserData(screenId);
            }

            // Only the first screen element is used. Without one, item(0) is null, and the
            // getAttribute call in the bitmap size throws and ends the load.
            Element screenElement = (Element) screenXml.getElementsByTagName("screen").item(0);

            Log.d("Fragment_Scada", "screen element: " + (screenElement == null));

            // Create screen bitmap
            fragment.screenBitmap = Bitmap.createBitmap(
                    (int) (Integer.parseInt(screenElement.getAttribute("width")) * fragment.scale),
                    (int) (Integer.parseInt(screenElement.getAttribute("height")) * fragment.scale),
                    Bitmap.Config.ARGB_8888);

            // The color of the previous screen is passed as the fallback; it starts as white.
            fragment.backgroundColor = EncodingUtils.parseArgbOrDefault(screenElement.getAttribute("background"), fragment.backgroundColor);
            // This is the same list that RenderScreenTask and ScadaImageClickListener go through.
            // Its old content is dropped here, before the new regions are added.
            fragment.regions.clear();

            // Build regions from <reg> elements
            NodeList screenList = screenXml.getElementsByTagName("reg");
            // Each reg element in the document, in document order, becomes one region. Where
            // regions overlap, the later one is drawn on top, but the earlier one gets the tap.
            for (int i = 0; i < screenList.getLength(); i++) {
                // Add each screen <reg> item into regions list
                Element regElement = (Element) screenList.item(i);

                Bero bero = fragment.getBero();
                int vid = Integer.parseInt(regElement.getAttribute("vid"));
                String tid = regElement.getAttribute("tid");

                // vid picks the device and tid the register address. The Register is resolved
                // once, here.
                ScreenRegion region = new ScreenRegion(bero, vid, tid);

                // Default width & height
                int width = 73, height = 26;


                // An absent or empty width or height keeps the 73 by 26 default. Any other text
                // must be an integer, or parseInt throws and the load stops.
                if (regElement.hasAttribute("width") && !regElement.getAttribute("width").isEmpty()) {
                    width = Integer.parseInt(regElement.getAttribute("width"));
                }

                if (regElement.hasAttribute("height") && !regElement.getAttribute("height").isEmpty()) {
                    height = Integer.parseInt(regElement.getAttribute("height"));
                }

                // Spans from (left, top) to (left + width, top + height), scaled. Example: left 10
                // and top 20 with the default size at scale 1.0 give the corners 10,20 and 83,46.
                region.bounds = new RectF(
                        0.0f + Integer.parseInt(regElement.getAttribute("left")) * fragment.scale,
                        0.0f + Integer.parseInt(regElement.getAttribute("top")) * fragment.scale,
                        0.0f + (width + Integer.parseInt(regElement.getAttribute("left"))) * fragment.scale,
                        0.0f + (height + Integer.parseInt(regElement.getAttribute("top"))) * fragment.scale
                );

                // Each color is applied only when its attribute is present and non-empty.
                // Otherwise the ScreenRegion default stays: a white fill with black border and
                // text.
                if (regElement.hasAttribute("background_color") && !regElement.getAttribute("background_color").isEmpty()) {
                    region.backgroundColor = EncodingUtils.parseArgbOrDefault(regElement.getAttribute("background_color"), region.backgroundColor);
                }

                if (regElement.hasAttribute("border_color") && !regElement.getAttribute("border_color").isEmpty()) {
                    region.borderColor = EncodingUtils.parseArgbOrDefault(regElement.getAttribute("border_color"), region.borderColor);
                }

                if (regElement.hasAttribute("font_color") && !regElement.getAttribute("font_color").isEmpty()) {
                    region.fontColor = EncodingUtils.parseArgbOrDefault(regElement.getAttribute("font_color"), region.fontColor);
                }
                // Either path scales exactly once: the XML size or the default of 13, which stays
                // 13 at scale 1.0.
                if (regElement.hasAttribute("font_size") && !regElement.getAttribute("font_size").isEmpty()) {
                    region.fontSize = (int) (Integer.parseInt(regElement.getAttribute("font_size")) * fragment.scale);
                } else {
                    region.fontSize = (int) (region.fontSize * fragment.scale);
                }

                // Only type "img" makes an image region (type 1); any other value, or no type,
                // makes a text region.
                if (regElement.hasAttribute("type") && regElement.getAttribute("type").equals("img")) {
                    region.type = 1;

                    // Each val maps a raw register value v to an image name src, which
                    // RenderScreenTask looks up. If v repeats, the last src wins.
                    NodeList imageList = regElement.getElementsByTagName("val");

                    for (int j = 0; j < imageList.getLength(); j++) {
                        Element valueElement = (Element) imageList.item(j);
                        region.imageSources.put(valueElement.getAttribute("v"), valueElement.getAttribute("src"));
                    }
                } else {
                    region.type = 0;
                }
                fragment.regions.add(region);
            }

            // background image
            if (screenId < 0) {
                fragment.backgroundBitmap = fragment.loadImage("/screens/default/", screenElement.getAttribute("image"));
            } else {
                // A user screen without an image attribute keeps the background bitmap left by the
                // previous screen.
                if (screenElement.hasAttribute("image")) {
                    // Cleared so that the null test below shows whether the cache gave a usable
                    // bitmap.
                    fragment.backgroundBitmap = null;

                    Log.d("", "Obrazek : " + screenElement.getAttribute("image"));

                    // The device id and an underscore are put in front of the image name, so two
                    // devices keep separate copies of the same name.
                    File cachedFile = new File(fragment.getActivity().getCacheDir() + "/" + fragment.getBero().deviceId + "_" + screenElement.getAttribute("image"));
                    // If the name resolves outside the cache directory, the cache is neither read
                    // nor written, and the image is still fetched.
                    boolean cacheable = isInCacheDir(cachedFile);
                    if (cacheable && cachedFile.exists()) {
                        Log.d("", "Obrazek z cache: " + cachedFile.getAbsolutePath());
                        // decodeFile returns null for a file it cannot decode, so a new copy is
                        // then fetched.
                        fragment.backgroundBitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
                    }

                    if (fragment.backgroundBitmap == null) {
                        fragment.backgroundBitmap = fragment.getBero().getUserImage(screenElement.getAttribute("image"));
                        if (cacheable && fragment.backgroundBitmap != null) {
                            try {
                                FileOutputStream cacheStream = new FileOutputStream(cachedFile);
                                // The unscaled image is cached; PNG is lossless, so the quality of
                                // 100 has no effect.
                                fragment.backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, cacheStream);
                                cacheStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Rescaled by the screen scale. At 1.0 this keeps the same size. An image that
                    // did not decode leaves the screen without a background.
                    if (fragment.backgroundBitmap != null)
                        fragment.backgroundBitmap = Bitmap.createScaledBitmap(fragment.backgroundBitmap, (int)(fragment.backgroundBitmap.getWidth() * fragment.scale), (int)(fragment.backgroundBitmap.getHeight() * fragment.scale), true);
                }
            }

            // Show new screen
            fragment.getActivity().runOnUiThread(new ReloadScreenTask(this));

        } catch (ApiException apiError) {
            // Both handlers only print. Fields changed before the failure, such as a cleared
            // region list, stay changed, and no render is posted.
            apiError.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the canonical path starts with the cache directory's canonical path plus a
     * separator. The directory itself, outside paths and IOExceptions all give false.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = fragment.getActivity().getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
