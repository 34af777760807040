/*
 * Stand-in for the Kakao SDK v1 class com.kakao.auth.KakaoAdapter: not the real library. The app
 * subclasses it to hand its configuration to KakaoSDK.init.
 */
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
