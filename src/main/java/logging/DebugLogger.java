package logging;

import com.yg.jni.JNIHelper;

/**
 * JNIHelper's event log under the name the banner engine uses.
 */
public class DebugLogger {
    public static void logEvent(String event) {
        JNIHelper.eventWithName(event);
    }
}
