/*
 * Stand-in for the Kakao SDK v1 class com.kakao.usermgmt.UserManagement: not the real library.
 * The stand-in Session never opens (there is no Kakao service), so asking for the user's profile
 * always ends in onSessionClosed, delivered on the main thread.
 */
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;

public final class UserManagement {

    private UserManagement() {
    }

    public static void requestMe(final MeResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionClosed(new ErrorResult("no open Kakao session"));
            }
        });
    }
}
