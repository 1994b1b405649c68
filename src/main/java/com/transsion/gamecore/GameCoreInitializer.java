/*
 * Holds the SDK's process-wide settings, built from a Builder and stored once as a singleton that
 * get and getApp return. init starts core utilities and network-state sync on every call, then
 * stores the first built instance and starts an InitThread for it. That thread later calls
 * initChannelData, which takes the channel from ChannelHelper's stored value or the app's
 * "game_channel" manifest meta-data and hands it to analytics. init must run before get, getApp or
 * initChannelData, which read the stored instance.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.proguard.DebugFlags;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.concurrent.Executor;

public final class GameCoreInitializer {

    public final Application application;
    public final Executor executor;
    public final Handler mainThreadHandler;
    public final boolean debuggable;
    public final String subId;
    public final String env;
    /**
     * Starts as "aha"; initChannelData overwrites it, and ChannelHelper falls back to it when no
     * channel is stored.
     */
    public String channel = "aha";
    /**
     * Read by AccountHelper when it builds the cached AccountInfo.
     */
    public String appKey;
    public String tpushAppId = "";
    public String tpushAppKey = "";

    public String getEnv() {
        return env;
    }

    GameCoreInitializer(Builder builder) {
        this.application = builder.application;
        // An unset executor falls back to AsyncTask.THREAD_POOL_EXECUTOR, and an unset handler to
        // a new handler on the main looper, so both fields are non-null.
        this.executor = builder.executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : builder.executor;
        this.mainThreadHandler = builder.mainThreadHandler == null ? new Handler(Looper.getMainLooper()) : builder.mainThreadHandler;
        this.debuggable = builder.debuggable;
        this.subId = builder.subId;
        this.env = builder.env;
    }
    /**
     * Volatile so a thread calling get sees the instance published by another thread's init.
     */
    private static volatile GameCoreInitializer INSTANCE;

    final static String[] gslbHosts = {
            "api.service.example",
    };

    @NonNull
    public static GameCoreInitializer get() {
        GameCoreInitializer coreInitializer = GameCoreInitializer.INSTANCE;
        if (coreInitializer == null) {
            // Calls made before init fail here instead of returning null.
            throw new NullPointerException("not init");
        }
        return coreInitializer;
    }

    public static Application getApp() {
        return get().application;
    }

    public static void init(Builder builder) {
        CoreUtil.init(builder.application);
        NetStateSync.init();
        // Fast path for repeat calls; the check is repeated inside the lock because two threads
        // can both pass this one.
        if (INSTANCE != null) {
            return;
        }
        GameCoreInitializer initializer = builder.build();
        // Logging is switched on only when the builder set debuggable.
        GameSDKUtils.LOG.getBuilder().setLogSwitch(initializer.debuggable);
        GameSDKUtils.LOG.i("GameCoreInitializer");
        synchronized (GameCoreInitializer.class) {
            // A thread that loses the race returns here, so only one instance is stored and only
            // one InitThread starts.
            if (INSTANCE != null) {
                return;
            }
            INSTANCE = initializer;
        }
        new InitThread(initializer).start();
    }

    /**
     * Reads INSTANCE directly, so it needs init to have run.
     */
    public static void initChannelData() {
        String channel = ChannelHelper.getChannel();
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo info = INSTANCE.application.getPackageManager()
                        .getApplicationInfo(INSTANCE.application.getPackageName(), PackageManager.GET_META_DATA);
                // If the app has no meta-data bundle the resulting exception is caught and channel
                // keeps its earlier value, initially "aha"; a bundle without "game_channel" sets
                // it to null.
                INSTANCE.channel = info.metaData.getString("game_channel");
                GameSDKUtils.LOG.i("default channel is " + INSTANCE.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            INSTANCE.channel = channel;
        }
        // The channel is logged only when the debug flag is on.
        if (DebugFlags.isDebugEnabled()) {
            Log.d("GCore_Info", "Config athena channel = " + INSTANCE.channel);
        }
        // Registers the resolved channel with analytics under account id 0.
        AthenaAnalytics.setAccount((short) 0, INSTANCE.channel);
    }

    public static class Builder {
        private final Application application;
        private Executor executor;
        private Handler mainThreadHandler;
        private boolean debuggable;
        private String subId;
        public String env;

        public Builder(Application application) {
            // The application is the one required value; every other builder field has a default
            // or may stay null.
            if (application == null) {
                throw new NullPointerException();
            }
            this.application = application;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setMainThreadHandler(Handler handler) {
            // Null is accepted and later replaced by the default main-looper handler; a handler
            // bound to any other looper is rejected.
            if (handler != null && handler.getLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("handler looper not main looper");
            }
            this.mainThreadHandler = handler;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }

        public GameCoreInitializer build() {
            return new GameCoreInitializer(this);
        }
    }

}
