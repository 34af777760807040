/*
 * Tests the push path under Robolectric. `receive` builds `FCMMessagingService`, hands it a
 * `RemoteMessage` and returns the newest notification that the shadow `NotificationManager`
 * recorded. The first two tests read that notification's title, text and tap intent, and the badge
 * broadcast sent with it. The third test registers Firebase's component discovery by hand,
 * initializes `FirebaseApp` and runs `FCMInstanceIDService`. With no FCM token stored, it checks
 * that a login still reports a terminal token to the server.
 */
package com.talnolix.hyundaicar.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.SplashActivity;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FCMTest extends AppTestBase {

    static Notification receive(RemoteMessage message) {
        Application app = RuntimeEnvironment.getApplication();
        // A new service is built and created on each call. The notifications are read right after,
        // so this relies on `onMessageReceived` posting before it returns.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(message);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Taking the last entry picks this message's notification even when earlier tests'
        // notifications are still listed. An empty list would throw `IndexOutOfBoundsException`.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void pushShowsANotificationThatOpensTheAppAndSetsTheBadge() {
        // This is a data-only message with `title` and `body` keys. The sender string only fills
        // the builder's required target.
        Notification notification = receive(new RemoteMessage.Builder("1234@gcm.googleapis.com")
                .addData("title", "중식 안내").addData("body", "오늘 특식이 있습니다.").build());
        assertEquals("중식 안내", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("오늘 특식이 있습니다.", notification.extras.getString(Notification.EXTRA_TEXT));
        // `getSavedIntent` unwraps the content `PendingIntent`, so this checks which activity a
        // tap on the notification opens.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast belongs to this message. The count is compared against
        // `getIntExtra`'s default of 0, so a missing extra fails instead of passing.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void messageWithoutTitleShowsItsBody() {
        Notification notification = receive(new RemoteMessage.Builder("1234@gcm.googleapis.com")
                .addData("body", "배달이 도착했습니다.").build());
        // A message with no `title` key leaves the title extra absent, not set to an empty string.
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("배달이 도착했습니다.", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withoutATokenFromFirebaseLoginSendsTheStandInToken() {
        // Test-only: the firebase-iid registrar its library manifest declares (this build merges no
        // library manifests) and options, as the app has no Firebase configuration.
        Application app = RuntimeEnvironment.getApplication();
        // The metadata key names the registrar class and the value names the `ComponentRegistrar`
        // interface. This is the pair that component discovery reads from this service's entry.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.metaData = new Bundle();
        discovery.metaData.putString("com.google.firebase.components:com.google.firebase.iid.Registrar",
                "com.google.firebase.components.ComponentRegistrar");
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        // Initialization has to come after the service entry above is added, so that discovery
        // finds the registrar.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1234:android:0000").setApiKey("test-key").setProjectId("test-project")
                .setGcmSenderId("1234").build());
        // `startCommand` runs the token refresh. In this environment it produces no token, so the
        // stored FCM token stays null.
        Robolectric.buildService(FCMInstanceIDService.class).create().startCommand(0, 1);
        assertNull(DataManager.getInstance().getFcmToken());

        LoginActivity login = submitLogin("user01@alpha.example", "test1234!");
        waitUntil(login::isFinishing);
        // The server recorded `"aaaa"` as this account's terminal token, even though `DataManager`
        // held none.
        assertEquals("aaaa", server.terminalToken("user01@alpha.example"));
    }
}
