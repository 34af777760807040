/*
 * Runs a runtime-permission request as its own transparent activity and returns the outcome to the
 * caller as an activity result. A caller starts it through the static checkPermissions, which
 * packs the permissions, their display names and a message into the intent. onCreate unpacks them,
 * and on API 23 and above checkPermissions() gathers the ungranted ones into mMissingPermissions
 * and may show the message before requestPermissions() asks the system for just those.
 * onRequestPermissionsResult finishes with RESULT_OK only when every result is granted. Otherwise
 * it offers the app settings screen, and both that path and declining end with RESULT_CANCELED.
 */
package com.talnolix.hyundaicar.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 목적
 *            - 접근권한 요청 및 응답 처리 클래스
 * 주요클래스 - PermissionActivity
 */

public class PermissionActivity extends BaseActivity {
    /**
     * These extra keys are written by the static checkPermissions and read back in onCreate, so
     * both sides must use the same constants.
     */
    public final static String EXTRA_PERMISSIONS = "PERMISSIONS";
    public final static String EXTRA_PERMISSION_NAMES = "PERMISSION_NAMES";
    public final static String EXTRA_MESSAGE = "MESSAGE";

    /**
     * Matches the system callback in onRequestPermissionsResult to the request made by
     * requestPermissions().
     */
    static final int PERMISSION_REQUEST_CODE = 100;

    String[] mPermissions;
    String[] mPermissionNames;
    String mMessage;
    /**
     * Filled only by checkPermissions(), with the permissions not yet granted, in the same order
     * as mPermissions.
     */
    ArrayList<String> mMissingPermissions = new ArrayList<String>();

    /**
     * @param activity : 권한을 요청하는 액티비티
     * @param requestCode : 요청 코드
     * @param permissions : 요청할 권한 배열
     * @param permissionNames : 권한의 이름 배열
     * @param message : 권한을 요청하면서 사용자에게 보여질 메시지
     */
    public static void checkPermissions(Activity activity, int requestCode, String[] permissions, String[] permissionNames, String message) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_PERMISSION_NAMES, permissionNames);
        intent.putExtra(EXTRA_MESSAGE, message);

        // The caller gets RESULT_OK or RESULT_CANCELED in its own onActivityResult under the
        // requestCode it passed in.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 화면생성
     * @param savedInstanceState
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is locked only above API 26; below that the orientation is left unspecified. In
        // both cases it is requested before super.onCreate.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        }
        else{
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transparent_activity);

        mPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        mPermissionNames = getIntent().getStringArrayExtra(EXTRA_PERMISSION_NAMES);
        mMessage = getIntent().getStringExtra(EXTRA_MESSAGE);

        // Below API 23 permissions are granted at install time, so the activity reports success at
        // once without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermissions();
        else {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * 권한 체크
     **/
    void checkPermissions() {
        boolean showRationale = false;

        for (String permission: mPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mMissingPermissions.add(permission);

                // If any missing permission needs a rationale, the message is shown once before
                // all missing permissions are requested together.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    showRationale = true;
            }
        }

        if (mMissingPermissions.size() > 0) {
            if (showRationale) {
                DefaultDialog.showAlert(this, getString(R.string.alert), mMessage, getString(R.string.ok), new Runnable() {
                    @Override
                    public void run() {
                        requestPermissions();
                    }
                });
            }
            else
                requestPermissions();
        } else {
            // Nothing is missing, so it finishes with RESULT_OK and no system prompt appears.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 권한 요청
     **/
    void requestPermissions() {
        ActivityCompat.requestPermissions(this, mMissingPermissions.toArray(new String[mMissingPermissions.size()]), PERMISSION_REQUEST_CODE);
    }

    /**
     * 권한요청 콜백
     * @param requestCode : 권한 코드
     * @param permissions : 권한 배열
     * @param grantResults : 권한 결과
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array starts as false, so an interrupted request counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result: grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                setResult(RESULT_OK);
                finish();
            }
            else {
                // Joins every name that was passed in, not only the denied ones, and needs at
                // least one name. For example, {"카메라", "외부저장소 읽기"} becomes "카메라, 외부저장소 읽기".
                StringBuffer names = new StringBuffer(mPermissionNames[0]);

                for (int i = 1; i < mPermissionNames.length; ++i) {
                    names.append(", ");
                    names.append(mPermissionNames[i]);
                }

                String message = String.format(getString(R.string.permission_go_settings_form), names.toString());
                DefaultDialog.showConfirm(this, getString(R.string.alert), message, getString(R.string.yes), getString(R.string.no), new Runnable() {
                    @Override
                    public void run() {
                        goSettings();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 설정으로 이동
     **/
    void goSettings() {
        // Opens this package's app-details settings page and finishes at once with
        // RESULT_CANCELED, so the caller must check again after the user returns.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

        setResult(RESULT_CANCELED);
        finish();
    }
}
