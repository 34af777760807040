/*
 * Launcher screen (also opened by a notification tap): shows the splash image for a moment, then
 * opens the login screen, which logs in by itself when auto-login is saved.
 */
package com.talnolix.hyundaicar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnolix.hyundaicar.login.LoginActivity;

public class SplashActivity extends AppCompatActivity {

    static final long SPLASH_DELAY = 1500;

    Handler mHandler = new Handler();

    Runnable mGotoLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        // The same image the unused surfaceview.MySurfaceView drew, shown without its render thread.
        ImageView splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashView.setImageResource(R.drawable.splashscreen_bg);
        setContentView(splashView);

        mHandler.postDelayed(mGotoLogin, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGotoLogin);
        super.onDestroy();
    }
}
