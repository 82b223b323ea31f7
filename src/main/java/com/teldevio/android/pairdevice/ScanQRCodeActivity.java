/*
 * Shows a live camera preview, feeds its frames to a barcode detector, and returns the serial
 * number and UTID from the first valid pairing code as this activity's result. onCreate connects
 * the detector to the overlay through BarcodeTrackerFactory and builds a camera source. onResume
 * starts the preview and sets continuous focus, onPause stops it and onDestroy releases it. If no
 * camera is found, the activity finishes at once with RESULT_CANCELED and an "error" extra.
 */
package com.teldevio.android.pairdevice;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import co.cloudman.android.app.R;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;
import java.lang.reflect.Field;

public class ScanQRCodeActivity extends android.support.v7.app.AppCompatActivity {
    private static String TAG = "ScanQRCodeActivity";
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private com.google.android.gms.vision.CameraSource cameraSource;

    /**
     * Accepts only an https URI with the expected host, the /pair path, and exactly one sn and one
     * utid parameter; anything else is logged and ignored so scanning goes on. Exceptions,
     * including those from a null scheme, host or path, are caught here.
     */
    void handleBarcode(Barcode barcode) {
        try {
            Uri uri = Uri.parse(barcode.rawValue);
            if(!uri.getScheme().equals("https")) {
                Log.d(TAG, "Schema: " + uri.getScheme());
            } else if(!uri.getHost().equals("panel.pairing.example")) {
                Log.d(TAG, "Host: " + uri.getHost());
            } else if(!uri.getPath().equals("/pair")) {
                Log.d(TAG, "Path: " + uri.getPath());
            } else if(uri.getQueryParameters("sn").size() != 1) {
                Log.d(TAG, "Param sn");
            } else if(uri.getQueryParameters("utid").size() != 1) {
                Log.d(TAG, "Param utid");
            } else {
                Intent data = new Intent();

                data.putExtra("com.teldevio.android.pairdevice.DATA_SERIAL_NUMBER", uri.getQueryParameters("sn").get(0));
                data.putExtra("com.teldevio.android.pairdevice.DATA_DEVICE_UTID", uri.getQueryParameters("utid").get(0));
                // The result is set before finish, so AddNewDeviceActivity receives it under
                // request code 1.
                this.setResult(RESULT_OK, data);
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reaches the camera held by the camera source through reflection to set its focus mode
    public static boolean setFocusMode(com.google.android.gms.vision.CameraSource cameraSource, String focusMode) {
        Field[] declaredFields = com.google.android.gms.vision.CameraSource.class.getDeclaredFields();
        int fieldCount = declaredFields.length;

        // Only the first field of type Camera is used; if it cannot be read, the loop breaks and
        // false is returned. False is also returned while no Camera is held or when the mode is
        // unsupported.
        for(int index = 0; index < fieldCount; ++index) {
            Field field = declaredFields[index];
            if(field.getType() == Camera.class) {
                field.setAccessible(true);

                try {
                    Camera camera = (Camera)field.get(cameraSource);
                    if(camera == null) {
                        return false;
                    }

                    Camera.Parameters parameters = camera.getParameters();
                    if(!parameters.getSupportedFocusModes().contains(focusMode)) {
                        return false;
                    }

                    parameters.setFocusMode(focusMode);
                    camera.setParameters(parameters);
                    return true;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return false;
    }

    /**
     * The value is a facing constant for setFacing, not a camera index: 0 for back and 1 for
     * front, decided by the first camera reported. It is -1 only when the device has no cameras.
     */
    private int getCameraId() {
        for(int cameraId = 0; cameraId < Camera.getNumberOfCameras(); ++cameraId) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return 0;
            }

            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return 1;
            }
        }

        return -1;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bar_code_detector);
        Toolbar mToolbar = (Toolbar)this.findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        this.preview = (CameraSourcePreview)this.findViewById(R.id.preview);
        this.graphicOverlay = (GraphicOverlay)this.findViewById(R.id.overlay);
        com.google.android.gms.vision.barcode.BarcodeDetector detector = (new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(this)).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(this, this.graphicOverlay);
        // MultiProcessor asks the factory for a tracker for each barcode it detects.
        detector.setProcessor(new com.google.android.gms.vision.MultiProcessor.Builder(barcodeFactory).build());
        int cameraId = this.getCameraId();

        if (cameraId >= 0) {
            this.cameraSource   =
                    new com.google.android.gms.vision.CameraSource.Builder(this, detector)
                            .setFacing(cameraId)
                            .setAutoFocusEnabled(true)
                            .setRequestedPreviewSize(1600, 1024)
                            .build();
        } else {
            // This extra is what makes AddNewDeviceActivity show its camera error toast.
            Intent data = new Intent();
            data.putExtra("error", true);
            this.setResult(RESULT_CANCELED, data);

            this.finish();
        }

        this.setTitle("PAIRBOX");


        mToolbar.setTitle("PAIRBOX");
    }

    protected void onDestroy() {
        super.onDestroy();
        if(this.cameraSource != null) {
            this.cameraSource.release();
        }

    }

    protected void onPause() {
        super.onPause();
        // Only the preview is stopped, so the same camera source can be restarted in onResume; it
        // is released in onDestroy.
        if(this.cameraSource != null) {
            this.preview.stop();
        }

    }

    protected void onResume() {
        super.onResume();
        try {
            if(this.cameraSource != null) {
                this.preview.startWithOverlay(this.cameraSource, this.graphicOverlay);
                // Called after starting, because setFocusMode returns false while the source holds
                // no Camera.
                setFocusMode(this.cameraSource, "continuous-picture");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A source that failed to start is released and set to null, so later lifecycle calls
            // skip it.
            this.cameraSource.release();
            this.cameraSource = null;
        }

    }
}
