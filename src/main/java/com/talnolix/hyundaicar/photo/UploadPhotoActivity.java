/*
 * Lets the user take or pick a photo for a menu entry, crop and rotate it, add a title and
 * description, and upload it. onCreate finds the TodayMenuModel by the key in the intent and opens
 * the camera/album chooser at once. The choice sets mCameraMode and launches PermissionActivity,
 * whose result in onActivityResult starts either the camera or the gallery picker. Either image is
 * decoded, saved as a JPEG in the app's files directory and shown in the crop view; mSourceBitmap,
 * mPicturFile and mImageSelected carry the state on to rotateImage and updateImage. updateImage
 * builds a multipart request on a worker thread, sends it from the UI thread, and on success
 * refreshes the menu list before finishing with RESULT_OK.
 */
package com.talnolix.hyundaicar.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ixrerio.multipart.Multipart;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.FileManager;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.permission.PermissionActivity;
import com.talnolix.hyundaicar.util.ImageUtils;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.simple.JSONObject;

/**
 * 목적
 *            - 레시피별 사진 업로드 액티비티 클래스
 * 주요클래스 - UploadPhotoActivity
 */
public class UploadPhotoActivity extends BaseActivity {
    /** 카메라 촬영 요청값*/
    static final int CAMERA_PIC_REQUEST = 100;
    /** 앨범 선택 요청값*/
    static final int ALBUM_PIC_REQUEST = 101;
    /** 권한 요청값*/
    static final int PERMISSION_REQUEST = 102;

    /**
     * hh is the 12-hour field, so a photo taken at 14:05:09 gets the time part 020509.
     */
    private static final SimpleDateFormat PICTURE_FILE_FORMAT = new SimpleDateFormat("yyyyMMdd_hhmmss");
    /** 카메라 접근 권한 Manifast프로퍼티  목록*/
    static final String[] CAMERA_PERMISSIONS = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /** 카메라 접근 권한 이름 목록*/
    static final String[] CAMERA_PERMISSION_NAMES = new String[] { "카메라", "외부저장소 읽기", "외부저장소 쓰기" };
    /** 앨범 접근 권한 Manifast프로퍼티  목록*/
    static final String[] ALBUM_PERMISSIONS = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /** 앨범 접근 권한 이름 목록*/
    static final String[] ALBUM_PERMISSION_NAMES = new String[] { "외부저장소 읽기", "외부저장소 쓰기" };

    /** 카메라 이미지 임시 저장 경로 */
    static final String SAVE_CAMERA_PATH = FileManager.getTempPath() + "/.100001.jpg";

    /** 크롭이미지 사용 View*/
    ImageCropView mCropView;
    /** 이미지 선택 버튼 사용 View*/
    Button mPhotoBtn;
    /** 이미지 회전 버튼 사용 View*/
    View mRotationBtn;
    /** 이미지 제출 버튼 사용 View*/
    View mSubmitBtn;
    /** 스크롤 사용 View*/
    ScrollView mScrollView;
    /** 이미지 제목 필드 사용 View*/
    EditText mTitleField;
    /** 이미지  설명 필드 사용 View*/
    EditText mDescField;

    /** 이미지 업로드 대상 모델값 */
    TodayMenuModel mMenu;

    /** 구성요소에 설정된 이미지 bitmap 데이터 */
    Bitmap mSourceBitmap;
    /** 이미지 추가 카메라 모드 인지 앨범을 선택하여 추가하는 모드인지 여부값 */
    boolean mCameraMode;
    /** 이미지 설정 여부 값 */
    boolean mImageSelected;
    /** 업로드할 이미지 파일 */
    private File mPicturFile;

