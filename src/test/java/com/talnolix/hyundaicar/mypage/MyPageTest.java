/*
 * Opens my page from a logged-in MainActivity and checks each of its parts. These are the menu
 * rows whose result picks the fragment MainActivity shows, the password change, the department and
 * floor change, withdrawal, the push consent switch and logout. Most tests log in through the
 * login screen and use openMyPage, then read what the server kept by logging in again or opening a
 * fresh screen. The withdrawal test uses an account of its own, since that account is deleted.
 */
package com.talnolix.hyundaicar.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnolix.hyundaicar.HConstants;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.login.AccountTestBase;
import com.talnolix.hyundaicar.login.LoginActivity;
import com.talnolix.hyundaicar.order.FavoriteSalesListFragment;
import com.talnolix.hyundaicar.order.OrderListFragment;
import com.talnolix.hyundaicar.order.ReservationSalesFragment;
import com.talnolix.hyundaicar.reservation.ReservationFragment;
import com.talnolix.hyundaicar.today.TodayFragment;
import com.talnolix.hyundaicar.weekly.WeeklyFragment;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My page opened from MainActivity, its menu rows and account screens. */
public class MyPageTest extends AccountTestBase {

    @Test
    public void menuRowsReturnTheirIdAndMainShowsThatFragment() {
        // The three arrays are parallel: clicking row i must return id i in the result and make
        // MainActivity show fragment i.
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        int[] rows = {R.id.mypage_today_menu, R.id.mypage_weekly_menu, R.id.mypage_reservation_menu,
                R.id.order_list, R.id.mypage_reservation_dagwa, R.id.dagwa_list};
        int[] ids = {HConstants.MYPAGE_TODAY_MENU, HConstants.MYPAGE_WEEKLY_MENU, HConstants.MYPAGE_RESERVATION_MENU,
                HConstants.MYPAGE_ORDER_LIST_MENU, HConstants.MYPAGE_USER_DAGWA_MENU, HConstants.MYPAGE_SALES_LIST_MENU};
        Class<?>[] fragments = {TodayFragment.class, WeeklyFragment.class, ReservationFragment.class,
                OrderListFragment.class, ReservationSalesFragment.class, FavoriteSalesListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // My page is opened anew for each row, because every row click finishes it.
            MyPageActivity page = openMyPage(main);
            assertEquals("김일반", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
            page.findViewById(rows[i]).performClick();
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            Intent result = shadowOf(page).getResultIntent();
            assertEquals(ids[i], result.getIntExtra(HConstants.MYPAGE_MENU_SELECT, 0));
            // Robolectric does not deliver the result by itself, so receiveResult hands the
            // finished page's result to MainActivity as onActivityResult would.
            shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_OK, result);
            // The always-true wait serves only as a settle step, so the fragment swap made on the
            // result is in place before the container is read.
            waitUntil(() -> true);
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.contents).getClass());
        }
    }

    @Test
    public void changePasswordKeepsTheServersRefusalAndThenLogsInWithTheNewOne() {
        MainActivity main = loginThroughLoginScreen("manager01@alpha.example", "manage1234!");
        MyPageActivity page = openMyPage(main);
        tap(page, R.id.change_pw);
        ChangePwActivity change = next(page, ChangePwActivity.class);
        type(change, R.id.old_pw_field, "manage1234!");
        // The new password is too short and its confirm field is still empty, so the password
        // guide alert is expected instead of a server answer.
        type(change, R.id.pw_field1, "short1!");
        tap(change, R.id.submit_btn);
        tapOkOnAlert(change.getString(R.string.password_guide));
        // Now both new fields match and fit the guide, so the refusal can only come from the wrong
        // current password, and the screen must stay open.
        type(change, R.id.old_pw_field, "wrong1234!");
        type(change, R.id.pw_field1, "changed12!");
        type(change, R.id.pw_field2, "changed12!");
        tap(change, R.id.submit_btn);
        tapOkOnAlert("현재 비밀번호가 일치하지 않습니다.");
        assertFalse(change.isFinishing());
        // Only the current password is retyped; the new passwords typed before are still in their
        // fields.
        type(change, R.id.old_pw_field, "manage1234!");
        tap(change, R.id.submit_btn);
        tapOkOnAlert(change.getString(R.string.success_change_pw));
        assertTrue(change.isFinishing());

        // Logging in again with the new password shows that the server stored it.
        freshUser();
        loginThroughLoginScreen("manager01@alpha.example", "changed12!");
        assertEquals("1002", DataManager.getInstance().getUser().getMemberNo());
    }

    @Test
    public void aBuildingWithoutFloorsHasNoFloors() {
        // The building has only a number and a name, with no floor list at all, and must still
        // yield an empty floor array.
        JSONObject building = new JSONObject();
        building.put("deli_pla_no", 9L);
        building.put("deli_pla_nm", "별관");
        assertEquals(0, new DeliveryBuilding(building).getFloors().length);
    }

    @Test
    public void modifyDepartmentAndFloorIsSavedOnTheServer() {
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        MyPageActivity page = openMyPage(main);
        tap(page, R.id.mod_info);
        ModUserInfoActivity modify = next(page, ModUserInfoActivity.class);
        // The spinners fill after loading, so the test waits until the user's saved floor sits at
        // position 3 before editing anything.
        waitUntil(() -> modify.findViewById(R.id.floor_selection) != null
                && ((Spinner) modify.findViewById(R.id.floor_selection)).getSelectedItemPosition() == 3);
        Spinner floors = modify.findViewById(R.id.floor_selection);
        assertEquals("user01@alpha.example", ((TextView) modify.findViewById(R.id.id_field)).getText().toString());
        assertEquals("총무팀", ((EditText) modify.findViewById(R.id.depart_field)).getText().toString());
        type(modify, R.id.depart_field, "구매팀");
        // another building without a floor of its own is refused, not saved with the old floor
        Spinner buildings = modify.findViewById(R.id.building_selection);
        buildings.setSelection(2);
        waitUntil(() -> floors.getSelectedItemPosition() == 0);
        tap(modify, R.id.submit_btn);
        tapOkOnAlert(modify.getString(R.string.alert_missing_floor_msg));
        // Switching back to the first building restores its floors with the saved one at position
        // 3; position 1 is then chosen, and it comes back as floor 101.
        buildings.setSelection(1);
        waitUntil(() -> floors.getSelectedItemPosition() == 3);
        floors.setSelection(1);
        tap(modify, R.id.submit_btn);
        tapOkOnAlert(modify.getString(R.string.success_user_modify_msg));
        assertTrue(modify.isFinishing());
        waitUntil(() -> DataManager.getInstance().getUser().getFloorSeq() == 101);

        // A newly launched screen loads the user again, so the changed department shows that the
        // change outlived the first screen.
        ModUserInfoActivity again = launch(ModUserInfoActivity.class, new Intent());
        waitUntil(() -> again.findViewById(R.id.depart_field) != null
                && "구매팀".equals(((EditText) again.findViewById(R.id.depart_field)).getText().toString()));
    }

    @Test
    public void withdrawalLogsOutAndTheAccountIsGone() {
        // A separate account is used because this test deletes it.
        MainActivity main = loginThroughLoginScreen("delta01@delta.example", "delta1234!");
        MyPageActivity page = openMyPage(main);
        tap(page, R.id.secession);
        SecessionActivity secession = next(page, SecessionActivity.class);
        type(secession, R.id.pw_field, "delta1234!");
        tap(secession, R.id.submit_btn);
        // Withdrawal goes straight to the login screen and reports with a toast, not an alert.
        LoginActivity login = next(secession, LoginActivity.class);
        assertEquals("회원탈퇴처리가 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(secession.isFinishing());

        // The deleted account now gets the same message as a wrong password.
        type(login, R.id.id_field, "delta01@delta.example");
        type(login, R.id.pw_field, "delta1234!");
        tap(login, R.id.login_btn);
        tapOkOnAlert("아이디 또는 비밀번호가 일치하지 않습니다.");
    }

    @Test
    public void pushSwitchSendsTheConsentAndShowsItsTime() {
        MainActivity main = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        // The user is waited for so the consent read at login is loaded before my page sets the
        // switch from it.
        waitUntil(() -> DataManager.getInstance().getUser().getUserName() != null);
        MyPageActivity page = openMyPage(main);
        CompoundButton push = page.findViewById(R.id.push_setup);
        assertTrue(push.isChecked());
        // Turning the switch off shows a toast and clears the locally kept consent as well.
        push.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("PUSH발송을 위한 수신에 거부하셨습니다."));
        assertFalse(DataManager.getInstance().prefIsAllowFcm());

        // the server keeps it: a new login reads it back into the switch
        freshUser();
        MainActivity again = loginThroughLoginScreen("user01@alpha.example", "test1234!");
        waitUntil(() -> DataManager.getInstance().getUser().getUserName() != null);
        assertFalse(((CompoundButton) openMyPage(again).findViewById(R.id.push_setup)).isChecked());
    }

    @Test
    public void logoutReturnsToLoginWithAutoLoginOff() {
        // Auto login is turned on first, so the test can show that logging out turns it off.
        LoginActivity first = launch(LoginActivity.class, new Intent());
        ((CheckBox) first.findViewById(R.id.auto_login)).setChecked(true);
        type(first, R.id.id_field, "user01@alpha.example");
        type(first, R.id.pw_field, "test1234!");
        tap(first, R.id.login_btn);
        MainActivity main = next(first, MainActivity.class);
        MyPageActivity page = openMyPage(main);
        tap(page, R.id.logout_btn);
        LoginActivity login = next(page, LoginActivity.class);
        assertTrue(page.isFinishing());
        assertFalse(((CheckBox) login.findViewById(R.id.auto_login)).isChecked());
        // After logout the id stays filled while the password field is emptied and the token is
        // dropped.
        assertEquals("user01@alpha.example", ((EditText) login.findViewById(R.id.id_field)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.pw_field)).getText().toString());
        assertNull(DataManager.getInstance().getUser().getLoginToken());
    }
}
