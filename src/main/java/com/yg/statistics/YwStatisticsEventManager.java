/*
 * Collects ad, custom, system and level events in two size-capped in-memory lists, and uploads
 * each list in batches over HTTP on a small background thread pool. The recording methods check
 * switches from the SDKConfig given to setSdkConfig, where a missing config enables everything.
 * Each recording method then appends under the list's own lock. The timer tasks run on the
 * main-thread Handler. Each tick snapshots a list and posts it as JSON on a pool thread, then
 * posts back to the main thread to remove the sent entries and clear an atomic running flag.
 * Uploads need init to have run and YwAnalyticsManager.connectSent to be true; appExit flushes,
 * then shuts down the pool after a delay and clears all state.
 */
package com.yg.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.config.LevelStatus;
import com.yg.statistics.config.SDKConfig;
import com.yg.statistics.model.AdEventParameter;
import com.yg.statistics.model.CustomEventInfo;
import com.yg.statistics.model.EventAdInfo;
import com.yg.statistics.model.EventName;
import com.yg.statistics.store.DataStore;
import com.yg.statistics.store.SharedPrefsStore;
import com.yg.statistics.utils.HttpConnection;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * 事件管理类
 */
public class YwStatisticsEventManager {

    private static final String TAG = "YzStatisticsEventManager";
    // 主线程Handler
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    // 是否已初始化
    private static boolean sIsInit = false;

    // 任务运行状态标志（原子布尔）
    private static final AtomicBoolean sIsAdTaskRunning = new AtomicBoolean(false);
    /**
     * Each flag lets only one upload per list be in flight. process*TaskList sets it with
     * compareAndSet, and it is cleared on the main thread once the request ends, or at once when
     * the preconditions or an empty snapshot stop the upload.
     */
    private static final AtomicBoolean sIsCustomTaskRunning = new AtomicBoolean(false);

    // 请求相关容器（线程安全）
    private static final Map<String, Long> sRequestProcessingQueue = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    /**
     * processQueue casts each value to EventName, replays it through the matching recording method
     * and then removes it. LinkedHashMap keeps insertion order, so events are replayed in the
     * order they were queued.
     */
    private static final Map<String, Object> sRequestQueue = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    private static final Map<String, Long> sRequestTimes = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    // 事件数据列表（线程安全）
    private static final List<EventAdInfo> sEventAdInfoList = Collections.synchronizedList(new ArrayList<EventAdInfo>());
    /**
     * Holds custom, system, heartbeat and level events together, so they all go to the same event
     * endpoint in one request.
     */
    private static final List<CustomEventInfo> sCustomEventInfoList = Collections.synchronizedList(new ArrayList<CustomEventInfo>());
    private static final List<EventAdInfo> sRecordEventList = Collections.synchronizedList(new ArrayList<EventAdInfo>());

    // 批量处理大小阈值
    private static final int BATCH_SIZE = 50;

    // 任务索引（用于批量处理）
    private static int sRequestAdTaskIndex = 0;
    /**
     * Set to the snapshot size when an upload starts and reset to 0 in the main-thread cleanup
     * after the request.
     */
    private static int sRequestEventTaskIndex = 0;

    // SDK配置和数据存储
    private static SDKConfig sSdkConfig = null;
    private static DataStore sDataStore = null;
    /**
     * The application context is stored rather than the caller's context, so this static field
     * does not hold on to an Activity.
     */
    private static Context sContext = null;

    // 请求阈值相关
    private static long sConnectThreshold = 30 * 1000L; // 连接请求阈值（30秒）
    /**
     * Both values are milliseconds and are compared with differences of System.currentTimeMillis
     * in requestIsProcessing.
     */
    private static long sRequestThreshold = 1000L;      // 普通请求阈值（1秒）

    // 关卡开始时间
    private static long sStartLevelTime = 0;

    // 线程池相关配置
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final long KEEP_ALIVE_TIME = 30;
    /**
     * When all 4 threads are busy and 100 tasks are already queued, DiscardOldestPolicy drops the
     * oldest queued task to make room instead of throwing RejectedExecutionException.
     */
    private static final int MAX_QUEUE_SIZE = 100;
    /**
     * Static, so thread names keep counting up (YwStatistics-1, -2, …) even across pools
     * re-created by getExecutor.
     */
    private static final AtomicInteger THREAD_ID = new AtomicInteger(1);

