/*
 * Configures the ad SDK once per process from a Builder. It writes the settings into the shared
 * GameAdManager held by AdConfigHolder, then starts storage, analytics, networking, game-core
 * setup and background init tasks in sequence. Progress is read back through the manager's
 * initState, which isInitialized and setInitListener inspect. Listener results are posted as
 * messages on GameAdManager.mainHandler, and unInit clears any that are still pending. The
 * three-argument init builds a Builder and passes it to init(Builder), along with the static
 * test-device list filled by addTestDevice.
 */
package com.transsion.gamead;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.analytics.RiskManager;
import com.transsion.gamead.proguard.AdFlags;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.CurrentActivityHolder;
import com.transsion.gamead.proguard.InitGuard;
import com.transsion.gamead.proguard.ModuleStarter;
import com.transsion.gamead.proguard.SdkInfo;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 广告初始化器。
 */
public class AdInitializer {

    /**
     * Process-wide list that the three-argument init hands to the Builder. Entries added after
     * init are seen only if the list was non-empty at that time, because an empty list is replaced
     * by Collections.emptyList().
     */
    private final static ArrayList testDeviceIds = new ArrayList();

    /**
     * 添加测试设备。
     *
     * @param deviceAndroidId 测试设备的 android_id。
     */
    public static void addTestDevice(String deviceAndroidId) {
        testDeviceIds.add(deviceAndroidId);
    }

