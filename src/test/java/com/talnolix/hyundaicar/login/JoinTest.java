/*
 * Drives `MemberJoinActivity`, opened from the login screen. The first test joins through the
 * whole form: a taken id then a free one, phone verification, passwords, name, birth date, gender,
 * building and floor, and push consent. It then logs in and checks the saved name and push
 * preferences. The second test shows the birth-date checks run before any other field check. The
 * third shows a wrong code, or editing a verified number, leaves the phone unverified.
 * `verifyPhone` types a given code, or the server's last code when none is given.
 */
package com.talnolix.hyundaicar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Join from the login screen; the age check, a wrong verification code and an edited phone number. */
public class JoinTest extends AccountTestBase {

    static MemberJoinActivity openJoin() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.go_mem_join_btn);
        return next(login, MemberJoinActivity.class);
    }

    static void verifyPhone(Activity join, String phone, String code) {
        type(join, R.id.phone_field, phone);
        tap(join, R.id.veri_code_req_btn);
        tapOkOnAlert("인증번호를 전송하였습니다.");
        // Passing null uses the code actually sent. Any other value, such as `"000000"`, is typed
        // as it stands.
        type(join, R.id.verify_num_field, code != null ? code : server.lastSmsCode(phone));
        tap(join, R.id.verify_button);
    }

    @Test
    public void joinedMemberCanLogIn() {
        MemberJoinActivity join = openJoin();
        type(join, R.id.id_field, "user01@alpha.example");
        tap(join, R.id.id_check_btn);
        tapOkOnAlert("이미 사용중인 아이디입니다.");
        type(join, R.id.id_field, "joiner01@alpha.example");
        tap(join, R.id.id_check_btn);
        tapOkOnAlert("사용할 수 있는 아이디입니다.");

        verifyPhone(join, "010-2222-0001", null);
        tapOkOnAlert(join.getString(R.string.success_phone_veri_code_msg));
        type(join, R.id.pw_field, "joiner123!");
        type(join, R.id.pw_field2, "joiner123!");
        type(join, R.id.name_field, "신입");
        type(join, R.id.birth_field, "19990101");
        tap(join, R.id.female);

        Spinner buildings = join.findViewById(R.id.building_selection);
        Spinner floors = join.findViewById(R.id.floor_selection);
        // Buildings load asynchronously. Index 1 is picked only once more than one entry exists.
        waitUntil(() -> buildings.getAdapter() != null && buildings.getAdapter().getCount() > 1);
        buildings.setSelection(1);
        // Floors fill after a building is chosen, so the test waits again before choosing index 2.
        waitUntil(() -> floors.getAdapter().getCount() > 1);
        floors.setSelection(2);
        type(join, R.id.depart_field, "인사팀");
        ((Switch) join.findViewById(R.id.allow_push)).setChecked(true);
        // Joining needs the floor fragment to hold a selection, which arrives after the spinner
        // callback.
        waitUntil(() -> join.mFloorSelectionFragment.getSelectedFloor() != null);

        tap(join, R.id.join_btn);
        tapOkOnAlert("회원가입에 성공하였습니다.");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("PUSH발송을 위한 수신에 동의하셨습니다."));
        assertTrue(join.isFinishing());
        // The join screen finishes with `RESULT_OK` for the login screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());

        // Resetting the user makes the following login begin logged out, as in a new session.
        freshUser();
        loginThroughLoginScreen("joiner01@alpha.example", "joiner123!");
        waitUntil(() -> "신입".equals(DataManager.getInstance().getUser().getUserName()));
        assertTrue(DataManager.getInstance().prefIsAllowFcm());
        // With push allowed at join, the stored last push setting is `"C"`.
        assertEquals("C", DataManager.getInstance().getPrefLastPushAppAuth());
    }

    @Test
    public void ageUnderFull14AndFutureBirthAreRefusedBeforeAnyOtherCheck() {
        MemberJoinActivity join = openJoin();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A birth date in the next year is refused as a re-entry case, not an age case.
        type(join, R.id.birth_field, (year + 1) + "0101");
        tap(join, R.id.join_btn);
        assertEquals("생년월일을 다시 입력해주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        Calendar birthday = Calendar.getInstance();
        // Today minus 14 years plus one day is someone who turns 14 tomorrow, so the age check
        // refuses them.
        birthday.add(Calendar.YEAR, -14);
        String fourteenToday = new SimpleDateFormat("yyyyMMdd").format(birthday.getTime());
        birthday.add(Calendar.DATE, 1);
        type(join, R.id.birth_field, new SimpleDateFormat("yyyyMMdd").format(birthday.getTime()));
        tap(join, R.id.join_btn);
        assertEquals("14세 미만은 회원가입하실 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // January 1 of the year 13 years back is at most 13 full years, so it is refused.
        type(join, R.id.birth_field, (year - 13) + "0101");
        tap(join, R.id.join_btn);
        assertEquals("14세 미만은 회원가입하실 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // A dotted short date fails the date format and gets the re-entry message.
        type(join, R.id.birth_field, "84.05.12");
        tap(join, R.id.join_btn);
        assertEquals("생년월일을 다시 입력해주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        // A person turning 14 exactly today passes. The next check, the missing name, then shows
        // an alert.
        type(join, R.id.birth_field, fourteenToday);
        tap(join, R.id.join_btn);
        tapOkOnAlert("이름을 입력하세요.");
    }

    @Test
    public void wrongCodeOrAnEditedNumberLeavesThePhoneUnverified() {
        MemberJoinActivity join = openJoin();
        type(join, R.id.name_field, "신입");
        type(join, R.id.id_field, "joiner02@alpha.example");
        tap(join, R.id.id_check_btn);
        tapOkOnAlert("사용할 수 있는 아이디입니다.");
        // The code `"000000"` is typed instead of the sent one, so verification fails.
        verifyPhone(join, "01022220002", "000000");
        tapOkOnAlert("인증번호가 일치하지 않습니다.");
        type(join, R.id.birth_field, "19990101");
        tap(join, R.id.join_btn);
        tapOkOnAlert("휴대전화 인증이 필요합니다.");

        // a verified phone number that is then edited is no longer verified
        verifyPhone(join, "01022220002", null);
        tapOkOnAlert(join.getString(R.string.success_phone_veri_code_msg));
        // Changing the number after a successful verification clears the verified state, and join
        // asks for verification again.
        type(join, R.id.phone_field, "01022220003");
        tap(join, R.id.join_btn);
        tapOkOnAlert("휴대전화 인증이 필요합니다.");
    }
}
