package com.yg.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yg.ad.applovin.SplashAdShowActivity;
import com.yg.mechdinosaurwar.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashEndsWhenTheConfigArrivesAndTheGameActivityTakesOver() throws Exception {
        ActivityController<SplashAdShowActivity> splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup();
        assertSame(splash.get(), JNIHelper.currentActivity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.get().isFinishing());

        JNIHelper.onConfigLoaded(new JSONObject("{\"contact_email\":\"a@b.c\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        assertEquals("a@b.c", JNIHelper.getLocalConfigStr("contact_email"));

        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(game, JNIHelper.currentActivity);
    }
}
