/*
 * Static helpers for choosing a thread. One Handler on the main looper runs and delays main-thread
 * work, and one fixed thread pool runs background work. The runOn methods run the code at once
 * when the caller is already on a suitable thread, and queue it otherwise. clear drops every
 * pending main-thread post and shuts the pool down for good.
 */
package com.yg.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandlerHelper {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    // 创建一个基于线程池的后台线程池
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    private HandlerHelper() {}

    public static void clear() {
        // A null token removes every pending runnable and message on the main Handler, not only
        // those posted here.
        MAIN_HANDLER.removeCallbacksAndMessages(null);
        shutdownBackgroundExecutor();
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postBackground(Runnable runnable) {
        // After clear or shutdownBackgroundExecutor, the default policy of the fixed pool rejects
        // new submissions with an exception.
        BACKGROUND_EXECUTOR.submit(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * 判断是否在后台线程，如果在后台则使用后台线程池运行代码
     *
     * @param runnable 要运行的代码块
     */
    public static void runOnBackgroundThread(Runnable runnable) {
        // Any thread other than main, including one with no looper, runs the code inline on the
        // caller's thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 当前运行在后台线程中，直接运行代码
            runnable.run();
        } else {
            // 当前运行在主线程中，使用后台线程池运行代码
            postBackground(runnable);
        }
    }

    /**
     * 判断是否在主线程，如果在主线程则直接运行代码，否则使用主线程 Handler 运行代码
     *
     * @param runnable 要运行的代码块
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the code runs synchronously before this returns; otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前运行在主线程中，直接运行代码
            runnable.run();
        } else {
            // 当前运行在后台线程中，使用主线程 Handler 运行代码
            post(runnable);
        }
    }

    /**
     * 关闭后台线程池 在不再需要执行任务时应当关闭线程池来释放资源
     */
    public static void shutdownBackgroundExecutor() {

        ExecutorService backgroundExecutor = BACKGROUND_EXECUTOR;
        if (backgroundExecutor != null && !backgroundExecutor.isShutdown()) {
            // shutdownNow also interrupts running tasks and discards queued ones.
            backgroundExecutor.shutdownNow(); // 关闭线程池
        }
    }

}
