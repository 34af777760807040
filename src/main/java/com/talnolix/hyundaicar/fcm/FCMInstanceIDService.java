/*
 * Listens for Firebase instance-ID token refreshes and saves the current token through
 * DataManager's FCM-token preference.
 */
package com.talnolix.hyundaicar.fcm;

import android.util.Log;

import com.talnolix.hyundaicar.data.DataManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMInstanceIDService";

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + token);

        // getToken can return null while a token is still being issued, so only a real token is
        // stored.
        if(token!=null){
            DataManager.getInstance().setPrefFcmToken(token);
        }
    }
}
