/*
 * Checks that the launcher screen starts nothing at first, then starts the login screen and
 * finishes itself once five seconds of main-looper time have run. The launch intent carries the
 * MAIN action and LAUNCHER category, as a tap on the home-screen icon would.
 */
package com.talnolix.hyundaicar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnolix.hyundaicar.login.LoginActivity;

import org.junit.Test;

import java.time.Duration;

/** The launcher screen shows the splash, then opens the login screen. */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginAndFinishes() {
        SplashActivity splash = launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(nextStarted(splash));

        // Runs five seconds of queued main-looper time, which releases the delayed start that was
        // not yet recorded above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
