/*
 * Launcher icon badge count, through the BADGE_COUNT_UPDATE broadcast that several launchers
 * listen for. Launchers that ignore it simply show no badge.
 */
package com.talnolix.hyundaicar.fcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BadgeUtils {

    private static final String TAG = "BadgeUtils";

    public static void setBadge(Context context, int count) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
            if (launcher == null) {
                return;
            }

            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcher.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.w(TAG, "badge not set", e);
        }
    }
}
