/*
 * Walks one login for an account the server answers as dormant. An alert opens
 * `HyuMyunAppCheckDialog` showing the id, and submitting before verification is refused. A code is
 * then requested and entered for the phone, and a second submit reactivates the account and
 * restarts login. A normal login afterwards yields member `"1005"`.
 */
package com.talnolix.hyundaicar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A login answered 995 opens HyuMyunAppCheckDialog; phone verification reactivates the account. */
public class DormantTest extends AccountTestBase {

    @Test
    public void dormantLoginIsReactivatedByPhoneAndThenLogsIn() {
        LoginActivity login = submitLogin("sleepy01@alpha.example", "sleep1234!");
        tapOkOnAlert("휴면 계정");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HyuMyunAppCheckDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.textView48)).getText().toString().startsWith("sleepy01@alpha.example"));
        dialog.findViewById(R.id.submit_btn).performClick();
        tapOkOnAlert(login.getString(R.string.needs_veri_code_msg));

        // The fields live in the dialog, so typing targets its content view rather than the
        // activity.
        type(dialog.findViewById(android.R.id.content), R.id.phone_field, "010-1111-0005");
        dialog.findViewById(R.id.veri_code_req_btn).performClick();
        tapOkOnAlert("인증번호를 전송하였습니다.");
        // The code typed is the one the server last sent to the number without dashes.
        type(dialog.findViewById(android.R.id.content), R.id.verify_num_field, server.lastSmsCode("01011110005"));
        dialog.findViewById(R.id.verify_phone_btn).performClick();
        tapOkOnAlert(login.getString(R.string.success_phone_veri_code_msg));
        dialog.findViewById(R.id.submit_btn).performClick();
        tapOkOnAlert(login.getString(R.string.success_hyumyun_join));

        // After reactivation the login screen is started again and the current one finishes.
        started(login, LoginActivity.class);
        assertTrue(login.isFinishing());
        loginThroughLoginScreen("sleepy01@alpha.example", "sleep1234!");
        assertEquals("1005", DataManager.getInstance().getUser().getMemberNo());
    }
}
