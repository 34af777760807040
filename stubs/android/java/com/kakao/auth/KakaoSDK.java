/*
 * Stand-in for the Kakao SDK v1 class com.kakao.auth.KakaoSDK: not the real library. init keeps
 * the app's adapter; the stand-in Session reports a failure when it was never called.
 */
package com.kakao.auth;

public final class KakaoSDK {

    private static KakaoAdapter sAdapter;

    private KakaoSDK() {
    }

    public static void init(KakaoAdapter adapter) {
        sAdapter = adapter;
    }

    /**
     * The adapter given to init, or null before init.
     */
    public static KakaoAdapter getAdapter() {
        return sAdapter;
    }
}
