package com.talnolix.hyundaicar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.dialog.DefaultDialog2;
import com.talnolix.hyundaicar.login.LoginActivity;
import com.talnolix.hyundaicar.mypage.MyPageActivity;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the replacement server, started once a test class on a free port;
 * the steps the tests share: the app's clock, login, My Page, typing and tapping, the app's alerts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppInfo.SERVER_ADDRESS = "http://127.0.0.1:" + server.getPort();
    }

    /** Puts the app's clock back to the real time, then lets the answers still on their way arrive. */
    @After
    public void settle() {
        AppInfo.USE_FAKE_CURRENT_TIME = false;
        AppInfo.FAKE_CURRENT_TIME = null;
        DataManager.getInstance().setCurrentTime(new TimeModel());
        waitUntil(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.talnolix.hyundaicar.network.HDNetwork")) {
                        return false;
                    }
                }
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the main looper run, with the server's answers arriving, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** yyyyMMdd of today plus the given days. */
    public static String todayPlusDays(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /** Fixes the app's clock at hhmm of today plus the given days (the server serves today's menus). */
    public static void fixAppClock(int plusDays, String hhmm) {
        AppInfo.USE_FAKE_CURRENT_TIME = true;
        AppInfo.FAKE_CURRENT_TIME = todayPlusDays(plusDays) + hhmm;
        DataManager.getInstance().setCurrentTime(new TimeModel());
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Taps a view of the activity and lets the main looper run. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the view out at a phone's width (1080 px) and the given height, so that a list binds its rows. */
    public static void layOut(View view, int heightPx) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, heightPx);
    }

    /** The dialog of the type showing last that passes the test; or null. */
    public static <T extends Dialog> T shownDialog(Class<T> type, Predicate<T> test) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (type.isInstance(dialog) && dialog.isShowing() && test.test(type.cast(dialog))) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The dialog of the type showing last; or null. */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        return shownDialog(type, dialog -> true);
    }

    /**
     * The app's alert (DefaultDialog / DefaultDialog2) showing last, other than the given one, whose message
     * contains the text; or null.
     */
    public static Dialog shownAlert(Dialog other, String text) {
        return shownDialog(Dialog.class, dialog -> (dialog instanceof DefaultDialog || dialog instanceof DefaultDialog2)
                && dialog != other && messageOf(dialog).contains(text));
    }

    /** Waits for an alert other than the given one, the latest such. */
    public static Dialog nextAlert(Dialog other) {
        waitUntil(() -> shownAlert(other, "") != null);
        return shownAlert(other, "");
    }

    public static String messageOf(Dialog alert) {
        return ((TextView) alert.findViewById(R.id.message)).getText().toString();
    }

    /** Waits for an alert and gives its message. */
    public static String alertText() {
        return messageOf(nextAlert(null));
    }

    /** Taps a button (ok_btn, yes_btn, no_btn) of the alert as the user does; gives its message. */
    public static String tapAlertButton(Dialog alert, int buttonId) {
        String message = messageOf(alert);
        alert.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Waits for an alert and taps a button of it; gives its message. */
    public static String tapAlert(int buttonId) {
        return tapAlertButton(nextAlert(null), buttonId);
    }

    /** Waits for an alert whose message contains the text and taps its OK. */
    public static void tapOkOnAlert(String text) {
        waitUntil(() -> shownAlert(null, text) != null);
        tapAlertButton(shownAlert(null, text), R.id.ok_btn);
    }

    /** Waits until an activity of the type is started (skipping others, e.g. the home popups); its intent. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent intent = nextStarted(from); intent != null; intent = nextStarted(from)) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The activity of the type that the app starts next, created with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** Fills the login screen's fields and taps its button; the login screen. */
    public static LoginActivity submitLogin(String id, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.id_field, id);
        type(login, R.id.pw_field, password);
        tap(login, R.id.login_btn);
        return login;
    }

    /** Logs in through the login screen's fields and button; returns the main screen it opens. */
    public static MainActivity loginThroughLoginScreen(String id, String password) {
        return next(submitLogin(id, password), MainActivity.class);
    }

    /**
     * LoginActivity.requestLogin with the stored id and password, as after a fresh start: the menus,
     * today's orders, user info, buildings and notices are loaded before it returns.
     */
    public static void loginWithRequestLogin(String id, String password) {
        DataManager data = DataManager.getInstance();
        data.setMenuList(null);
        data.setTodayOrders(null);
        data.setNoticeListItems(new ArrayList<>());
        data.setPrefLastID(id);
        data.setPrefLastPw(password);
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
    public static TodayMenuModel menuOf(String corner) {
        for (TodayMenuModel menu : DataManager.getInstance().getMenuList().getMenus()) {
            if (corner.equals(menu.getConerDispUniqNo())) {
                return menu;
            }
        }
        throw new AssertionError("no menu of corner " + corner);
    }

    /** Opens My Page from the main screen's toolbar item. */
    public static MyPageActivity openMyPage(MainActivity main) {
        shadowOf(main).clickMenuItem(MainActivity.MENU_MYPAGE);
        return next(main, MyPageActivity.class);
    }

    /** Opens My Page, taps a row and hands the row's answer (its menu id) back to the main screen. */
    public static void openMyPageRow(MainActivity main, int rowId) {
        MyPageActivity myPage = openMyPage(main);
        tap(myPage, rowId);
        shadowOf(main).receiveResult(myPage.getIntent(), shadowOf(myPage).getResultCode(), shadowOf(myPage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
