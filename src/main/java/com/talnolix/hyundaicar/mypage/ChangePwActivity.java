/*
 * Lets a member change their password. Three fields collect the current password and the new
 * password twice. The submit button runs requestChangePw, which checks the input in a fixed order
 * and stops at the first problem, showing an alert whose callback moves focus to the field at
 * fault. Only when every check passes does it send the old and new password through
 * HDNetworkSession. On success it shows an alert whose callback finishes the activity.
 */
package com.talnolix.hyundaicar.mypage;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.ValidUtil;

import org.json.simple.JSONObject;

public class ChangePwActivity extends BaseActivity {

    EditText mOldPasswdField;
    EditText mPasswdField1;
    EditText mPasswdField2;
    View mSubmitBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is locked to portrait only above API level O. At O and below it is left
        // unspecified. In both branches the request is made before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);

        }
        setContentView(R.layout.change_pw_activity);

        // The toolbar is installed as the action bar so the up arrow appears. A tap on that arrow
        // reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mOldPasswdField = findViewById(R.id.old_pw_field);
        mPasswdField1 = findViewById(R.id.pw_field1);
        mPasswdField2 = findViewById(R.id.pw_field2);
        mSubmitBtn = findViewById(R.id.submit_btn);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChangePw();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes this screen. The call still goes on to super, so other items keep
        // their default handling.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //region void requestChangePw()
    void requestChangePw() {
        // The fields are read afresh on every tap. For example, old "a" with new entries
        // "abc12345" and "abc12346" passes the empty checks and the ValidUtil rule (if it accepts
        // that value), then stops at the mismatch branch.
        String oldPasswd = mOldPasswdField.getText().toString();
        String newPasswd1 = mPasswdField1.getText().toString();
        String newPasswd2 = mPasswdField2.getText().toString();

        if (StringUtils.isEmpty(oldPasswd)) {
            DefaultDialog.showAlert(this, "알림", "기존 비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mOldPasswdField.requestFocus();
                }
            });
        } else if (!ValidUtil.validUserPwd(newPasswd1)) {
            // Only the first new entry is checked against ValidUtil.validUserPwd. The second entry
            // is only checked for emptiness, and the equality test below covers the rest.
            DefaultDialog.showAlert(this, R.string.alert, R.string.password_guide, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mPasswdField1.requestFocus();
                }
            });
        } else if (StringUtils.isEmpty(newPasswd2)) {
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswdField2.requestFocus();
                }
            });
        } else if (StringUtils.isEmpty(newPasswd2)) {
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswdField2.requestFocus();
                }
            });
        } else if (!newPasswd1.equals(newPasswd2)) {
            // On a mismatch, focus goes back to the first new-password field, not the second.
            DefaultDialog.showAlert(this, "알림", "비밀번호가 일치하지 않습니다.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPasswdField1.requestFocus();
                }
            });
        } else {
            // The body sends the current password as "pwd" and the first new entry as "new_pwd".
            // The second entry served only the equality check.
            JSONObject param = new JSONObject();
            param.put("pwd", oldPasswd);
            param.put("new_pwd", newPasswd1);
            new HDNetworkSession().request("/smartfood/auth/changeSmartMemberPwd.do", param, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject response) {
                    // The outer class name is needed here because inside the anonymous callback,
                    // this refers to the SessionResponse.
                    DefaultDialog.showAlert(ChangePwActivity.this, R.string.alert, R.string.success_change_pw, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            }, this, true);
        }
    }
    //endregion

}
