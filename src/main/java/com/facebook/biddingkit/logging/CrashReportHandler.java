/*
 * Chains into the default uncaught-exception handler, reporting crashes whose stack trace mentions
 * com.facebook.biddingkit through BkLog.e before passing every crash on to the handler it
 * replaced.
 */
package com.facebook.biddingkit.logging;

import android.text.TextUtils;

class CrashReportHandler implements Thread.UncaughtExceptionHandler {
  private final Thread.UncaughtExceptionHandler previousHandler;

  public CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler) {
    this.previousHandler = previousHandler;
  }

  private void delegateException(Thread thread, Throwable throwable) {
    if (previousHandler != null) {
      previousHandler.uncaughtException(thread, throwable);
    } else {
      // fatal crash: kill the process
      killProcess();
    }
  }

  static void install() {
    // Captures the current default before replacing it, so calling install twice wraps the first
    // wrapper too.
    Thread.setDefaultUncaughtExceptionHandler(
        new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()));
  }

  private static void killProcess() {
    try {
      android.os.Process.killProcess(android.os.Process.myPid());
    } catch (Throwable e) {
      // nop
    }

    try {
      // Exit code 10 is used only if killProcess did not end the process.
      System.exit(10);
    } catch (Throwable e) {
      // nop
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    // Errors while formatting or logging are swallowed so the crash is always delegated.
    try {
      final String stackTrace = StackTraceFormatter.format(throwable);
      if (!TextUtils.isEmpty(stackTrace) && stackTrace.contains("com.facebook.biddingkit")) {
        BkLog.e("CrashReportHandler", stackTrace);
      }
    } catch (Exception ex) {
      // ignore
    }
    delegateException(thread, throwable);
  }
}
