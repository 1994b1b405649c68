/*
 * Robolectric tests of JniBridge's static calls against an AppActivity that is built and set up
 * before each test. Results are read from the activity's views and started intents, and from the
 * shadow toast, vibrator, connectivity manager and log. Config merged with setLocalConfig stays in
 * the static config for the rest of the test, and timed behaviour is reached by advancing the main
 * looper with idle.
 */
package com.yg.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;


import com.yg.floatView.MenuViewPopupWindow;
import com.yg.floatView.MoveView;
import com.yg.mechdinosaurwar.AppActivity;
import com.yg.sdk.IAdListeners;
import com.yg.sdk.IPayListeners;
import com.yg.sdktools.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bridge.JniBridge;

@RunWith(RobolectricTestRunner.class)
public class JniBridgeTest {
    /**
     * Set afresh by startGame before every test; UI calls and intents are checked against it.
     */
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The android.R.id.content frame, where the float icon is searched for.
     */
    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void localConfigMergesReadsDefaultsAndRefusesBadJson() throws Exception {
        JniBridge.setLocalConfig("{\"n\":3,\"flag\":true,\"obj\":{\"a\":1},\"d\":0.5}");
        JniBridge.setLocalConfig("{\"s\":\"x\"}");
        // Of the three calls, the second merges into the first, keeping n, and the third is not
        // JSON; the reads below show it leaves the merged config intact.
        JniBridge.setLocalConfig("not json");
        JniBridge.isLog(true);
        JSONObject all = new JSONObject(JniBridge.getLocalConfig());
        assertEquals(3, all.getInt("n"));
        assertEquals("x", all.getString("s"));
        assertEquals(3, JNIHelper.getLocalConfigInt("n"));
        assertTrue(JNIHelper.getLocalConfigBool("flag"));
        assertEquals(0.5, JNIHelper.getLocalConfigDouble("d"), 0);
        assertEquals(1, JNIHelper.getLocalConfigJSONObject("obj").getInt("a"));
        // Absent keys give 0, false, an empty string and null.
        assertEquals(0, JNIHelper.getLocalConfigInt("missing"));
        assertFalse(JNIHelper.getLocalConfigBool("missing"));
        assertEquals("", JNIHelper.getLocalConfigStr("missing"));
        assertNull(JNIHelper.getLocalConfigJSONObject("missing"));
    }

    @Test
    public void interAutoHideClosesTheListedActivityAfterItsSeconds() {
        // inter_auto_hide maps an activity's simple class name to seconds. A second AppActivity is
        // still open after 1 s and finishing after 2 s.
        JniBridge.setLocalConfig("{\"inter_auto_hide\":{\"AppActivity\":2}}");
        Activity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(1);
        assertFalse(second.isFinishing());
        idle(1);
        assertTrue(second.isFinishing());
        // Emptied again so the map does not close activities built later against the same static
        // config.
        JniBridge.setLocalConfig("{\"inter_auto_hide\":{}}");
    }

    @Test
    public void deviceAndSystemCalls() throws Exception {
        assertTrue(new JSONObject(JniBridge.getSystemInfo()).has("language"));
        assertTrue(JniBridge.isNetworkAvailable());
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network info, isNetworkAvailable reports false.
        assertFalse(JniBridge.isNetworkAvailable());

        JniBridge.setNetworkMethod();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        JniBridge.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        JniBridge.vibrateToTime(120);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        JniBridge.vibrateLong();
        // vibrateLong only has to exceed the 120 ms set just before.
        assertTrue(shadowOf(vibrator).getMilliseconds() > 120);

        JniBridge.setOrientation("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        // forwardToHelper with "landscape" also reaches the orientation handling.
        JniBridge.forwardToHelper("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        JniBridge.fullScreen(game);
        JniBridge.hideNavbar(game);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void privacyPanelShowsTheContactAndClosesItself() {
        JniBridge.setLocalConfig("{\"contact_email\":\"help@game.test\"}");
        JniBridge.showPrivacyAgreement();
        TextView text = game.findViewById(R.id.tv_content);
        assertTrue(text.getText().toString().contains("Email: help@game.test"));
        // The panel text has its ${contact} placeholder replaced by the configured email.
        assertFalse(text.getText().toString().contains("${contact}"));
        game.findViewById(R.id.btn_close).performClick();
        // Closing removes the panel from the activity's views.
        assertNull(game.findViewById(R.id.tv_content));
    }

    @Test
    public void splashOverlayShowsAndHides() {
        JniBridge.showSplash();
        assertNotNull(game.findViewById(R.id.load_gif));
        JniBridge.hideSplash();
        idle(0);
        assertNull(game.findViewById(R.id.load_gif));
    }

    @Test
    public void floatIconAppearsAfterEightSecondsAndATapOpensTheLinkAndTheMenu() {
        JniBridge.setLocalConfig("{\"\":\"https://game.test/promo\"}");
        JniBridge.showFloatIcon(1, 2);
        // The icon is still absent at 7 s and appears at 8 s.
        idle(7);
        assertNull(findMoveView(content()));
        idle(1);
        MoveView icon = findMoveView(content());
        assertNotNull(icon);

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as a tap. The tap opens the configured
        // link as an ACTION_VIEW intent and shows the menu popup.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent browse = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://game.test/promo", browse.getDataString());
        assertTrue(MenuViewPopupWindow.getInstance(game).isShowing());
    }

    @Test
    public void aQuickDragUpwardKeepsTheFloatIconOnScreenAndOpensNoLink() {
        JniBridge.setLocalConfig("{\"\":\"https://game.test/promo\"}");
        JniBridge.showFloatIcon(1, 2);
        idle(8);
        MoveView icon = findMoveView(content());

        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drags to y -2000, far above the screen. After release the icon's y is expected to be 0,
        // at the top edge, and no link opens.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -2000, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -2000, 0));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0f, icon.getY(), 0);
    }

    /**
     * Depth-first search for the first MoveView, or null.
     */
    private static MoveView findMoveView(View v) {
        if (v instanceof MoveView) return (MoveView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MoveView found = findMoveView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void purchasesAnswerUnpaid() {
        List<String> answers = new ArrayList<>();
        // Re-inits with a pay listener that records each answer in order, so the expected list
        // also checks the order of the answers.
        JniBridge.init(game, new IAdListeners(), new IPayListeners() {
            public void doQueryProduct(JSONObject data) { answers.add("products " + data); }
            public void doComplete(String type) { answers.add("paid " + type); }
            public void doFail(String msg) { answers.add("fail " + msg); }
        });
        JniBridge.purchaseIntentReq("gold_100");
        JniBridge.queryAllProductDetail();
        idle(0);
        // A purchase answers doFail with "unpaid: " and the product id; a product query answers an
        // empty object.
        assertEquals(List.of("fail unpaid: gold_100", "products {}"), answers);
    }

    @Test
    public void reviewIsRequestedFromThePlayStore() {
        JniBridge.jumpToHp();
        idle(0);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(l -> l.msg.contains("requestInAppReview (com.yg.dinosaur.lsland)")));
    }

    @Test
    public void withoutACurrentActivityTheUiCallsDoNothing() {
        // With no current activity, the calls below neither show a toast nor start an activity.
        JNIHelper.currentActivity = null;
        JniBridge.showToast("lost");
        JniBridge.showPrivacyAgreement();
        JniBridge.setNetworkMethod();
        assertNotEquals("lost", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
