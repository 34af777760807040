/*
 * Stand-in for the Kakao SDK v1 class com.kakao.auth.AuthType: not the real library. It declares
 * only the value the app uses.
 */
package com.kakao.auth;

public enum AuthType {
    /**
     * Sign in with KakaoTalk or with a Kakao account, whichever the user picks.
     */
    KAKAO_LOGIN_ALL
}
