// Stand-in for the Bigo ads SDK: init, consent, and the load every loader and banner runs (posted on the main looper).
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;

public class BigoAdSdk {
    /** Set by tests only: init ends uninitialized, or every load ends in an error. */
    public static boolean failInit;
    public static boolean failLoads;
    /** What the stand-in network bids for each ad it fills. */
    public static double bidPrice = 0.5;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ConsentOptions, Boolean> CONSENT = new EnumMap<>(ConsentOptions.class);
    private static boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        CONSENT.put(option, consent);
    }

    public static Boolean getUserConsent(ConsentOptions option) {
        return CONSENT.get(option);
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        MAIN.post(() -> {
            initialized = !failInit && !TextUtils.isEmpty(config.getAppId());
            listener.onInitialized();
        });
    }

    /** Answers a load for slotId with a new ad, or with an error when the SDK is not up or tests made loads fail. */
    public static <T> void load(String slotId, AdLoadListener<T> listener, Function<String, T> newAd) {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!initialized) {
                listener.onError(new AdError(1000, "sdk not initialized"));
            } else if (failLoads || TextUtils.isEmpty(slotId)) {
                listener.onError(new AdError(1001, "no fill"));
            } else {
                listener.onAdLoaded(newAd.apply(slotId));
            }
        });
    }
}
