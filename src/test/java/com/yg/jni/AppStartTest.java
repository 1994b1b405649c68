package com.yg.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yg.mechdinosaurwar.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start as Android runs it (the README's start command runs this class): the
 * Application and the launcher from the manifest, the splash to its end, then the engine's game
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertTrue(app instanceof MyApplication);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("screen: " + launcher.getSimpleName());
        assertSame(splash, JNIHelper.currentActivity);
        return splash;
    }

    @Test
    public void appStartsThroughTheSplashToTheGame() throws Exception {
        Activity splash = launch();
        idle(3);
        assertTrue(splash.isFinishing());
        System.out.println("splash finished after its 3 s wait for the config");

        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("screen: " + game.getClass().getSimpleName() + " (engine stand-in, JniBridge.init done)");
        assertSame(game, JNIHelper.currentActivity);
    }

    @Test
    public void splashEndsAsSoonAsTheRemoteConfigArrives() throws Exception {
        Activity splash = launch();
        idle(1);
        assertFalse(splash.isFinishing());
        JNIHelper.onConfigLoaded(new JSONObject("{\"contact_email\":\"a@b.c\"}"));
        idle(0);
        assertTrue(splash.isFinishing());
        assertEquals("a@b.c", JNIHelper.getLocalConfigStr("contact_email"));
    }
}
