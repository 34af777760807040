/*
 * A full-screen translucent dialog that shows the auth_confirm_dialog layout and hands its submit
 * button's clicks to the listener given to the constructor.
 */
package com.talnolix.hyundaicar.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;

public class AuthAppCheckDialog extends Dialog {

    private Button mConfirm;
    private BaseActivity mActivity;
    private View.OnClickListener mLeftListener;

    public AuthAppCheckDialog(BaseActivity activity, View.OnClickListener leftListener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Requesting FEATURE_NO_TITLE here, in the constructor, happens before onCreate calls
        // setContentView, which is when the window content is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        mLeftListener = leftListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_confirm_dialog);
        mConfirm = (Button) findViewById(R.id.submit_btn);
        // With a null listener, this code attaches no click handler to the button.
        if (mLeftListener != null) {
            mConfirm.setOnClickListener(mLeftListener);
        }
    }
}