    // 线程池
    private static volatile ExecutorService sExecutor;

    /**
     * 应用退出
     */
    public static void appExit() {
        // submitFinalData only posts the uploads to the main thread. shutdownExecutor waits 5 s on
        // its own thread before shutting the pool down, which gives those posted uploads time to
        // start and submit their requests.
        submitFinalData();
        shutdownExecutor();
    }

    // 事件开关检查 --------------------------------------------------------------------------------
    /**
     * 检查是否启用广告事件
     */
    private static boolean checkEventAd() {
        // Treating a null config as enabled keeps events recorded before setSdkConfig, and the
        // other checks below follow the same rule.
        return sSdkConfig == null || sSdkConfig.IsEventAd();
    }

    /**
     * 检查是否启用自定义事件
     */
    private static boolean checkEventCustom() {
        return sSdkConfig == null || sSdkConfig.IsEventCustom();
    }

    /**
     * 检查是否启用心跳事件
     */
    private static boolean checkEventDuration() {
        // Governs the heartbeat event "sys_event_duration" and any key containing "sysytemKey".
        return sSdkConfig == null || sSdkConfig.IsEventHeartBeat();
    }

    /**
     * 检查是否启用关卡事件
     */
    private static boolean checkEventLevel() {
        return sSdkConfig == null || sSdkConfig.IsEventLevel();
    }

    /**
     * 检查是否启用系统事件
     */
    private static boolean checkSystemEventCustom() {
        // Read only by eventWithName, which processQueue also reaches for entries of type "0".
        return sSdkConfig == null || sSdkConfig.IsSystemEventCustom();
    }

    /**
     * 按事件名检查开关：系统键走心跳开关，其余走自定义事件开关
     * @param key 事件名
     */
    public static boolean checkEventCustom(String key) {
        // Once a config is set, key must be non-null because contains is called on it. Any key
        // containing the substring "sysytemKey" follows the heartbeat switch instead of the custom
        // one.
        if (sSdkConfig == null) {
            return true;
        }
        if (key.contains("sysytemKey")) {
            return sSdkConfig.IsEventHeartBeat();
        }
        return sSdkConfig.IsEventCustom();
    }

    // 广告事件上报 --------------------------------------------------------------------------------
    /**
     * 记录广告事件
     * @param type 广告类型
     * @param status 广告状态
     */
    public static void eventAd(AdType type, AdStatus status) {
        if (!checkEventAd()) {
            return;
        }
        // Locking the synchronized list's own monitor makes the size check, trim and add one step
        // relative to the uploader's snapshot and removal, which lock the same object.
        synchronized (sEventAdInfoList) {
            // Adding at size 500 gives 501. The next add sees 501 > 500, drops the 100 oldest to
            // leave 401, then adds to reach 402, so the list never holds more than 501 entries.
            if (sEventAdInfoList.size() > 500) {
                sEventAdInfoList.subList(0, 100).clear();
            }
            sEventAdInfoList.add(new EventAdInfo(type, status));
        }
    }

    /**
     * 记录带参数的广告事件
     * @param type 广告类型
     * @param status 广告状态
     * @param parameter 广告参数
     */
    public static void eventAdWithObj(AdType type, AdStatus status, AdEventParameter parameter) {
        // A null parameter drops the event without recording anything.
        if (checkEventAd() && parameter != null) {
            synchronized (sEventAdInfoList) {
                if (sEventAdInfoList.size() > 500) {
                    sEventAdInfoList.subList(0, 100).clear();
                }
                sEventAdInfoList.add(new EventAdInfo(type, status, parameter));
            }
        }
    }

