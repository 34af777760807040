/*
 * Stand-in for the Kakao SDK v1 interface com.kakao.auth.IApplicationConfig: not the real
 * library. Only the methods the app implements.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {
    Activity getTopActivity();

    Context getApplicationContext();
}
