package yf;

import com.yg.Local.LocalTools;

/**
 * LocalTools under the name the Firebase module uses.
 */
public class PreferenceStore {
    public static int getInt(String key) {
        return LocalTools.getLocalDataInt(key);
    }

    public static void putInt(String key, int value) {
        LocalTools.setLocalDataInt(key, value);
    }
}
