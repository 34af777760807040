/*
 * Runs QRScanActivity with a real scanner view: the screen first asks the permission screen for
 * the camera only, then decodes a bitmap made by qrCode, shows the text in an alert and returns
 * it. qrCode encodes text with ZXing and paints the matrix into a 200×200 bitmap that is handed to
 * ZXingScannerView.decode. One test sends the screen to the background and back before scanning.
 * Another shows that a cancelled permission answer closes the scanner.
 */
package com.talnolix.hyundaicar.qrscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScanTest extends AppTestBase {

    static Bitmap qrCode(String text) throws Exception {
        // The matrix is asked for 200×200, matching the bitmap below, so every pixel has a cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // A set cell is painted black and an unset one white, giving the dark-on-light
                // code the decoder reads.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void scannedCodeIsShownAndHandedBack() throws Exception {
        QRScanActivity activity = launch(QRScanActivity.class, null);
        Intent ask = nextStarted(activity);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Only the camera permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);

        // The scanner view is the only child placed in the content area, which is why child 0 is
        // taken.
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(scanner.decode(qrCode("CAFE-TABLE-12")));
        // The alert shows the decoded text, and confirming it finishes the screen.
        assertEquals("CAFE-TABLE-12", tapAlert(R.id.ok_btn));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The scanned text is returned under SCAN_DATA_KEY in the result intent.
        assertEquals("CAFE-TABLE-12", shadowOf(activity).getResultIntent().getStringExtra(QRScanActivity.SCAN_DATA_KEY));
    }

    @Test
    public void scannerScansAgainAfterComingBackFromTheBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QRScanActivity> controller = Robolectric.buildActivity(QRScanActivity.class).setup();
        QRScanActivity activity = controller.get();
        // The permission screen's OK is delivered before the lifecycle round trip below.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, null);
        // A full pause, stop, restart and resume cycle must leave the scanner able to decode
        // again.
        controller.pause().stop().restart().start().resume();

        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(scanner.decode(qrCode("CAFE-TABLE-7")));
        assertEquals("CAFE-TABLE-7", tapAlert(R.id.ok_btn));
    }

    @Test
    public void refusedCameraClosesTheScanner() {
        QRScanActivity activity = launch(QRScanActivity.class, null);
        // A cancelled permission answer finishes the scanner.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
