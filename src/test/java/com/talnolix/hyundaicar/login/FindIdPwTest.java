/*
 * Opens `FindIdPwActivity` from the login screen and runs both of its tabs. `fillPerson` enters a
 * person's details, requests an SMS code, types the code the server sent and confirms it. Finding
 * the id shows the member's address in the result box. Resetting the password finishes the screen,
 * and logging in with the new password afterwards gives member `"1002"`.
 */
package com.talnolix.hyundaicar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;

import org.junit.Test;

/** Find the id and reset the password by phone verification (FindIdPwActivity, both tabs). */
public class FindIdPwTest extends AccountTestBase {

    static FindIdPwActivity openFind() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        tap(login, R.id.find_idpw_btn);
        FindIdPwActivity find = next(login, FindIdPwActivity.class);
        // The tab's fragment attaches after launch, so the test waits until the submit button
        // exists.
        waitUntil(() -> find.findViewById(R.id.submit_btn) != null);
        return find;
    }

    static void fillPerson(FindIdPwActivity find, String name, String year, String month, String day, String phone) {
        // The `name` argument goes into `birth_field`, and the date parts go into the year, month
        // and date fields.
        type(find, R.id.birth_field, name);
        type(find, R.id.year_field, year);
        type(find, R.id.month_field, month);
        type(find, R.id.date_field, day);
        type(find, R.id.phone_field, phone);
        tap(find, R.id.veri_code_req_btn);
        tapOkOnAlert("인증번호를 전송하였습니다.");
        // The number is passed to `lastSmsCode` exactly as typed, with or without dashes.
        type(find, R.id.verify_num_field, server.lastSmsCode(phone));
        tap(find, R.id.verify_button);
        tapOkOnAlert(find.getString(R.string.success_phone_veri_code_msg));
    }

    @Test
    public void findIdShowsTheMembersId() {
        FindIdPwActivity find = openFind();
        fillPerson(find, "김일반", "1990", "3", "15", "010-1111-0001");
        tap(find, R.id.submit_btn);
        tapOkOnAlert("아이디 찾기에 성공하였습니다.");
        assertEquals(View.VISIBLE, find.findViewById(R.id.result_box).getVisibility());
        assertEquals("user01@alpha.example", ((TextView) find.findViewById(R.id.found_id)).getText().toString());
    }

    @Test
    public void resetPasswordThenLogsInWithIt() {
        FindIdPwActivity find = openFind();
        // Switching to the second tab swaps the fragment, so the test waits for the password field
        // before using it.
        tap(find, R.id.radio2);
        waitUntil(() -> find.findViewById(R.id.pw_field1) != null);
        // the id tab's fragment is gone from the container
        assertEquals(1, find.getFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.id_pass_fragment).count());
        type(find, R.id.id_field, "manager01@alpha.example");
        tap(find, R.id.female);
        fillPerson(find, "이담당", "1985", "07", "20", "01011110002");
        type(find, R.id.pw_field1, "renewed12!");
        type(find, R.id.pw_field2, "renewed12!");
        tap(find, R.id.submit_btn);
        tapOkOnAlert(find.getString(R.string.success_change_pw));
        // A successful reset finishes the screen once OK is tapped.
        assertTrue(find.isFinishing());

        loginThroughLoginScreen("manager01@alpha.example", "renewed12!");
        assertEquals("1002", DataManager.getInstance().getUser().getMemberNo());
    }
}
