/*
 * Stand-in for the Kakao SDK v1 interface com.kakao.auth.ISessionCallback: not the real library.
 * Callbacks registered with Session.addCallback hear, on the main thread, whether an attempt to
 * open the session succeeded.
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
