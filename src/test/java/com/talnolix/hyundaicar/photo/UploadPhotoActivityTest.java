package com.talnolix.hyundaicar.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Native graphics mode makes bitmaps really encode and decode, which the JPEG written here and the
 * decoded size check need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPhotoActivityTest extends AppTestBase {

    /**
     * Covers the camera path from start to finish: the image source alert, the permission screen,
     * a capture intent that names its output file, a picture written there and rotated on screen,
     * then an upload whose result is read back from the server.
     */
    @Test
    public void managerTakesAPhotoAndUploadsItForTheMenu() throws Exception {
        fixAppClock(0, "1000");
        loginWithRequestLogin("manager01@alpha.example", "manage1234!");
        String key = menuOf("10501").getMenuKey();
        UploadPhotoActivity upload = launch(UploadPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadPhotoActivity.class).putExtra("detail_today_menu_load_data", key));

        // camera: the permission screen answers first
        assertEquals(upload.getString(R.string.select_image_source), alertText());
        // Yes in the image source alert chooses the camera, which first starts the permission
        // screen.
        tapAlert(R.id.yes_btn);
        Intent ask = nextStarted(upload);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The permissions are granted before the permission screen launches, so it finishes with
        // RESULT_OK at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity permission = launch(PermissionActivity.class, ask);
        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());

        // A capture activity is registered so that an activity resolves for ACTION_IMAGE_CAPTURE
        // when the upload screen starts the camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(upload.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(upload).receiveResult(ask, Activity.RESULT_OK, null);
        Intent capture = nextStarted(upload);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // the camera writes its picture where it was told
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is built in the todayMenu folder under the app's files directory, named by the
        // output URI's last segment, which is where the camera was told to write.
        File picture = new File(new File(upload.getFilesDir(), "todayMenu"), output.getLastPathSegment());
        // A 60×40 landscape bitmap is filled with one colour and saved as JPEG, standing in for
        // the camera's picture.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
        // One turn of the rotation button is what makes the uploaded image 40 wide and 60 high.
        tap(upload, R.id.rotation_btn);

        type(upload, R.id.title_field, "오늘의 한식");
        type(upload, R.id.desc_field, "갓 지은 밥");
        tap(upload, R.id.submit_btn);
        assertEquals(upload.getString(R.string.image_upload_succeed_msg), alertText());
        // The screen stays open until the success alert is confirmed.
        assertFalse(upload.isFinishing());
        tapAlert(R.id.ok_btn);
        assertTrue(upload.isFinishing());

        // the menus were reloaded: the menu shows the new image, served by the server
        TodayMenuModel menu = menuOf("10501");
        assertEquals("오늘의 한식", menu.getSmtDispNm());
        assertEquals("갓 지은 밥", menu.getSmtContents());
        // The image path is the assertion message, so a failure shows it; the saved file name must
        // begin with the menu's corner number.
        assertTrue(menu.getMediumImagePath(), menu.getSaveFileNm().startsWith(menu.getWklyMnuConerUniqNo()));
        HttpURLConnection image = (HttpURLConnection) new URL(AppInfo.SERVER_ADDRESS + menu.getMediumImagePath()).openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, image.getResponseCode());
        byte[] head = new byte[2];
        InputStream in = new BufferedInputStream(image.getInputStream());
        // Marking the stream lets it be reset after the first two bytes are read, so decoding
        // starts from the beginning.
        in.mark(2);
        assertEquals(2, in.read(head));
        // The two bytes match the JPEG start marker, showing that the server returns the uploaded
        // JPEG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        // the picture as rotated on the screen, not the camera's original 60x40
        in.reset();
        Bitmap sent = BitmapFactory.decodeStream(in);
        assertEquals(40, sent.getWidth());
        assertEquals(60, sent.getHeight());
    }

    /**
     * No in the image source alert chooses the album. A content URI that the media provider has no
     * row for gives no file path, so submitting reports that no image is selected.
     */
    @Test
    public void albumImageWithoutAFilePathLeavesNoImageSelected() throws Exception {
        fixAppClock(0, "1000");
        loginWithRequestLogin("manager01@alpha.example", "manage1234!");
        UploadPhotoActivity upload = launch(UploadPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadPhotoActivity.class)
                .putExtra("detail_today_menu_load_data", menuOf("10501").getMenuKey()));
        tapAlert(R.id.no_btn);
        Intent ask = nextStarted(upload);
        shadowOf(upload).receiveResult(ask, Activity.RESULT_OK, null);
        Intent pick = nextStarted(upload);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery answers with an image that its provider gives no row, so no file path, for
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        tap(upload, R.id.submit_btn);
        assertEquals(upload.getString(R.string.image_not_selected_error), alertText());
    }
}