    /**
     * 配置初始化。
     *
     * @param builder {@link Builder}
     */
    public static void init(Builder builder) {
        // Stays empty unless a running process with this pid is found below; the package-name
        // comparison then decides whether the WebView suffix is set.
        String processName = "";
        // When the guard rejects the application, all setup is skipped, but the WebView
        // data-directory step at the end still runs.
        if (InitGuard.check(builder.getApplication())) {
            GameAdManager manager = AdConfigHolder.manager;
            Log.i("GAD_Info", "Call init game ad sdk.");
            // initDone is set before any other check, so a second call is rejected even if the
            // first one stopped at the null-application check.
            if (manager.initDone) {
                Log.e("GAD_Info", "You should not call init twice! Please check your code.");
            } else {
                manager.initDone = true;
                if (builder.getApplication() == null) {
                    Log.e("GAD_Info", "Application must not be null!");
                } else {
                    manager.launchStartTime = System.currentTimeMillis();
                    // initState starts at 100 here; isInitialized reports true only once it
                    // becomes 200, and setInitListener replays only 200 or 400.
                    manager.initState = 100;
                    // EncryptSP must be initialised before the first_launch read below and the
                    // key_var_id read further down.
                    EncryptSP.init(builder.getApplication());
                    // 记录是否首次启动：0 为首次，1 为非首次
                    if (EncryptSP.getInt("first_launch", -1) == -1) {
                        EncryptSP.putInt("first_launch", 0);
                    } else {
                        EncryptSP.putInt("first_launch", 1);
                    }
                    CoreUtil.init(builder.getApplication());
                    NetWorkStateManager networkStateManager = NetWorkStateHolder.instance;
                    Application application = builder.getApplication();
                    NetWorkStateManager.NetworkTracking networkTask = new NetWorkStateManager.NetworkTracking(networkStateManager, application);
                    // Network tracking runs on the background pool, so init does not wait for it.
                    BackgroundTaskPool.executor.execute(networkTask);
                    // Compared against the raw Builder env before the empty-to-release default
                    // below, so a null or empty env never counts as test here.
                    boolean isTest = "test".equals(builder.getEnv());
                    GameAnalytics.initTrack(new GameAnalytics.Builder(builder.getApplication()).setTest(isTest));
                    SdkInfo.packageName = builder.getApplication().getPackageName();
                    try {
                        SdkInfo.versionName = builder.getApplication().getPackageManager()
                                .getPackageInfo(SdkInfo.packageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package lookup fails, versionName keeps its previous value and
                        // the initStart event is still sent.
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("target", "gamead");
                    bundle.putInt("version_type", 1);
                    bundle.putString("action", "initStart");
                    bundle.putLong("session", SdkInfo.session);
                    bundle.putString("apkg", SdkInfo.packageName);
                    bundle.putString("avn", SdkInfo.versionName);
                    bundle.putString("ad_ver", AdSdkVersion.get(CoreUtil.getContext()));
                    // var_id is added to the event only when a non-empty value was stored earlier.
                    String varId = EncryptSP.getString("key_var_id", "");
                    if (!TextUtils.isEmpty(varId)) {
                        bundle.putString("var_id", varId);
                    }
                    GameAnalytics.tracker(bundle);
                    manager.application = builder.getApplication();
                    manager.sdkReady = builder.isDebuggable();
                    boolean debuggable = builder.isDebuggable();
                    // This can only turn debug logging on; a debug flag that is already on stays
                    // on even when the Builder is not debuggable.
                    if (!AdLogger.isDebug) {
                        AdLogger.isDebug = debuggable;
                    }
                    manager.loaded = builder.isTotalSwitch();
                    // Reuses an existing handler, otherwise creates one bound to the main looper;
                    // GameCoreInitializer receives it below.
                    if (manager.handler == null) {
                        manager.handler = new Handler(Looper.getMainLooper());
                    }
                    String env = builder.getEnv();
                    // A null or empty env falls back to release. Any other value, such as debug or
                    // test, sets adsEnabled and logs the test-mode warning.
                    if (TextUtils.isEmpty(env)) {
                        env = "release";
                    }
                    if (!"release".equals(env)) {
                        manager.adsEnabled = true;
                        AdLogger.warn("GAD_Info", "Test mode!Please remember to switch to release when going online!");
                    }
                    manager.env = env;
                    // A null or empty list becomes an immutable empty list. A non-empty one is
                    // wrapped as a read-only view, so later additions to the source list show
                    // through.
                    if (builder.getTestDeviceIds() != null && !builder.getTestDeviceIds().isEmpty()) {
                        manager.adRequests = Collections.unmodifiableList(builder.getTestDeviceIds());
                    } else {
                        manager.adRequests = Collections.emptyList();
                    }
                    AdLogger.print("GAD_Info",
                            "Show sdk info, mode = 1,version = " + AdSdkVersion.get(manager.application)
                            + ",is debug = " + manager.sdkReady + ",env = " + manager.env);
                    GameCoreInitializer.init(new GameCoreInitializer.Builder(manager.application)
                            .setDebuggable(manager.sdkReady)
                            .setEnv(manager.env)
                            .setMainThreadHandler(manager.handler));
                    CurrentActivityHolder.init();
                    // The remaining heavy work runs asynchronously: InitTask on a single-thread
                    // pool and the offline config on the AsyncTask pool. Init therefore returns
                    // before either finishes.
                    SingleThreadPoolUtil.execute(new GameAdManager.InitTask(manager));
                    AthenaHelper.setSdkVersion(AdSdkVersion.get(builder.getApplication()));
                    RiskManager riskManager = AnalyticsHolder.riskManager;
                    // The risk manager is released before start, so it begins from a fresh state
                    // each time this path runs.
                    riskManager.release();
                    riskManager.start(builder.getApplication());
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new GameAdManager.OfflineConfigStart(manager));
                    ModuleStarter.start();
                }
            }
        }
        // 非主进程时为 WebView 设置独立的数据目录后缀
        Context context = builder.getApplication();
        try {
            // setDataDirectorySuffix exists only on API 28 and above, so older devices skip this
            // step. For example, package com.example running as process com.example:remote gets
            // that name as its suffix, while the main process gets none. Any exception is caught
            // and logged, so this step never makes init throw.
            if (Build.VERSION.SDK_INT >= 28) {
                for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService("activity"))
                        .getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                    }
                }
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            Log.println(Log.ERROR, "GAD_Info",
                    "Config webview DataDirectorySuffix error, the error message = " + e.getMessage());
        }
    }

    /**
     * 查询 SDK 是否初始化完成。
     *
     * @return 是否初始化完成
     */
    public static boolean isInitialized() {
        // True only for state 200; the 100 set at the start of init reads as not initialised, and
        // so does 400.
        return AdConfigHolder.manager.initState == 200;
    }

    /**
     * 设置初始化监听器。
     *
     * @param listener 初始化监听器。
     */
    public static void setInitListener(InitListener listener) {
        GameAdManager manager = AdConfigHolder.manager;
        // The listener is stored first so that a result already reached can be replayed below.
        // initState is read and copied to state outside the lock, then posted.
        GameAdManager.initListener = listener;
        // 已有初始化结果时立即回调
        if (200 == manager.initState || 400 == manager.initState) {
            int state = manager.initState;
            // The null check and the send both run under the GameAdManager.class lock. The message
            // carries only the state, under the key "state" in its data Bundle.
            synchronized (GameAdManager.class) {
                if (GameAdManager.initListener != null) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", state);
                    message.setData(bundle);
                    GameAdManager.mainHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 移除待发送的初始化回调消息。
     */
    public static void unInit() {
        // Removes every pending callback and message on this handler, including init results not
        // yet delivered. Does nothing if the handler was never set.
        Handler callbackHandler = GameAdManager.mainHandler;
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 配置初始化。
     *
     * @param application 运行环境
     * @param env 测试时为 debug，上线时为 release
     * @param isDebug 是否是测试阶段
     */
    public static void init(Application application, String env, boolean isDebug) {
        // The guard is checked here and again inside init(Builder). setEnv runs before
        // setDebuggable, so a null env is then derived from isDebug (true gives test, false gives
        // release), while an empty string stays and later becomes release.
        if (InitGuard.check(application)) {
            init(new Builder(application)
                    .setEnv(env)
                    .setTestDeviceIds(testDeviceIds)
                    .setDebuggable(isDebug)
                    .setTotalSwitch(true));
        }
    }

    /**
     * {@link AdInitializer}配置类。
     */
    public static class Builder {
        /**
         * Required, and checked for null in the constructor. The other fields start as null or
         * false, except totalSwitch, which defaults to true.
         */
        private final Application application;
        private String env;
        private List testDeviceIds;
        private boolean totalSwitch = true;
        private boolean debuggable;

        /**
         * 初始化配置。
         *
         * @param application 当前 application 上下文。
         */
        public Builder(Application application) {
            Objects.requireNonNull(application);
            this.application = application;
        }

        /**
         * 开启或关闭自动重试功能。
         *
         * @param enableAutoRetry 是否是开启自动重试
         * @return {@link Builder }
         */
        public Builder autoRetry(boolean enableAutoRetry) {
            // Writes a global flag immediately instead of storing it on the Builder, so the
            // setting applies even if init is never called.
            AdFlags.autoRetry.enabled = enableAutoRetry;
            return this;
        }

        public Application getApplication() {
            return application;
        }

        public String getEnv() {
            return env;
        }

        public List<String> getTestDeviceIds() {
            return testDeviceIds;
        }

        public boolean isDebuggable() {
            return debuggable;
        }

        public boolean isTotalSwitch() {
            return totalSwitch;
        }

        /**
         * 是否是 debug 调试模式，未设置环境时同时决定环境为 test 或 release。
         * 建议在测试阶段时改为 true，上线时务必设置为 false。
         *
         * @param debuggable 是否是 debug 模式
         * @return {@link Builder }
         */
        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            // Fills env only when none was set, so call order matters: setEnv after setDebuggable
            // overrides the derived value, while setDebuggable after setEnv leaves the given env
            // alone.
            if (env == null) {
                env = debuggable ? "test" : "release";
            }
            return this;
        }

        /**
         * 设置开发环境，测试时可设置为 debug，上线时务必设置为 release。
         *
         * @param env 测试时为 debug，上线时为 release
         * @return {@link Builder}
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * 设置测试设备。
         *
         * @param testDeviceIds 测试设备 androidId
         * @return {@link Builder}
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            // Stores the caller's list by reference; init keeps a read-only view of it when it is
            // non-empty.
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        /**
         * 全局控制开关。
         *
         * @param totalSwitch true：打开，false：关闭
         * @return {@link Builder}
         */
        public Builder setTotalSwitch(boolean totalSwitch) {
            this.totalSwitch = totalSwitch;
            return this;
        }
    }

}
