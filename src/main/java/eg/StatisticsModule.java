/*
 * Declares what a statistics back end must accept: the Android application and activity lifecycle
 * callbacks and memory warnings, a title and a StatisticsConfig, and events either as an EventInfo
 * with its ReportContext (plus EventParams in reportWithParams) or as a name with an untyped Map.
 */
package eg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.yg.configs.StatisticsConfig;

import java.util.Map;

import bg.EventInfo;
import bg.EventParams;
import bg.ReportContext;

/**
 * A statistics plug-in that JNIHelper drives: the lifecycle it forwards and the events it fans out.
 */
public interface StatisticsModule {
    void onIntent(Intent intent);

    void doApplication(Context context);

    void doPause();

    void doStop();

    void doStart();

    void doDestroy();

    void doOnTerminate();

    void doRestart();

    void doResume();

    void doAttachBaseContext(Context context);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnLowMemory();

    void doOnTrimMemory();

    void setTitle(String title);

    void setConfig(StatisticsConfig config);

    void report(EventInfo event, ReportContext context);

    void reportWithParams(EventInfo event, ReportContext context, EventParams params);

    /**
     * logEvent and trackEvent share one signature; the interface alone sets no difference between
     * them.
     */
    void logEvent(String event, Map params);

    void trackEvent(String event, Map params);

    void init(Context context);
}
