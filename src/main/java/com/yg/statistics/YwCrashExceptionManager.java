/*
 * Installs itself as the process's default uncaught-exception handler on construction and keeps
 * the previous handler. On a crash it sends a "sys_event_crash" event with the time, message and
 * stack text, then saves the exit time and use duration. After a two-second sleep it passes the
 * exception to the previous handler, if there is one, and finally kills the process.
 */
package com.yg.statistics;

import android.content.Context;

import com.yg.statistics.utils.YwStatisticsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class YwCrashExceptionManager implements Thread.UncaughtExceptionHandler {

    public static final String CRASH_TIME_KEY = "crash_time";
    public static final String ERROR_KEY = "error";
    public static final String ERROR_STACK_KEY = "error_stack";

    Context mContext;

    private static YwCrashExceptionManager instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static final String TAG = "YwCrashExceptionManager";
    private DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");

    public static synchronized YwCrashExceptionManager getIntance() {
        if(instance == null){
            instance = new YwCrashExceptionManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext =  context;
    }

    /**
     * Private: reached only through getIntance, so registration happens once, when the singleton
     * is first created.
     */
    private YwCrashExceptionManager() {

        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }

        // keep the current default uncaught exception handler and register this one
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        try {
            // This branch runs when an exception is given or no previous handler exists. The else
            // branch (null exception with a previous handler) only saves exit data before
            // delegating.
            if(ex != null || mDefaultHandler ==null) {
                // Handle exception and save log (if any) ...
                handleException(t, ex);
                // Sleep 2 seconds
                Thread.sleep(2000);
                // Pass on exception
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(t, ex);
                }
            }else{
                saveAppExit();
                Thread.sleep(2000);
                mDefaultHandler.uncaughtException(t, ex);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (ex == null && mDefaultHandler == null) {
                saveAppExit();
            }
        }

        // end current app process
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached after delegation or an interrupt; the killProcess call above normally ends the
        // process before this line runs.
        System.exit(1);
    }

    /**
     * Returns false only for a null throwable, in which case nothing is logged.
     */
    private boolean handleException(Thread t, Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Save log
        saveCrashLog(ex);
        return true;
    }

    /**
     * saveAppExit sits in the same try, so it is skipped if building or sending the event throws.
     */
    private void saveCrashLog(Throwable ex) {
        String crash_time = formatter.format(System.currentTimeMillis());
        Map crash_json = new HashMap();

        try {
            crash_json.put(CRASH_TIME_KEY, crash_time);
            crash_json.put(ERROR_KEY, ex.toString());
            crash_json.put(ERROR_STACK_KEY, buildStackTraceFromException(ex));
            YwStatisticsEventManager.eventWithNameAndValue("sys_event_crash", crash_json);
            saveAppExit();
        }catch (Exception e) {
            e.printStackTrace();
        }

        crash_json.toString();
    }

    /**
     * Writes an exit time of 0 through YwStatisticsUtils and adds the elapsed use time to the
     * stored total.
     */
    public void saveAppExit() {

        YwStatisticsUtils.updateAppExitTime(0L);

        YwAppUseDurationManager.getIntance().saveAppUseDuration();
    }

    /**
     * Output is the throwable's text, then one " at " line per frame, then one level of cause in
     * the same form; deeper causes are not included. A null throwable yields null.
     */
    private String buildStackTraceFromException(Throwable e) {
        String stackTrace = null;
        if(e != null){
            stackTrace = e.toString() + "\n";
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                stackTrace = stackTrace + " at " + elements[i].toString() + "\n";
            }
            Throwable ourCause = e.getCause();
            if (ourCause != null) {
                elements = ourCause.getStackTrace();
                stackTrace = stackTrace + "Cased by: " + ourCause.toString() + "\n";
                for (int i = 0; i < elements.length; i++) {
                    stackTrace = stackTrace + " at " + elements[i].toString() + "\n";
                }
            }
        }
        return stackTrace;
    }

    /**
     * Creates the parent directory (one level only) and the file if absent, then writes the
     * content, appending or truncating as asked. Every I/O exception is silently ignored.
     */
    private void write(String fileName,String content, boolean append){
        File dest=new File("",fileName);
        if(!dest.getParentFile().exists())
        {
            dest.getParentFile().mkdir();
        }
        if(!dest.exists())
        {
            try
            {
                dest.createNewFile();
            }
            catch(IOException e)
            {
            }
        }
        BufferedWriter bf=null;
        try
        {
            bf=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dest,append)));
            bf.write(content);
        }
        catch(Exception e)
        {
        }
        finally
        {
            try
            {
                if(bf!=null)
                {
                    bf.flush();
                    bf.close();
                }
            }
            catch(IOException e)
            {
            }
        }
    }
}
