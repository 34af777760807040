/*
 * Stand-in for the Kakao SDK v1 class com.kakao.auth.Session: not the real library. There is no
 * Kakao service in this build, so the session never opens: every attempt to open it is reported
 * to the registered callbacks, on the main thread, as onSessionOpenFailed.
 */
package com.kakao.auth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static Session sCurrentSession;

    private final List<ISessionCallback> mCallbacks = new ArrayList<ISessionCallback>();

    private Session() {
    }

    /**
     * Never null: the one session of the app, created on first use.
     */
    public static synchronized Session getCurrentSession() {
        if (sCurrentSession == null) {
            sCurrentSession = new Session();
        }
        return sCurrentSession;
    }

    public void addCallback(ISessionCallback callback) {
        synchronized (mCallbacks) {
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    /**
     * Tries to open the session with the given way of signing in. Without a Kakao service the
     * attempt fails; the failure goes to every registered callback on the main thread.
     */
    public void open(AuthType authType) {
        final KakaoException exception;
        if (KakaoSDK.getAdapter() == null) {
            exception = new KakaoException("KakaoSDK is not initialized");
        } else {
            exception = new KakaoException("Kakao login (" + authType + ") is not available: no Kakao service");
        }

        final List<ISessionCallback> callbacks;
        synchronized (mCallbacks) {
            callbacks = new ArrayList<ISessionCallback>(mCallbacks);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ISessionCallback callback : callbacks) {
                    callback.onSessionOpenFailed(exception);
                }
            }
        });
    }

    /**
     * No result belongs to a Kakao login screen here (none is ever started), so this is always
     * false and the caller handles the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