    /**
     * 화면생성
     * @param savedInstanceState
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in PermissionActivity, portrait is locked only above API 26, and it is set before
        // super.onCreate.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        }
        else{
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.menu_image_updoad_activity);

        //앱 메뉴바 설정
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // setSupportActionBar has just installed the toolbar, so the action bar is present. The up
        // arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If no menu in the shared list matches the key, mMenu stays null and the title and
        // description fields are left empty.
        String menuKey = (String) getIntent().getSerializableExtra("detail_today_menu_load_data");
        //업데이트 대상 오브젝트 관리
        mMenu = DataManager.getInstance().getMenuList().getMenu(menuKey);

        //이미지 업데이트를 위한 구성요소들 매핑
        mCropView = (ImageCropView) findViewById(R.id.crop_view);
        mPhotoBtn = (Button) findViewById(R.id.photo_btn);
        mRotationBtn = findViewById(R.id.rotation_btn);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTitleField = (EditText) findViewById(R.id.title_field);
        mDescField = (EditText) findViewById(R.id.desc_field);

        //크롭 이미지 비율 설정
        mCropView.setImageResource(R.drawable.sample_blurred1);
        // Sets a 600:400 (3:2) crop frame around a placeholder drawable. mSourceBitmap stays null
        // until a real photo arrives, so rotateImage does nothing before that.
        mCropView.setAspectRatio(600, 400);

        //기존 데이터 값 존재 시 적용
        if(mMenu != null){
            if(StringUtils.isEmpty(mMenu.getSmtDispNm()) == false){
                mTitleField.setText(mMenu.getSmtDispNm());
            }
            if(StringUtils.isEmpty(mMenu.getSmtContents()) == false){
                mDescField.setText(mMenu.getSmtContents());
            }
        }

        //업로드 액션 설정
        mPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChooseImageSource();
            }
        });

        mRotationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateImage();
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.dismissKeyboard(UploadPhotoActivity.this, mScrollView);
                // Returning false lets the touch still reach the scroll view for scrolling, while
                // any touch also closes the keyboard.
                return false;
            }
        });

        // The chooser opens as soon as the screen is created; the photo button opens it again
        // later.
        requestChooseImageSource();

        // The default result is RESULT_CANCELED, so back, the up arrow and upload failure all
        // report a cancel. Only updateMenuList replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    /**
     * 옵션메뉴 선택 이벤트
     * @param item
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 이미지 주입방법 선택(카메라, 앨범)
     **/
    void requestChooseImageSource() {
        // The first runnable handles the camera button and the second handles the album button.
        DefaultDialog.showConfirm(this, 0, R.string.select_image_source, R.string.select_camera, R.string.select_album, new Runnable() {
            @Override
            public void run() {
                requestCameraPermission();
            }
        }, new Runnable() {
            @Override
            public void run() {
                requestAlbumPermission();
            }
        });
    }

    /**
     * 카메라 모드 선택 시 권한 요청
     **/
    void requestCameraPermission() {
        // mCameraMode outlives the PermissionActivity round trip. Both modes use the same
        // PERMISSION_REQUEST code, so this flag alone decides which screen opens afterwards.
        mCameraMode = true;
        PermissionActivity.checkPermissions(this, PERMISSION_REQUEST, CAMERA_PERMISSIONS, CAMERA_PERMISSION_NAMES, getString(R.string.camera_permission_msg));
    }

    /**
     * 앨범 모드 선택 시 권한 요청
     **/
    void requestAlbumPermission() {
        mCameraMode = false;
        // The album path asks only for the two storage permissions, not the camera.
        PermissionActivity.checkPermissions(this, PERMISSION_REQUEST, ALBUM_PERMISSIONS, ALBUM_PERMISSION_NAMES, "사진앨범을 사용하기 위해서 저장소 읽기&쓰기 권한이 필요합니다.");
    }

    /**
     * 앨범으로 이동
     **/
    void goToAlbum() {
        // The picker returns the chosen image as a content URI in data.getData(), which is handled
        // in the ALBUM_PIC_REQUEST branch.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, ALBUM_PIC_REQUEST);
    }

