package com.talnolix.hyundaicar.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.mypage.MyPageActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account screens: a fresh app user for each test (DataManager outlives a test), alerts read and
 * confirmed the way a user does, and login through LoginActivity's own fields.
 */
public abstract class AccountTestBase extends AppTestBase {

    @Before
    public void freshUser() {
        DataManager.getInstance().setUser(DataManager.createUser());
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for a showing alert whose message contains the text, and returns it. */
    protected static Dialog alert(final String text) {
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(R.id.message);
                if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the alert and taps its OK, as the user does. */
    protected static void ok(String text) {
        alert(text).findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an activity of the type is started (skipping others, e.g. the home popups); its intent. */
    protected static Intent started(Activity from, Class<? extends Activity> type) {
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
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, started(from, type));
    }

    /** Logs in through the login screen's fields and button; returns the main screen it opens. */
    protected static MainActivity login(String id, String pw) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.id_field, id);
        type(login, R.id.pw_field, pw);
        tap(login, R.id.login_btn);
        return next(login, MainActivity.class);
    }

    /** Opens My Page from the main screen's toolbar item. */
    protected static MyPageActivity myPage(MainActivity main) {
        shadowOf(main).clickMenuItem(Menu.FIRST);
        return next(main, MyPageActivity.class);
    }
}
