/*
 * Stands in for the mediation core in tests. source builds a network's ExistsCheck by reflection,
 * and the static helpers supply the network, application, resumed activity and looper control the
 * tests need. As a TAdditionalListener, each instance turns every ad callback into a short string
 * in events. Tests set one Recorder as an ad's listener, drive load and show, call idle so posted
 * callbacks run, then compare events with the expected list.
 */
package com.tornetra;

import android.app.Activity;
import android.app.Application;

import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.TAdditionalListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Does the mediation core's part in tests: finds a source's ExistsCheck and records what its ads report. */
public class Recorder extends TAdditionalListener {
    /**
     * Callbacks append in arrival order, so tests assert the whole sequence. Each Recorder has its
     * own list, so a test needing a separate stream builds a second Recorder.
     */
    public final List<String> events = new ArrayList<>();

    public static IBaseAdSummary source(String name) throws Exception {
        HSCoreUtil.init(RuntimeEnvironment.getApplication());
        // The class name is built from the package segment, so "bigo" loads
        // com.tornetra.bigo.check.ExistsCheck, which needs a no-argument constructor. HSCoreUtil
        // is initialised with the application first, on every call.
        return (IBaseAdSummary) Class.forName("com.tornetra." + name + ".check.ExistsCheck").getDeclaredConstructor().newInstance();
    }

    /** Forgets that a source's SDK was started, as a fresh process would. */
    public static void forgetInit(IBaseAdSummary source) throws Exception {
        java.lang.reflect.Field field = source.getClass().getDeclaredField("initialized");
        field.setAccessible(true);
        // A null target works only because the field is static; for an instance field, reflection
        // would throw NullPointerException.
        field.setBoolean(null, false);
    }

    public static Network network(String appId, String codeSeatId) {
        return new Network(7, appId, codeSeatId);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        // Runs the main-looper tasks due at the current clock time without advancing it. Callbacks
        // posted to the main thread reach events only after this.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void onTrigger(AdditionalInfo info) {
        events.add("trigger");
    }

    @Override
    public void onLoadSuccess(AdditionalInfo info) {
        events.add("loaded");
    }

    @Override
    public void onLoadFailure(TAdErrorCode errorCode, AdditionalInfo info) {
        events.add("failed " + errorCode.getErrorCode());
    }

    @Override
    public void onTriggerShow(AdditionalInfo info) {
        events.add("triggerShow");
    }

    @Override
    public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        // A null native info marks full-screen and banner ads, while native ads log "shown
        // native". onClick below follows the same rule.
        events.add(nativeInfo == null ? "shown" : "shown native");
    }

    @Override
    public void onShowError(TAdErrorCode errorCode, AdditionalInfo info) {
        events.add("showError " + errorCode.getErrorCode());
    }

    @Override
    public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
        events.add(nativeInfo == null ? "clicked" : "clicked native");
    }

    @Override
    public void onClosed(int source) {
        events.add("closed " + source);
    }

    @Override
    public void onRewarded() {
        events.add("rewarded");
    }
}