    /**
     * 카메라로 이동
     **/
    void goCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle image capture, the method returns and nothing happens on screen.
        if(intent.resolveActivity(getPackageManager()) != null) {
            mPicturFile = createImageFile();

            if(mPicturFile != null) {
                // FileProvider.getUriForFile throws unless a provider with the authority
                // "<package>.provider" is declared and covers the files/todayMenu directory.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getPackageName() +  ".provider",
                        mPicturFile));
                startActivityForResult(intent, CAMERA_PIC_REQUEST);
            }
        }
    }
    /**
     * 카메라로 이동 후 받아 올 이미지 파일 생성
     **/
    private File createImageFile() {
        Calendar cal = Calendar.getInstance();
        // The name is the formatted timestamp plus ".jpg", placed in a todayMenu subdirectory of
        // the app's files directory, which is created here if it is missing.
        String fname = PICTURE_FILE_FORMAT.format(cal.getTime()) + ".jpg";
        File todayMenuImg = new File(this.getFilesDir(), "todayMenu");
        if (!todayMenuImg.exists()){
            todayMenuImg.mkdir();
        }
        return new File(todayMenuImg, fname);
    }
    /**
     * 선택 된 이미지 회전
     **/
    void rotateImage() {
        if(mSourceBitmap != null) {
            // The rotated bitmap replaces mSourceBitmap, so rotations add up: four taps give 360
            // degrees. updateImage uploads this rotated bitmap.
            mSourceBitmap = ImageUtils.createRotatedImage(mSourceBitmap, 90.0f);
            mCropView.setImageBitmap(mSourceBitmap);
        }
    }
    public static boolean hasImageCaptureBug() {
        // 알려진 이미지 버그(이미지 경로 확인이 필요한) 가 전달되어 있는 기기인지 확인
        ArrayList<String> devices = new ArrayList<String>();
        devices.add("android-devphone1/dream_devphone/dream");
        devices.add("generic/sdk/generic");
        devices.add("vodafone/vfpioneer/sapphire");
        devices.add("tmobile/kila/dream");
        devices.add("verizon/voles/sholes");
        devices.add("google_ion/google_ion/sapphire");
        // Joins BRAND, PRODUCT and DEVICE with "/" and reports whether the result is one of the
        // fixed entries listed above.
        return devices.contains(android.os.Build.BRAND + "/" + android.os.Build.PRODUCT + "/" + android.os.Build.DEVICE);
    }
    /**
     * 카메라로 이동 또는 이미지 선택으로 넘어온 이미지 URI정보에서 로컬 이미지의 file 객체로 추출
     * @see Activity#onActivityResult(int, int, Intent)
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Declared here so that both image branches can share them.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Bitmap bitmap = null;

        if(requestCode == CAMERA_PIC_REQUEST){
            if(resultCode == RESULT_OK) {
                // The flag is set before decoding, and an IOException below resets it to false.
                mImageSelected = true;
                try {
                    if(mPicturFile == null) {
                        return;
                    }
                    //Uri 파일 형식으로 전환
                    Uri imageUri = null;
                    // Above API 29 the photo is read through the FileProvider content URI; on
                    // older versions it is read through a plain file URI.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imageUri = FileProvider.getUriForFile(UploadPhotoActivity.this
                                , getPackageName() + ".provider"
                                , mPicturFile);
                    }else{
                        imageUri = Uri.fromFile(mPicturFile);
                    }
                    // The URI path is used only to get the extension. For example,
                    // ".../20xx_020509.jpg" yields ".jpg", so the copy becomes
                    // files/todayMenu.jpg, next to the todayMenu directory.
                    String absoluteFilePath = imageUri.getPath();
                    if(imageUri != null && absoluteFilePath != null){
                        inputStream = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        String absoltueExt = absoluteFilePath.substring(absoluteFilePath.lastIndexOf("."));
                        File saveFile = new File(this.getApplicationContext().getFilesDir(), "todayMenu" + absoltueExt);
                        if(inputStream != null){
                            try {
                                // A null bitmap means the data could not be decoded. The
                                // IOException thrown here is caught below, which clears
                                // mImageSelected.
                                if(bitmap == null)
                                    throw new IOException("Cannot decode the image");
                                // mPicturFile now points at the fixed copy instead of the camera
                                // output. updateImage overwrites and uploads this copy.
                                mPicturFile = saveFile;
                                outputStream = new FileOutputStream(mPicturFile);
                                // Writes the decoded bitmap as a JPEG at quality 100.
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                                byte[] buff = new byte[1024];
                                int read = 0;
                                try {
                                    while ((read = inputStream.read(buff)) > 0) {
                                        outputStream.write(buff, 0, read);
                                    }
                                } finally {
                                    // The finally blocks close the output stream and then the
                                    // input stream, even when writing fails.
                                    outputStream.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                        }
                    }
                    mSourceBitmap = bitmap;
                    mCropView.setImageBitmap(bitmap);
                    // After the crop view takes the bitmap, mSourceBitmap is replaced with the
                    // view's own bitmap, and rotation and upload work from that one.
                    mSourceBitmap = mCropView.getViewBitmap();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    mImageSelected = false;
                }
            }
        }else if(requestCode == ALBUM_PIC_REQUEST) {
            // The album branch needs both RESULT_OK and a non-null result intent.
            if(resultCode == RESULT_OK && data != null) {
                mImageSelected = true;
                Uri featuredImage = data.getData();
                String[] filePath = { MediaStore.Images.Media.DATA };

                // Looks up the MediaStore DATA column for a file path. If the cursor is null, the
                // column is missing or there are no rows, path stays null and the selection is
                // dropped below.
                Cursor cursor = getContentResolver().query(featuredImage, filePath, null, null, null);
                String path = null;
                if(cursor != null) {
                    if(cursor.moveToFirst() && cursor.getColumnIndex(filePath[0]) >= 0)
                        path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    cursor.close();
                }
                // The path only decides whether to go on; the image bytes themselves are read
                // through the content URI.
                mPicturFile = path == null ? null : new File(path);
                try{
                    if(mPicturFile == null) {
                        mImageSelected = false;
                        return;
                    }
                    //Uri 파일 형식으로 전환
                    Uri imageUri = data.getData();
                    // getPath is used only for the extension. For example, ".../a.png" gives
                    // files/localImgFile.png, though the content written there is JPEG.
                    String absoluteFilePath = getPath(getApplicationContext(), imageUri);
                    if(imageUri != null && absoluteFilePath != null){
                        inputStream = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        String absoltueExt = absoluteFilePath.substring(absoluteFilePath.lastIndexOf("."));
                        File saveFile = new File(this.getApplicationContext().getFilesDir(), "localImgFile" + absoltueExt);
                        if(inputStream != null){
                            try {
                                if(bitmap == null)
                                    throw new IOException("Cannot decode the image");
                                mPicturFile = saveFile;
                                outputStream = new FileOutputStream(mPicturFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
                                byte[] buff = new byte[1024];
                                int read = 0;
                                try {
                                    while ((read = inputStream.read(buff)) > 0) {
                                        outputStream.write(buff, 0, read);
                                    }
                                } finally {
                                    outputStream.close();
                                }
                            } finally {
                                inputStream.close();
                            }
                        }
                    }
                    mSourceBitmap = bitmap;
                    mCropView.setImageBitmap(bitmap);
                    mSourceBitmap = mCropView.getViewBitmap();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    mImageSelected = false;
                }
            }
        } else if(requestCode == PERMISSION_REQUEST){
            // Only RESULT_OK opens the camera or album. A cancel leaves the screen as it is, and
            // the photo button can try again.
            if(resultCode == RESULT_OK) {
                if(mCameraMode)
                    goCamera();
                else
                    goToAlbum();
            }
        } else {
            // Request codes this activity does not use are passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * getPath로 갖은 이미지 파일의 로컬 path값을 반환
     * @param context
     * @param uri
     */
    public static String getPath(Context context, Uri uri) {
        // Handles three cases: a document URI from external storage on KITKAT and above, a content
        // URI through its _data column, and a file URI through its path. A document URI from any
        // other provider skips the scheme checks and returns null.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For example, the document id "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", which gives the external storage directory plus "/DCIM/a.jpg".
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() +  "/" + split[1];
                } else {
                    // On a volume other than primary, the user sees a toast and the method returns
                    // null.
                    Toast.makeText(context, "Could not get file path. Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * getPath로 갖은 이미지 파일의 로컬 path값에서 실제 데이터 Column부분의 값 추출
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // "_data" is the same column as MediaStore.Images.Media.DATA.
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // such column; the finally block still closes the cursor.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * getPath로 갖은 이미지 파일의 로컬 path값에서 실제 데이터 Column값이 Document정보 인지 확인
     * @param uri
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // True only when the URI authority is exactly the system external-storage documents
        // provider.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 이미지 업로드 서버 및 오브젝트 목록 데이터 갱신 요청
     * @see HDClientService
     * @see HDNetworkSession
     * @see Multipart
     * @see Thread
     **/
    void updateImage() {
        // Blocks the upload until an image result has been decoded without error.
        if(!mImageSelected) {
            DefaultDialog.showAlert(this, R.string.alert, R.string.image_not_selected_error, R.string.ok, null);
            return;
        }

        showProgress();
        // The text is read on the UI thread before the worker thread starts, because views should
        // only be touched from the main thread.
        final String title = mTitleField.getText().toString();
        final String desc = mDescField.getText().toString();

        // The worker thread does the file writing and builds the multipart request; the network
        // call is posted back to the UI thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                    Multipart mp = new Multipart(UploadPhotoActivity.this);

                    // The three identifiers of mMenu are always sent. The title and description
                    // are added only when they are not empty, so blank fields send no parameter.
                    mp.addParam("table_uniq_no", mMenu.getWklyMnuConerUniqNo());
                    mp.addParam("disp_uniq_no", mMenu.getDispUniqNo());
                    mp.addParam("std_rcp_cd", mMenu.getStdRcpCd());

                    if(!StringUtils.isEmpty(title))
                        mp.addParam("smt_disp_nm", title);
                    if(!StringUtils.isEmpty(desc))
                        mp.addParam("smt_contents", desc);
                    //화면에 보이는(회전된) 이미지를 업로드 파일에 저장
                    if(mSourceBitmap != null) {
                        // Rewrites mPicturFile from the current mSourceBitmap, so the file that is
                        // uploaded matches what is shown on screen, including any rotation.
                        OutputStream out = new FileOutputStream(mPicturFile);
                        try {
                            mSourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                    }
                    // Attaches the image as the "file" part named "file.jpg" with type image/JPEG.
                    mp.addFile("image/JPEG", "file", "file.jpg", Uri.fromFile(mPicturFile));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HDNetworkSession networkSession = new HDNetworkSession();
                            networkSession.request("/smartfood/todaymenu/todayMenu_imgUpload2.do", mp, new HDNetworkSession.SessionResponse() {
                                @Override
                                public void onSucess(JSONObject json) {
                                    // The progress indicator stays up here; updateMenuList hides
                                    // it once the refresh finishes.
                                    updateMenuList();
                                }

                                @Override
                                public void onFailure(int result, String msg) {
                                    // On failure the activity closes with the RESULT_CANCELED set
                                    // in onCreate.
                                    hideProgress();
                                    finish();
                                }
                            }, UploadPhotoActivity.this);
                        }
                    });
                }
                catch (Exception e) {
                    // Any error while preparing the request hides the progress indicator, leaves
                    // the screen open and shows no message.
                    hideProgress();
                }
            }
        }).start();
    }

    /**
     * 업로드 성공 팝업 표시 및 이동처리
     **/
    void updateMenuList() {
        // Reloads the menu list after the upload so the caller sees the new image. On success a
        // confirmation dialog sets RESULT_OK and closes the screen when dismissed.
        new HDClientService().requestMenuList(new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                hideProgress();
                DefaultDialog.showAlert(UploadPhotoActivity.this, R.string.alert, R.string.image_upload_succeed_msg, R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int result, String msg) {
                // The upload itself has already succeeded, so a failed refresh still reports
                // RESULT_OK, just without the dialog.
                setResult(RESULT_OK);
                finish();
                hideProgress();
            }
        }, this, false);
    }
}
