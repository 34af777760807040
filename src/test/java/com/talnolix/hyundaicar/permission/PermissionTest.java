/*
 * Checks PermissionActivity as the QR scan screen starts it, with ask() launching the scanner and
 * then the permission intent it started. A permission that is already granted finishes the screen
 * at once with RESULT_OK. When a rationale is due, an explanation alert comes first and then the
 * camera request. A denial brings an alert offering the settings screen: yes opens the app's
 * details settings and no does not, but either way the screen finishes with RESULT_CANCELED. A
 * granted answer finishes with RESULT_OK.
 */
package com.talnolix.hyundaicar.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.qrscan.QRScanActivity;

import org.junit.Test;

public class PermissionTest extends AppTestBase {

    static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** The permission screen as the QR screen starts it. */
    static PermissionActivity ask() {
        // A fresh QR screen is launched on each call, so every run gets its own permission request
        // intent.
        QRScanActivity caller = launch(QRScanActivity.class, null);
        return launch(PermissionActivity.class, nextStarted(caller));
    }

    @Test
    public void grantedAnswersOkAtOnce() {
        // The permission is granted before launch, so no dialog is shown.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = ask();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void explainsAsksAndOnRefusalOffersTheSettings() {
        // The rationale flag makes the explanation alert appear before the request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionActivity activity = ask();
        assertEquals("사진을 찍으려면 카메라 권한이 필요합니다.", tapAlert(R.id.ok_btn));
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The system dialog does not run here, so the denial is delivered by calling the result
        // callback directly.
        activity.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("카메라 권한이 거부되었습니다.\n설정 화면으로 이동하시겠습니까?", tapAlert(R.id.yes_btn));
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's package through a package: URI.
        assertEquals("package:com.talnolix.hyundaicar", settings.getData().toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        PermissionActivity again = ask();
        again.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        tapAlert(R.id.no_btn);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

        PermissionActivity granted = ask();
        granted.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
    }
}
