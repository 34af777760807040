/*
 * Stand-in for the Kakao SDK v1 view com.kakao.usermgmt.LoginButton: not the real library. A plain
 * button labelled "카카오 로그인"; a tap tries to open the Kakao session
 * (Session.getCurrentSession().open), which in this build reports onSessionOpenFailed to the
 * session's callbacks because there is no Kakao service.
 */
package com.kakao.usermgmt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

public class LoginButton extends FrameLayout {

    public LoginButton(Context context) {
        super(context);
        init(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        TextView label = new TextView(context);
        label.setText("카카오 로그인");
        label.setTextColor(Color.rgb(0x19, 0x19, 0x19));
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setBackgroundColor(Color.rgb(0xFE, 0xE5, 0x00));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL);
            }
        });
    }
}
