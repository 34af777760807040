/*
 * Drives the login screen end to end with the helpers of AccountTestBase. The first test logs in
 * with auto login checked, reads the stored user back from the DataManager singleton, and then
 * relaunches the screen to check that the saved id alone carries a second login. The second test
 * walks the input checks and a refused password. The third test drives the Kakao button and a
 * controller built around a counting callback. The user checks depend on the login having filled
 * DataManager first, so values that arrive later are waited for rather than asserted at once.
 */
package com.talnolix.hyundaicar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.kakao.usermgmt.response.model.UserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Log in from LoginActivity; the main screen shows the user's data. */
public class LoginTest extends AccountTestBase {

    @Test
    public void loginWithSavedIdAndAutoLoginReachesMainWithUserData() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
        type(login, R.id.id_field, "user01@alpha.example");
        type(login, R.id.pw_field, "test1234!");
        tap(login, R.id.login_btn);
        next(login, MainActivity.class);

        // The user object is taken once and its name is waited for, since it is filled after the
        // login round trip; the asserts below only hold once that has happened.
        UserModel user = DataManager.getInstance().getUser();
        waitUntil(() -> "김일반".equals(user.getUserName()));
        assertEquals("1001", user.getMemberNo());
        assertNotNull(user.getLoginToken());
        // 103 is the fixture account's floor, and the getFloor lookup below asks for that same
        // floor under building 1, so both must have been loaded by the login.
        assertEquals(103, user.getFloorSeq());
        assertNotNull(DataManager.getInstance().getMenuList());
        assertNotNull(DataManager.getInstance().getFloor(1, 103));
        // Moving on to MainActivity finishes the login screen, so going back does not return to
        // it.
        assertTrue(login.isFinishing());

        // the login screen opened again fills the saved id and logs in by itself
        freshUser();
        LoginActivity again = launch(LoginActivity.class, new Intent());
        assertEquals("user01@alpha.example", ((EditText) again.findViewById(R.id.id_field)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.save_id)).isChecked());
        next(again, MainActivity.class);
        assertEquals("1001", DataManager.getInstance().getUser().getMemberNo());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowMessagesAndStay() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // With both fields empty the id is checked before the password, and each alert is
        // dismissed before the next tap so the following message can be read.
        tap(login, R.id.login_btn);
        tapOkOnAlert("아이디를 입력하세요.");
        type(login, R.id.id_field, "user01@alpha.example");
        tap(login, R.id.login_btn);
        tapOkOnAlert("비밀번호를 입력하세요.");
        type(login, R.id.pw_field, "wrong999!");
        tap(login, R.id.login_btn);
        tapOkOnAlert("아이디 또는 비밀번호가 일치하지 않습니다.");
        assertFalse(login.isFinishing());
        // A refused login must neither start another screen nor finish this one.
        assertNull(nextStarted(login));
        assertNull(DataManager.getInstance().getUser().getLoginToken());
        assertNull(DataManager.getInstance().getPrefLastPw()); // auto login unchecked: no password kept
    }

    @Test
    public void kakaoButtonReportsTheSignInServiceAnswerAndFailuresReachTheCaller() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // A one-element array lets the anonymous callback count failures, because a captured local
        // must be effectively final.
        final int[] failures = new int[1];
        KakaoLoginController controller = new KakaoLoginController(login, new KakaoLoginController.KakaoLoginResponse() {
            @Override
            public void onKakaoLoginSuccess(UserProfile profile) {
            }

            @Override
            public void onKakaoLoginFailed() {
                failures[0]++;
            }
        });
        // In the test environment the sign-in service is reported as unavailable, so the
        // controller logs that and counts one failure instead of moving to another screen.
        tap(login, R.id.kakao_login_btn);
        waitUntil(() -> !ShadowLog.getLogsForTag("KakaoLoginController").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("KakaoLoginController").get(0).msg.contains("not available"));
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
        waitUntil(() -> failures[0] == 1);
        // an opened session whose profile request fails is reported too
        controller.onSessionOpened();
        waitUntil(() -> failures[0] == 2);
    }
}