    // 自定义事件上报 ------------------------------------------------------------------------------
    /**
     * 记录仅事件名称的自定义事件
     * @param eventName 事件名称
     */
    public static void eventGameWithName(String eventName) {
        // TextUtils.isEmpty is true for both null and "", so a missing name is ignored.
        if (checkEventCustom() && !TextUtils.isEmpty(eventName)) {
            synchronized (sCustomEventInfoList) {
                if (sCustomEventInfoList.size() > 500) {
                    sCustomEventInfoList.subList(0, 100).clear();
                }
                sCustomEventInfoList.add(new CustomEventInfo(eventName));
            }
        }
    }

    /**
     * 记录带字符串值的自定义事件
     * @param eventName 事件名称
     * @param eventValue 事件值
     */
    public static void eventWithNameAndValue(String eventName, String eventValue) {
        // Both the name and the value must be non-empty, otherwise nothing is recorded.
        if (checkEventCustom() && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventValue)) {
            synchronized (sCustomEventInfoList) {
                if (sCustomEventInfoList.size() > 500) {
                    sCustomEventInfoList.subList(0, 100).clear();
                }
                sCustomEventInfoList.add(new CustomEventInfo(eventName, eventValue));
            }
        }
    }

    /**
     * 记录带整数值的自定义事件
     * @param eventName 事件名称
     * @param eventValue 事件值
     */
    public static void eventWithNameAndValue(String eventName, int eventValue) {
        // eventName must be non-null because equals is called before the empty check.
        // "sys_event_duration" follows the heartbeat switch and every other name follows the
        // custom switch.
        if ((eventName.equals("sys_event_duration")) && checkEventDuration() ||    // 心跳事件
            (!(eventName.equals("sys_event_duration")) && checkEventCustom())) {   // 其他自定义事件
            if (!TextUtils.isEmpty(eventName)) {
                synchronized (sCustomEventInfoList) {
                    if (sCustomEventInfoList.size() > 500) {
                        sCustomEventInfoList.subList(0, 100).clear();
                    }
                    sCustomEventInfoList.add(new CustomEventInfo(eventName, eventValue));
                }
            }
        }
    }

    /**
     * 记录带Map值的自定义事件
     * @param eventName 事件名称
     * @param eventValue Map值
     */
    public static void eventWithNameAndValue(String eventName, Map eventValue) {
        // Takes a raw Map. A null map or an empty name is ignored.
        if (checkEventCustom() && !TextUtils.isEmpty(eventName) && eventValue != null) {
            synchronized (sCustomEventInfoList) {
                if (sCustomEventInfoList.size() > 500) {
                    sCustomEventInfoList.subList(0, 100).clear();
                }
                sCustomEventInfoList.add(new CustomEventInfo(eventName, eventValue));
            }
        }
    }

    /**
     * 记录仅事件名称的系统自定义事件
     * @param eventName 事件名称
     */
    public static void eventWithName(String eventName) {
        // Uses the system-event switch rather than the custom switch, even though it builds the
        // same kind of entry as eventGameWithName.
        if (checkSystemEventCustom() && !TextUtils.isEmpty(eventName)) {
            synchronized (sCustomEventInfoList) {
                if (sCustomEventInfoList.size() > 500) {
                    sCustomEventInfoList.subList(0, 100).clear();
                }
                sCustomEventInfoList.add(new CustomEventInfo(eventName));
            }
        }
    }

    // 关卡事件上报 --------------------------------------------------------------------------------
    /**
     * 记录关卡事件
     * @param level 关卡号
     * @param status 关卡状态
     */
    public static void eventLevel(int level, LevelStatus status) {
        if (!checkEventLevel()) {
            return;
        }

        // One start time is shared by every level and by both eventLevel overloads, so any START
        // resets the timer.
        long currentTime = System.currentTimeMillis();
        long levelTime = 0L;

        if (status == LevelStatus.START) {
            sStartLevelTime = currentTime;
        } else {
            // Elapsed whole seconds since the last START, using integer division. For example,
            // START at 10000 ms and a later status at 75500 ms gives 65500 / 1000 = 65. START
            // itself is recorded with a time of 0.
            levelTime = (currentTime - sStartLevelTime) / 1000;
        }

        synchronized (sCustomEventInfoList) {
            if (sCustomEventInfoList.size() > 500) {
                sCustomEventInfoList.subList(0, 100).clear();
            }
            sCustomEventInfoList.add(new CustomEventInfo(level, status, levelTime));
        }
    }

    /**
     * 记录带附加信息的关卡事件
     * @param level 关卡号
     * @param status 关卡状态
     * @param extra 附加信息
     */
    public static void eventLevel(int level, LevelStatus status, String extra) {
        // Same timing as the overload above. The extra string is only passed into the
        // CustomEventInfo entry.
        if (!checkEventLevel()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long levelTime = 0L;

        if (status == LevelStatus.START) {
            sStartLevelTime = currentTime;
        } else {
            levelTime = (currentTime - sStartLevelTime) / 1000;
        }

        synchronized (sCustomEventInfoList) {
            if (sCustomEventInfoList.size() > 500) {
                sCustomEventInfoList.subList(0, 100).clear();
            }
            sCustomEventInfoList.add(new CustomEventInfo(level, status, levelTime, extra));
        }
    }

    // 线程池管理 ----------------------------------------------------------------------------------
    /**
     * 获取线程池，不可用时重新创建
     */
    private static ExecutorService getExecutor() {
        // Double-checked creation on the volatile field, so only one pool is built under the class
        // lock. A pool that was shut down is replaced, which lets uploads work again after
        // shutdownExecutor.
        if (sExecutor == null || sExecutor.isShutdown() || sExecutor.isTerminated()) {
            synchronized (YwStatisticsEventManager.class) {
                if (sExecutor == null || sExecutor.isShutdown() || sExecutor.isTerminated()) {
                    // Starts with 2 core threads, grows to 4 only once the queue of 100 is full,
                    // and lets idle extra threads end after 30 s.
                    sExecutor = new ThreadPoolExecutor(
                            CORE_POOL_SIZE,
                            MAX_POOL_SIZE,
                            KEEP_ALIVE_TIME,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    Thread thread = new Thread(r, "YwStatistics-" + THREAD_ID.getAndIncrement());
                                    // Daemon threads do not keep the process alive while waiting
                                    // for a request.
                                    thread.setDaemon(true);
                                    return thread;
                                }
                            },
                            new ThreadPoolExecutor.DiscardOldestPolicy()
                    );
                }
            }
        }
        return sExecutor;
    }

    /**
     * 初始化统计管理器
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // Repeat calls are ignored. A null context leaves sIsInit false, so the process*TaskList
        // methods keep returning without uploading.
        if (sIsInit) return;
        if (context == null) return;

        sContext = context.getApplicationContext();
        // The store is created here but is not read by any method in this class.
        sDataStore = new SharedPrefsStore(sContext);
        sIsInit = true;
    }

    /**
     * 初始化自定义事件定时任务（定时上报）
     */
    public static void initCustomEventTimeTask() {
        // setSdkConfig must come first; without a config nothing is scheduled. Calling this twice
        // starts two independent chains.
        if (sSdkConfig == null) return;

        // Uses EventAdTime, the same interval as the ad task, in milliseconds because postDelayed
        // takes milliseconds.
        final long interval = sSdkConfig.EventAdTime();
        Runnable heartbeatTask = new Runnable() {
            @Override
            public void run() {
                // 每隔指定间隔处理数据
                synchronized (sCustomEventInfoList) {
                    if (!sCustomEventInfoList.isEmpty()) {
                        // Runs while holding the list lock. The snapshot inside takes the same
                        // monitor again, which is allowed because Java locks are reentrant on one
                        // thread.
                        processEventTaskList();
                    }
                }
                // Each run re-posts itself, so the task repeats until the handler's callbacks are
                // removed in shutdownExecutor.
                sMainHandler.postDelayed(this, interval);

                // 批量处理优化
                synchronized (sCustomEventInfoList) {
                    // If the first call above submitted a request, the running flag is already
                    // set, so this call returns at compareAndSet without starting a second upload.
                    if (sCustomEventInfoList.size() >= BATCH_SIZE) {
                        processEventTaskList();
                    }
                }
            }
        };
        // The first run is posted at once and later runs follow the interval.
        sMainHandler.post(heartbeatTask);
    }

    /**
     * 初始化广告事件定时任务（定时上报）
     */
    public static void initEventAdTimeTask() {
        if (sSdkConfig == null) return;

        // Same scheduling as initCustomEventTimeTask, driven by the same EventAdTime value.
        final long interval = sSdkConfig.EventAdTime();
        Runnable adTask = new Runnable() {
            @Override
            public void run() {
                // 每隔指定间隔处理数据
                synchronized (sEventAdInfoList) {
                    if (!sEventAdInfoList.isEmpty()) {
                        processAdTaskList();
                    }
                }
                // Rescheduling happens before the batch check, so the chain continues even if an
                // upload throws.
                sMainHandler.postDelayed(this, interval);

                // 批量处理优化
                synchronized (sEventAdInfoList) {
                    // Like the custom task, this only starts an upload when no request is in
                    // flight.
                    if (sEventAdInfoList.size() >= BATCH_SIZE) {
                        processAdTaskList();
                    }
                }
            }
        };
        // The first run is posted at once on the main thread.
        sMainHandler.post(adTask);
    }

    /**
     * 处理广告任务列表（上报广告事件）
     */
    private static void processAdTaskList() {
        // Until init has run and the connect flag is true, events stay in the list and wait for a
        // later tick.
        if (!sIsInit || !YwAnalyticsManager.connectSent.get()) {
            sIsAdTaskRunning.set(false);
            return;
        }
        // 使用原子操作避免重复提交
        if (!sIsAdTaskRunning.compareAndSet(false, true)) return;

        final List<EventAdInfo> taskList;
        synchronized (sEventAdInfoList) {
            // The copy lets the request build JSON from a fixed list while recording threads keep
            // adding to the live one.
            taskList = new ArrayList<>(sEventAdInfoList);
            sRequestAdTaskIndex = taskList.size();
        }

        if (taskList.isEmpty()) {
            sIsAdTaskRunning.set(false);
            return;
        }

        // May create a fresh pool if shutdownExecutor has already shut the old one down.
        ExecutorService executor = getExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 使用原子布尔类型确保在回调中可见
                final AtomicBoolean sendSuccess = new AtomicBoolean(false);
                try {
                    // 生成Base64编码的Authorization头
                    String authStr = "Basic " + Base64.encodeToString(
                            YwStatisticsUtils.appId.getBytes(), Base64.NO_WRAP);
                    // The app id is Base64 encoded with NO_WRAP so the header value has no
                    // trailing newline.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", authStr);

                    // 构建请求参数
                    Map<String, Object> data = YwAnalyticsManager.getStaticParams();
                    JSONArray datasArray = new JSONArray();
                    for (EventAdInfo info : taskList) {
                        datasArray.put(info.toJsonData());
                    }
                    data.put("ad_data", datasArray);

                    // 发起HTTP请求
                    String url = YwStatisticsUtils.getReportDomain() + "ae/ad";
                    HttpConnection http = new HttpConnection();
                    // A false result or any exception counts as failure, which leaves every
                    // snapshot entry in the list to be resent on a later tick.
                    boolean success = http.connect(url, data, headers);
                    sendSuccess.set(success);// 使用set方法更新状态

                } catch (Exception e) {
                    sendSuccess.set(false);
                } finally {
                    // 无论成功失败，都在主线程执行清理操作
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 仅在上报成功后移除已处理的数据
                            if (sendSuccess.get()) {
                                synchronized (sEventAdInfoList) {
                                    // The nested scan compares up to snapshot size times list size
                                    // entries, at most about 501 × 501.
                                    for (int i = 0; i < taskList.size(); i++) {
                                        if (sEventAdInfoList.isEmpty()) break;
                                        // On success, drop each sent entry that is still held,
                                        // matched by identity. Events added after the snapshot stay
                                        // queued for the next cycle. The loop stops early if the
                                        // list was emptied in the meantime, for example by
                                        // shutdown.
                                        for (int j = 0; j < sEventAdInfoList.size(); j++) {
                                            if (sEventAdInfoList.get(j) == taskList.get(i)) {
                                                sEventAdInfoList.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // 重置状态，允许新任务提交
                            sIsAdTaskRunning.set(false);
                            // Runs after both success and failure, so the next tick can start a
                            // new upload.
                            sRequestAdTaskIndex = 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理自定义事件任务列表（上报自定义事件）
     */
    private static void processEventTaskList() {
        // Same gate as processAdTaskList: without init and the connect flag, custom events stay
        // queued.
        if (!sIsInit || !YwAnalyticsManager.connectSent.get()) {
            sIsCustomTaskRunning.set(false);
            return;
        }
        if (!sIsCustomTaskRunning.compareAndSet(false, true)) return;

        final List<CustomEventInfo> taskList;
        synchronized (sCustomEventInfoList) {
            // A fixed copy is sent while new events keep arriving in the live list.
            taskList = new ArrayList<>(sCustomEventInfoList);
            sRequestEventTaskIndex = taskList.size();
        }

        if (taskList.isEmpty()) {
            sIsCustomTaskRunning.set(false);
            return;
        }

        ExecutorService executor = getExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 使用原子布尔类型确保在回调中可见
                final AtomicBoolean sendSuccess = new AtomicBoolean(false);
                try {
                    // 生成Base64编码的Authorization头
                    String authStr = "Basic " + Base64.encodeToString(
                            YwStatisticsUtils.appId.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", authStr);

                    // 构建请求参数
                    Map<String, Object> data = YwAnalyticsManager.getStaticParams();
                    JSONArray datasArray = new JSONArray();
                    for (CustomEventInfo info : taskList) {
                        datasArray.put(info.toJsonData());
                    }
                    data.put("datas", datasArray);

                    // 发起HTTP请求
                    String url = YwStatisticsUtils.getReportDomain() + "ae/v2/event";
                    // Custom events are posted to a different path from ad events on the same
                    // report domain.
                    HttpConnection http = new HttpConnection();
                    boolean success = http.connect(url, data, headers);
                    sendSuccess.set(success);// 使用set方法更新状态

                } catch (Exception e) {
                    // On failure nothing is removed, so the whole snapshot is retried on the next
                    // tick.
                    sendSuccess.set(false);
                } finally {
                    // 无论成功失败，都在主线程执行清理操作
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 仅在上报成功后移除已处理的数据
                            if (sendSuccess.get()) {
                                synchronized (sCustomEventInfoList) {
                                    for (int i = 0; i < taskList.size(); i++) {
                                        if (sCustomEventInfoList.isEmpty()) break;
                                        // On success, drop each sent entry that is still held,
                                        // matched by identity. Events added after the snapshot stay
                                        // queued. The loop stops early if the list was emptied in
                                        // the meantime.
                                        for (int j = 0; j < sCustomEventInfoList.size(); j++) {
                                            if (sCustomEventInfoList.get(j) == taskList.get(i)) {
                                                sCustomEventInfoList.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // 重置状态，允许新任务提交
                            sIsCustomTaskRunning.set(false);
                            // Reset on both outcomes so the next tick or submitFinalData can
                            // upload again.
                            sRequestEventTaskIndex = 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理请求队列中的待上报事件
     */
    public static void processQueue() {
        // Holds the queue lock for the whole replay. Each recording method still applies its own
        // switch check, so a disabled kind of event is consumed without being recorded.
        synchronized (sRequestQueue) {
            if (!sRequestQueue.isEmpty()) {
                Iterator<Map.Entry<String, Object>> iterator = sRequestQueue.entrySet().iterator();
                while (iterator.hasNext()) {
                    try {
                        // An exception here or in dispatch, such as a value that is not an
                        // EventName, skips the remove below. That entry stays queued and is tried
                        // again on the next call.
                        EventName event = (EventName) iterator.next().getValue();
                        switch (event.getType()) {
                            case "0":                    // 无值名称事件
                                eventWithName(event.getName());
                                break;
                            case "string":               // 字符串值事件
                                eventWithNameAndValue(event.getName(), event.getValue());
                                break;
                            case "int":                  // 整型值事件
                                eventWithNameAndValue(event.getName(), event.getIntValue());
                                break;
                            case "json":                 // 对象值事件
                                eventWithNameAndValue(event.getName(), event.getObjValue());
                                break;
                            case "eventAd":              // 广告事件
                                eventAd(event.getAdType(), event.getAdStatus());
                                break;
                            case "eventAdWithObjValue":  // 带参数广告事件
                                eventAdWithObj(event.getAdType(), event.getAdStatus(), event.getAdEventParameter());
                                break;
                            case "eventLevel":           // 关卡事件
                                // Replays through the overload without extra info, which also
                                // restarts or reads the shared level timer at replay time.
                                eventLevel(event.getLevelNum(), event.getLevelStatus());
                                break;
                            default:
                                // An unknown type is still removed below, so it is dropped without
                                // being recorded.
                                break;
                        }
                        // Removal happens only after dispatch returned normally.
                        iterator.remove();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 处理关闭统计（提交最终数据）
     */
    public static void submitFinalData() {
        // 应用退出时，立即上报所有剩余数据
        sMainHandler.post(new Runnable() {
            // Posted to the main thread so it runs in order with the cleanup callbacks. If an
            // upload is already in flight, the running flag makes this call return without
            // sending.
            @Override
            public void run() {
                processAdTaskList();
            }
        });
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                processEventTaskList();
            }
        });
    }

    /**
     * 检查请求是否正在处理中（防重复请求）
     * @param key 请求唯一标识
     * @return 是否处理中
     */
    public static boolean requestIsProcessing(String key) {
        // The first call for a key stores the time and returns false, and stored keys stay in the
        // map until shutdownExecutor clears it.
        synchronized (sRequestProcessingQueue) {
            // 如果请求不在队列中，添加并返回false
            if (!sRequestProcessingQueue.containsKey(key)) {
                sRequestProcessingQueue.put(key, System.currentTimeMillis());
                return false;
            }

            // 检查时间阈值
            long startTime = sRequestProcessingQueue.get(key);
            long currentTime = System.currentTimeMillis();
            // The key "connect" is guarded for 30 s, every other key for 1 s. For example, a
            // repeat "connect" call 10 s after the first returns true. After 30 s a new start time
            // is stored and false is returned, so the guard applies again from that call.
            long threshold = key.equals("connect") ? sConnectThreshold : sRequestThreshold;

            if (currentTime - startTime < threshold) {
                return true; // 仍在处理中
            } else {
                sRequestProcessingQueue.put(key, currentTime);
                return false;
            }
        }
    }

    /**
     * 设置SDK配置
     * @param config SDK配置对象
     */
    public static void setSdkConfig(SDKConfig config) {
        // A null config re-enables every switch. The timer tasks read their interval only when
        // they are started, so a later config does not change a running schedule.
        sSdkConfig = config;
    }

    public static void shutdownExecutor() {
        // Runs on its own thread so the caller is not blocked for up to 5 + 3 seconds.
        new Thread(() -> {
            try {
                // 等待当前任务完成
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            // The pool gets 3 s to finish running tasks after shutdown, then shutdownNow
            // interrupts whatever is left.
            if (sExecutor != null && !sExecutor.isShutdown()) {
                sExecutor.shutdown();
                try {
                    if (!sExecutor.awaitTermination(3, TimeUnit.SECONDS)) {
                        sExecutor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    sExecutor.shutdownNow();
                }
                // Clearing the field makes getExecutor build a new pool on the next upload.
                sExecutor = null;
            }

            // 清理其他资源
            synchronized (sEventAdInfoList) {
                sEventAdInfoList.clear();
            }
            synchronized (sCustomEventInfoList) {
                sCustomEventInfoList.clear();
            }
            sRequestQueue.clear();
            sRequestProcessingQueue.clear();
            sRequestTimes.clear();
            // Removes every pending callback on the main Handler, including both timer chains, so
            // initCustomEventTimeTask and initEventAdTimeTask must be called again to resume
            // periodic uploads.
            sMainHandler.removeCallbacksAndMessages(null);
        }, "YwShutdownExecutorThread").start();
    }
}
