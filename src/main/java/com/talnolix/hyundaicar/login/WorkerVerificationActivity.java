/*
 * Holds the way back to the login screen after an account check (used by HyuMyunAppCheckDialog
 * once a dormant account has been reactivated).
 */
package com.talnolix.hyundaicar.login;

import android.app.Activity;
import android.content.Intent;

public class WorkerVerificationActivity {

    /**
     * Opens a fresh login screen as the only task and closes the given activity, so the user
     * logs in again (automatically when auto-login is saved).
     */
    public static void goLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
