/*
 * Shows a fixed agreement screen from the suzip_using_agree layout, and its close button finishes
 * the activity. The orientation request is made before super.onCreate so the choice is in place
 * before the base activity sets up. API 26 is O itself, not greater than it, so it is left
 * unspecified. Back presses use the default handling.
 */
package com.talnolix.hyundaicar.agreements;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;

public class PersonInfoAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Oreo(8.0)보다 높은 버전에서만 세로 화면으로 고정
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.suzip_using_agree);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoAgreementActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
