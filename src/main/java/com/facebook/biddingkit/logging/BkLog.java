/*
 * Wraps Android logging: d without a throwable always goes to logcat, while both e methods first
 * store the message as an exception in a saved EventLog and write to logcat only in debug builds,
 * as d with a throwable does.
 */
package com.facebook.biddingkit.logging;

import android.util.Log;

public class BkLog {

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void e(String tag, String message, Throwable e) {
    EventLog eventLog = new EventLog();
    eventLog.addException(tag + ": " + message + StackTraceFormatter.format(e));
    eventLog.saveEvent();
    if (Logging.isDebugBuild()) {
      Log.e(tag, message, e);
    }
  }

  public static void d(String tag, String message, Throwable e) {
    if (Logging.isDebugBuild()) {
      Log.d(tag, message, e);
    }
  }

  public static void e(String tag, String message) {
    EventLog eventLog = new EventLog();
    eventLog.addException(tag + ": " + message);
    eventLog.saveEvent();
    if (Logging.isDebugBuild()) {
      Log.e(tag, message);
    }
  }
}
