package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.AppTestBase.layOut;
import static com.talnolix.hyundaicar.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.AppInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the order tests share: the seed member, list rows, snack orders saved at the server, +/- presses and holds. */
final class OrderScreens {
    static final String USER = "user01@alpha.example";
    static final String PASSWORD = "test1234!";

    private OrderScreens() {
    }

    static View row(final RecyclerView list, final int position) {
        waitUntil(() -> {
            layOut(list, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    /** A finger held on a +/- button until it counts on by itself, then slid off (the gesture cancelled): the count stops. */
    static void holdThenCancel(View button, TextView count) throws InterruptedException {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        Thread.sleep(100); // a timer task already running when the timer was cancelled posts its count first
        shadowOf(Looper.getMainLooper()).idle();
        String held = count.getText().toString();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(held, count.getText().toString());
    }
}
