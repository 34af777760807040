package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.AppTestBase.launch;
import static com.talnolix.hyundaicar.AppTestBase.nextStarted;
import static com.talnolix.hyundaicar.AppTestBase.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.login.LoginActivity;
import com.talnolix.hyundaicar.mypage.MyPageActivity;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Steps the order tests share: log in, pick a My Page row, find rows and dialogs, fix the clock. */
final class OrderScreens {
    static final String USER = "user01@alpha.example";
    static final String PASSWORD = "test1234!";

    private OrderScreens() {
    }

    /** yyyyMMdd of today plus the given days. */
    static String day(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /** The app's clock reads the given day (today plus days) at hhmm. */
    static void fakeTime(int plusDays, String hhmm) {
        AppInfo.FAKE_CURRENT_TIME = day(plusDays) + hhmm;
        AppInfo.USE_FAKE_CURRENT_TIME = true;
    }

    static MainActivity login(String id, String password) {
        final LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.id_field)).setText(id);
        ((EditText) login.findViewById(R.id.pw_field)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> login.isFinishing());
        return launch(MainActivity.class, nextStarted(login));
    }

    /** MainActivity's options item opens My Page; the row's result goes back to MainActivity. */
    static void openMyPageRow(MainActivity main, int rowId) {
        shadowOf(main).clickMenuItem(1);
        Intent request = nextStarted(main);
        MyPageActivity myPage = launch(MyPageActivity.class, request);
        myPage.findViewById(rowId).performClick();
        shadowOf(main).receiveResult(request, shadowOf(myPage).getResultCode(), shadowOf(myPage).getResultIntent());
    }

    static View row(final RecyclerView list, final int position) {
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a showing alert or confirm dialog other than the given one, the latest such. */
    static Dialog nextDialog(final Dialog before) {
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof DefaultDialog && dialog != before && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /**
     * A snack order saved straight at the server for the member with that id (item A "000001", 10 sets, options
     * adding up), so that a slot has orders in it.
     */
    @SuppressWarnings("unchecked")
    static void saveSnackOrder(String id, String date) throws Exception {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("evt_cd", "E2401");
        body.put("evt_reg_cd", "R01");
        body.put("ut_item_cd", "000001");
        body.put("req_date", date);
        body.put("sls_qty", "10");
        body.put("res_name", "홍길동");
        body.put("res_conct", "1234");
        JSONArray options = new JSONArray();
        for (String code : new String[] {"D01", "B01"}) {
            JSONObject option = new JSONObject();
            option.put("opt_item_cd", code);
            option.put("opt_qty", "10");
            options.add(option);
        }
        body.put("optList", options);
        HttpURLConnection connection = (HttpURLConnection) new URL(AppInfo.SERVER_ADDRESS + "/smartfood/orderGf/slsOrderSave.do").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = (JSONObject) JSONValue.parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        if (((Number) answer.get("result")).intValue() != 0) {
            throw new AssertionError(answer.toJSONString());
        }
    }

    /** A finger down and up on a view with a touch listener (the +/- buttons). */
    static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
