/*
 * Application object: the global Context for code without one (DataManager, Kakao config) and the
 * tracker of the activity currently in front, which the Kakao SDK asks for.
 */
package com.talnolix.hyundaicar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talnolix.hyundaicar.login.KakaoLoginController;

public class HApplication extends Application {

    private static HApplication sInstance;

    /**
     * The activity last resumed; cleared when that activity is destroyed.
     */
    private Activity mTopActivity;

    public static HApplication getInstance() {
        return sInstance;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }
        });

        KakaoLoginController.initSDK();
    }
}
