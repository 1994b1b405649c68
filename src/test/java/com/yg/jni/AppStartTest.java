package com.yg.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.yg.mechdinosaurwar.AppActivity;

import app.bridge.JniBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start as Android runs it (the README's start command runs this class): the
 * Application, the manifest's providers and the launcher, the splash to its end, then the
 * engine's game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertTrue(app instanceof MyApplication);
        // The host's part that Android does at process start: each provider of the manifest.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Class.forName(provider.name).asSubclass(ContentProvider.class).getConstructor().newInstance().attachInfo(app, provider);
            System.out.println("provider: " + provider.name);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, intent).setup();
        System.out.println("screen: " + launcher.getSimpleName());
        assertSame(splash.get(), JNIHelper.currentActivity);
        return splash;
    }

    /**
     * The splash to its end (the host then stops and destroys it, as Android does with a finished
     * activity), then the engine's game activity.
     */
    private static ActivityController<AppActivity> startGame() throws Exception {
        ActivityController<? extends Activity> splash = launch();
        idle(3);
        assertTrue(splash.get().isFinishing());
        System.out.println("splash finished after its 3 s wait for the config");
        splash.pause().stop().destroy();

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("screen: AppActivity (engine stand-in, JniBridge.init done)");
        assertSame(game.get(), JNIHelper.currentActivity);
        return game;
    }

    @Test
    public void appStartsThroughTheSplashToTheGameAndShowsTheAppOpenAdOnReturn() throws Exception {
        JniBridge.setLocalConfig("{\"splash_pos_id\":\"splash\"}");
        ActivityController<AppActivity> game = startGame();
        idle(5);
        game.pause().stop();
        idle(1);
        System.out.println("game in the background");
        assertEquals(0, appOpenShows());
        game.restart().resume();
        idle(0);
        System.out.println("game back in the foreground");
        assertEquals(1, appOpenShows());
        // The shown ad is replaced by a new load, so the next return shows one again.
        idle(1);
        game.pause().stop();
        idle(1);
        game.restart().resume();
        idle(0);
        assertEquals(2, appOpenShows());
    }

    private static long appOpenShows() {
        return ShadowLog.getLogsForTag("AppLovin").stream().filter(l -> l.msg.equals("APPOPEN splash shown")).count();
    }

    @Test
    public void splashEndsAsSoonAsTheRemoteConfigArrives() throws Exception {
        Activity splash = launch().get();
        idle(1);
        assertFalse(splash.isFinishing());
        JNIHelper.onConfigLoaded(new JSONObject("{\"contact_email\":\"a@b.c\"}"));
        idle(0);
        assertTrue(splash.isFinishing());
        assertEquals("a@b.c", JNIHelper.getLocalConfigStr("contact_email"));
    }
}
