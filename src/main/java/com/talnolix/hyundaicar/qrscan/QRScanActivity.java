/*
 * Shows a full-screen camera barcode scanner and returns the first decoded text to the activity
 * that started it. onCreate builds the scanner view and starts the camera permission check through
 * PermissionActivity. onResume registers this activity as the scan handler, but starts the camera
 * only if permission is already granted. After the permission answer, onActivityResult starts the
 * camera on a grant or finishes on a denial. A decoded result is shown in an alert, and its
 * callback sets RESULT_OK with the text under SCAN_DATA_KEY and finishes.
 */
package com.talnolix.hyundaicar.qrscan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.permission.PermissionActivity;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler{
    /**
     * Request code that onActivityResult matches to recognise the permission flow's answer; any
     * other code goes to the superclass.
     */
    static final int PERMISSION_REQUEST = 102;
    static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA};
    static final String[] CAMERA_PERMISSION_NAMES = {"카메라"};
    /**
     * Extra key under which callers read the scanned text from the RESULT_OK intent.
     */
    public static final String SCAN_DATA_KEY = "data";
    private ZXingScannerView mScannerView;


    @Override
    public void onCreate(Bundle state) {
        // Orientation is requested before super.onCreate: portrait is locked only above API level
        // O, while O and below leave it unspecified.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(state);
        } else{
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(state);
        }
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the mScanView
        setContentView(mScannerView);                // Set the view as Content view.
        requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on every resume so that decoded results keep reaching
        // handleResult.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        // The first resume after onCreate can run while the permission request is still pending;
        // in that case the camera is started by the grant path in onActivityResult instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            mScannerView.startCamera();      // Start camera again on resume
    }
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.startCamera();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(final Result result) {
        // Nothing is returned to the caller until the alert's callback runs, and the same text is
        // both displayed and passed back unchanged.
        DefaultDialog.showAlert(this, "", result.getText(), "확인", new Runnable() {
            @Override
            public void run() {

                Intent resultIntent = new Intent();
                resultIntent.putExtra(SCAN_DATA_KEY, result.getText());
                setResult(Activity.RESULT_OK, resultIntent);

                finish();

            }
        });
    }
    /**
     * Passes the permission list, its display names and the explanation message to
     * PermissionActivity, whose answer comes back to onActivityResult under PERMISSION_REQUEST.
     */
    void requestCameraPermission(){
        PermissionActivity.checkPermissions(this, PERMISSION_REQUEST, CAMERA_PERMISSIONS, CAMERA_PERMISSION_NAMES, getString(R.string.camera_permission_msg));

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // 권한 요청 허가되면 처리함.
                mScannerView.startCamera();
            } else {
                // 권한 거부시 종료.
                finish();
            }
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
