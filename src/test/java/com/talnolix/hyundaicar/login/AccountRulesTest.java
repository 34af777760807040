/*
 * Checks `ValidUtil`'s rules with direct calls, and two error paths through `ChangePwActivity`'s
 * password form. With no logged-in user, the request shows an alert and then opens login in a
 * cleared task. With result 101 from a local `HttpServer`, the activity finishes after the alert
 * and starts nothing. `submitPasswordChange` fills and submits the form that both network tests
 * share. The base class's `freshUser` makes each test start logged out.
 */
package com.talnolix.hyundaicar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.mypage.ChangePwActivity;
import com.talnolix.hyundaicar.util.ValidUtil;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The rules the account screens rest on: ValidUtil's input rules and HDNetworkSession's error actions. */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void passwordIdAndEmailRules() {
        // Together these cases pin a length of 8 to 20 and refuse letters-only or digits-only
        // passwords. An empty string is refused.
        assertTrue(ValidUtil.validUserPwd("abcd1234"));
        assertTrue(ValidUtil.validUserPwd("1234567!"));
        assertTrue(ValidUtil.validUserPwd("abcdefghij1234567890"));
        assertFalse(ValidUtil.validUserPwd("abcdefgh"));
        assertFalse(ValidUtil.validUserPwd("12345678"));
        assertFalse(ValidUtil.validUserPwd("abc1234"));
        assertFalse(ValidUtil.validUserPwd("abcdefghij1234567890a"));
        assertFalse(ValidUtil.validUserPwd(""));
        assertTrue(ValidUtil.validUserId("joiner01"));
        // An id may not begin with a digit, and a four-letter id is refused.
        assertFalse(ValidUtil.validUserId("1joiner"));
        assertFalse(ValidUtil.validUserId("abcd"));
        assertTrue(ValidUtil.validEmail("a.b-c@alpha.example"));
        // An email needs a dot in its domain part and no spaces.
        assertFalse(ValidUtil.validEmail("user01@alpha"));
        assertFalse(ValidUtil.validEmail("user 01@alpha.example"));
    }

    static ChangePwActivity submitPasswordChange() {
        // Because the base class has just reset the user, this submission goes out with no
        // session.
        ChangePwActivity change = launch(ChangePwActivity.class, new Intent());
        type(change, R.id.old_pw_field, "test1234!");
        type(change, R.id.pw_field1, "changed12!");
        type(change, R.id.pw_field2, "changed12!");
        tap(change, R.id.submit_btn);
        return change;
    }

    @Test
    public void callWithoutLoginShowsTheMessageThenOpensLogin() {
        ChangePwActivity change = submitPasswordChange();
        tapOkOnAlert("로그인이 필요합니다.");
        Intent login = started(change, LoginActivity.class);
        // Masking compares only these two flags, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void code101ShowsTheMessageThenFinishesTheApp() throws Exception {
        // Port 0 lets the system pick a free loopback port. A backlog of 0 takes the system
        // default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // Every path answers with the same JSON, so whichever request the form sends gets
            // result 101.
            byte[] body = "{\"result\":101,\"msg\":\"서비스 점검 중입니다.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            // The address is set before the form is submitted so the request reaches this server.
            AppInfo.SERVER_ADDRESS = "http://127.0.0.1:" + http.getAddress().getPort();
            ChangePwActivity change = submitPasswordChange();
            // The activity stays open until OK is tapped on the alert.
            assertFalse(change.isFinishing());
            tapOkOnAlert("서비스 점검 중입니다.");
            assertTrue(change.isFinishing());
            // Null means the app opened no other screen before finishing.
            assertNull(nextStarted(change));
        } finally {
            // `stop(0)` returns without waiting for open exchanges.
            http.stop(0);
        }
    }
}
