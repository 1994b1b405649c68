/*
 * Static logging facade with debug, info, warn and error calls, each in a message-only form and a
 * tag-plus-message form. The message-only forms capture a stack trace so the private printer can
 * find the calling method and line. All of that work is gated by the static isDebug flag, which
 * starts false.
 */
package com.yg.statistics.utils;

public class LogUtils {
    /**
     * Level codes handed to printLog; by value, debug is 1, info 2, warn 3 and error 4.
     */
    private static final int V_DEBUG = 0x1;
    private static final int V_ERROR = 0x4;
    private static final int V_INFO = 0x2;
    private static final int V_WARN = 0x3;
    public static boolean isDebug;
    private static boolean isSaveLog;

    static {
        LogUtils.isDebug = false;
        LogUtils.isSaveLog = false;
    }

    public static void d(final String msg) {
        // The Throwable is created here, so frame 0 of its trace is this method and frame 1 is the
        // code that called it, which printLog inspects.
        printLog(new Throwable().getStackTrace(), msg, V_DEBUG);
    }

    public static void e(final String msg) {
        printLog(new Throwable().getStackTrace(), msg, V_ERROR);
    }

    public static void i(final String msg) {
        printLog(new Throwable().getStackTrace(), msg, V_INFO);
    }

    private static void printLog(final String tag, final String msg, final int level) {
    }

    private static void printLog(final StackTraceElement[] stackTrace, final String msg, final int level) {
        try {
            if (LogUtils.isDebug) {
                // Index 1 is the frame of whoever called d, i, w or e, because index 0 is that
                // wrapper itself.
                final StackTraceElement stackTraceElement = stackTrace[1];
                final String methodName = stackTraceElement.getMethodName();
                final int lineNumber = stackTraceElement.getLineNumber();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void w(final String msg) {
        printLog(new Throwable().getStackTrace(), msg, V_WARN);
    }

    public static void d(final String tag, final String msg) {
        printLog(tag, msg, V_DEBUG);
    }

    public static void e(final String tag, final String msg) {
        printLog(tag, msg, V_ERROR);
    }

    public static void e(final String tag, final String msg, final Exception ex) {
        printLog(tag, msg, V_ERROR);
        // The exception trace goes to standard error whatever isDebug holds.
        ex.printStackTrace();
    }

    public static void i(final String tag, final String msg) {
        printLog(tag, msg, V_INFO);
    }

    public static void w(final String tag, final String msg) {
        printLog(tag, msg, V_WARN);
    }
}
