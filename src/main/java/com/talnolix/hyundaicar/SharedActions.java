/*
 * Actions shared by several screens.
 */
package com.talnolix.hyundaicar;

import android.app.Activity;
import android.content.Intent;

import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.login.LoginActivity;

public class SharedActions {

    /**
     * Ends the session: turns auto-login off and forgets the saved password (otherwise the login
     * screen would log in again at once), drops the logged-in user and the menus loaded for them (so
     * the next login loads its own today's orders), and opens the login screen as
     * the only task, closing every screen under the caller too.
     */
    public static void logout(Activity activity) {
        DataManager dataManager = DataManager.getInstance();
        dataManager.setPrefAutoLogin(false);
        dataManager.setPrefLastPw(null);
        dataManager.setUser(DataManager.createUser());
        dataManager.setMenuList(null);

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
