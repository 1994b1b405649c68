/*
 * Supplies the channel name from encrypted preferences, cached in memory. getChannel() returns
 * only the stored value, possibly null, while getChannel(TrackerChannel) falls back to the
 * initializer's default channel when nothing is stored.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

@Keep
public class ChannelHelper {

    private static final boolean DEBUG = false;
    private static String cacheChannel;
    private static final String TAG = "ChannelHelper";
    private static final String SP_KEY_CHANNEL = "sp.key.channel";

    public static String getChannel() {
        return readCacheChannel();
    }

    public static String getChannel(TrackerChannel channel) {
        return readOrCreateChannelSafely(channel);
    }

    private static String getDefaultChannel() {
        return GameCoreInitializer.get().channel;
    }

    private static String readOrCreateChannelSafely(TrackerChannel channel) {
        lockSafeCheck();
        return readOrCreateChannel(channel);
    }

    /**
     * Throws if the caller already holds the ChannelHelper class lock, that is, when this path is
     * entered again from inside one of its own synchronized methods.
     */
    private static void lockSafeCheck() {
        if (Thread.holdsLock(ChannelHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
    }

    private static synchronized String readCacheChannel() {
        // An empty cache forces a preference read on every call until a non-empty channel has been
        // stored.
        if (TextUtils.isEmpty(cacheChannel)) {
            cacheChannel = EncryptSP.getString(SP_KEY_CHANNEL, null);
        }

        return cacheChannel;
    }

    private static synchronized String readOrCreateChannel(TrackerChannel channel) {
        String cache = readCacheChannel();
        if (TextUtils.isEmpty(cache)) {
            // The fallback calls GameCoreInitializer.get, so before init this throws instead of
            // returning.
            String defaultChannel = getDefaultChannel();
            return defaultChannel;
        } else {
            GameSDKUtils.LOG.i("Get Channel from storage is " + cache);
            return cache;
        }
    }
}
