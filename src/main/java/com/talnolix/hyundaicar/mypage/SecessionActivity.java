/*
 * Deletes the member's account after the user re-enters their password. onCreate sets the
 * orientation, the toolbar with an up arrow, and a submit button that calls requestSecession.
 * requestSecession rejects an empty password with an alert and otherwise posts it to the delete
 * endpoint. On success it shows a toast and logs out through SharedActions.
 */
package com.talnolix.hyundaicar.mypage;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.SharedActions;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;

import org.json.simple.JSONObject;

// 회원 탈퇴
public class SecessionActivity extends BaseActivity {
    TextView mPwField;
    View mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);

        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.secession_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mPwField = findViewById(R.id.pw_field);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSecession();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void requestSecession() {
        String pw = mPwField.getText().toString();
        // An empty password stops here before any request is sent; confirming the alert puts the
        // focus back in the password field.
        if (StringUtils.isEmpty(pw)) {
            DefaultDialog.showAlert(this, "알림", "비밀번호를 입력하세요.", "확인", new Runnable() {
                @Override
                public void run() {
                    mPwField.requestFocus();
                }
            });
            return;
        }

        JSONObject params = new JSONObject();
        // The entered password is sent as "pwd" with no other parameters.
        params.put("pwd", pw);

        new HDNetworkSession().request("/smartfood/auth/delete_member.do", params, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonData) {
                Toast.makeText(SecessionActivity.this, "회원탈퇴처리가 완료되었습니다.", Toast.LENGTH_LONG).show();
                // The toast is shown first, and then logout runs with this activity as its
                // context.
                SharedActions.logout(SecessionActivity.this);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {

            }
        }, this, true);
    }
}
