/*
 * Starts the statistics with a server that answers login with code 1, while a splash activity is
 * up. The test checks that no connect is sent, that queued events are not uploaded, that no
 * contact email reaches the local config, and that the splash still finishes on its 3 s timer.
 */
package com.yg.statistics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yg.ad.applovin.SplashAdShowActivity;
import com.yg.jni.JNIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.bridge.JniBridge;

/** A sandbox of its own, so that the statistics start afresh and meet a refusing server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.firebase")
public class YwLoginRefusedTest {
    @Test
    public void aRefusedLoginKeepsEventsQueuedAndTheSplashEndsOnItsTimer() throws Exception {
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // The server is created here with login code 1, since none exists yet in this sandbox.
        YwStatisticsTest.start(1);
        assertFalse(YwAnalyticsManager.connectSent.get());
        JniBridge.eventWithName("kept");
        YwStatisticsEventManager.submitFinalData();
        YwStatisticsTest.await(() -> true); // lets a wrongly started upload reach the server
        assertTrue(YwStatisticsTest.server.received("ae/v2/event").isEmpty());
        // The refused login hands no user config to the app.
        assertFalse(JNIHelper.isLocalConfigKey("contact_email"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }
}
