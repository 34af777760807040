package com.talnolix.hyundaicar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.dialog.DefaultDialog2;
import com.talnolix.hyundaicar.login.LoginActivity;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import org.json.simple.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Menu jobs: logs a seed member in the way LoginActivity does, fixes the app's clock at an hour of
 * today, and reads and answers the app's alert dialogs.
 */
public abstract class MenuTestBase extends AppTestBase {

    /** Fixes the app's clock at hhmm today (the server serves today's menus). */
    protected static void at(String hhmm) {
        AppInfo.USE_FAKE_CURRENT_TIME = true;
        AppInfo.FAKE_CURRENT_TIME = new SimpleDateFormat("yyyyMMdd").format(new Date()) + hhmm;
        DataManager.getInstance().setCurrentTime(new TimeModel());
    }

    @After
    public void realClock() {
        AppInfo.USE_FAKE_CURRENT_TIME = false;
        AppInfo.FAKE_CURRENT_TIME = null;
        DataManager.getInstance().setCurrentTime(new TimeModel());
    }

    /**
     * LoginActivity.requestLogin with the stored id and password, as after a fresh start: the menus,
     * today's orders, user info, buildings and notices are loaded before it returns.
     */
    protected static void login(String id, String pwd) {
        DataManager data = DataManager.getInstance();
        data.setMenuList(null);
        data.setTodayOrders(null);
        data.setNoticeListItems(new ArrayList<>());
        data.setPrefLastID(id);
        data.setPrefLastPw(pwd);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final boolean[] done = new boolean[1];
        LoginActivity.requestLogin(activity, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError("login failed: " + message);
            }
        }, false);
        waitUntil(() -> done[0] && data.getUser().getUserName() != null && data.getTodayOrders() != null
                && !data.getNoticeListItems().isEmpty() && data.getWeeklyMenuList() != null);
    }

    /** Today's menu of a corner (coner_disp_uniq_no). */
    protected static TodayMenuModel menuOf(String corner) {
        for (TodayMenuModel menu : DataManager.getInstance().getMenuList().getMenus()) {
            if (corner.equals(menu.getConerDispUniqNo())) {
                return menu;
            }
        }
        throw new AssertionError("no menu of corner " + corner);
    }

    /** The app's alert (DefaultDialog / DefaultDialog2) showing last, or null. */
    protected static Dialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if ((dialog instanceof DefaultDialog || dialog instanceof DefaultDialog2) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for an alert and gives its message. */
    protected static String alertText() {
        waitUntil(() -> alert() != null);
        return ((TextView) alert().findViewById(R.id.message)).getText().toString();
    }

    /** Taps a button (ok_btn, yes_btn, no_btn) of the showing alert. */
    protected static void tapAlert(int buttonId) {
        waitUntil(() -> alert() != null);
        alert().findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** MainActivity after login, then My Page's answer with a menu id (1001 today, 1002 weekly, 1003 reservation). */
    protected static MainActivity mainWithMenu(int menuId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (menuId != 0) {
            shadowOf(main).clickMenuItem(MainActivity.MENU_MYPAGE);
            Intent myPage = nextStarted(main);
            shadowOf(main).receiveResult(myPage, Activity.RESULT_OK,
                    new Intent().putExtra(HConstants.MYPAGE_MENU_SELECT, menuId));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return main;
    }
}
