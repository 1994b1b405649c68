package dg;

import com.yg.jni.JNIHelper;

/**
 * JNIHelper under the name the Firebase module uses.
 */
public class DebugLog {
    /**
     * A debug build; the shipped app is not one.
     */
    public static boolean DEBUG = false;

    public static void log(String msg) {
        JNIHelper.eventWithName(msg);
    }
}
