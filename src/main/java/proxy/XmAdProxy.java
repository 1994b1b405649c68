/*
 * Implements the MAX adapter's load, show, render and eCPM calls on the Columbus SDK for
 * interstitial, rewarded, native and native-interstitial ads through one shared instance. Every
 * load goes through loadWithBid, which fetches a bid on a background thread and hands the tag id,
 * a rebuilt bid string and the derived eCPM to a per-format loader on the main thread. Each format
 * keeps its latest ad, the MAX listener most recently stored by a load or show, and its bid eCPM;
 * SDK callbacks read the listener field, so they reach whichever caller set it last.
 */
package proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.XiaomiUtil;
import com.applovin.mediation.XmAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdChoicesView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import constants.AdType;
import helper.AdSdkHelper;
import res.Layouts;
import res.ViewIds;

/**
 * The Xiaomi (Columbus) adapter's interstitial, rewarded, native and native-interstitial ads. A
 * load first asks the bid server for the unit's price (eCPM = price / 100), loads the ad with that
 * bid, and reports it loaded only when the price reaches the placement's floor (ecpm × ecpmRatio,
 * or any price with forceFill). The impression sends the win notice and the revenue.
 */
public class XmAdProxy {
    /**
     * Single shared instance; all fields below are shared by every caller.
     */
    private static final XmAdProxy instance = new XmAdProxy();
    /**
     * Bound to the main looper so bid results are applied and ads created on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InterstitialAd interstitialAd;
    /**
     * Listener fields are rewritten by load and show; the SDK callbacks read them at call time,
     * not the listener a load started with.
     */
    private MaxInterstitialAdapterListener interListener;
    /**
     * eCPM fields hold the bid-derived value of the latest load, returned by the getters only
     * while its ad is loaded.
     */
    private double interEcpm;
    private RewardedVideoAd rewardedAd;
    private MaxRewardedAdapterListener rewardListener;
    private double rewardEcpm;
    private NativeAd nativeAd;
    private MaxNativeAdAdapterListener nativeListener;
    private double nativeEcpm;
    private NativeAd nativeInterAd;
    private MaxInterstitialAdapterListener nativeInterListener;
    private double nativeInterEcpm;
    private View nativeInterView;

    public static XmAdProxy getInstance() {
        return instance;
    }

    private interface BidLoad {
        /**
         * Receives the tag id, the JSON bid string to set on the ad, and the eCPM in the price /
         * 100 scale.
         */
        void load(String tagId, String bid, double ecpm);
    }

    /**
     * Fetches the bid off the main thread, then loads with it on the main thread; no bid is no fill.
     */
    private void loadWithBid(Activity activity, MaxAdapterResponseParameters parameters, BidLoad load, Runnable noFill) {
        Bundle params = parameters.getCustomParameters();
        // The Columbus tag id is the custom parameter "id"; without it no bid is requested and the
        // load ends as no fill.
        String tagId = params.getString("id");
        // A new thread per load keeps the bid request off the caller's thread.
        new Thread(() -> {
            JSONObject bid = tagId == null ? null : XiaomiUtil.getBidId(activity, tagId);
            mainHandler.post(() -> {
                try {
                    if (bid == null) {
                        noFill.run();
                        return;
                    }
                    // The server's payload may arrive as "payLoad" or "payload"; either is read
                    // and written back under "payload".
                    String payload = bid.has("payLoad") ? bid.getString("payLoad") : bid.getString("payload");
                    String bidInfo = new JSONObject().put("bidToken", bid.getString("bidToken")).put("payload", payload).toString();
                    // Price 250 gives eCPM 2.5; a missing bidToken, payload or price throws
                    // JSONException and ends in noFill.
                    load.load(tagId, bidInfo, bid.getDouble("price") / 100.0d);
                } catch (JSONException e) {
                    noFill.run();
                }
            });
        }).start();
    }

    /**
     * The win notice at the ad's price, and the revenue of one impression (eCPM / 1000, in USD).
     */
    private static void impression(String tagId, double ecpm, AdType type) {
        XiaomiUtil.callBackBidResult(tagId, 1, ecpm, 0.0d);
        // The tag's cached bid is dropped once the impression is logged.
        XiaomiUtil.removeBidCache(tagId);
        XmAdapter.reportRevenue(tagId, ecpm, type, false);
    }

    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Stored before the bid fetch; the no-fill path below uses the argument directly, while
        // SDK callbacks use this field.
        interListener = listener;
        loadWithBid(activity, parameters, (tagId, bid, ecpm) -> {
            // Each bid creates a new InterstitialAd, replacing the previous one along with its
            // eCPM.
            interstitialAd = new InterstitialAd(activity, tagId);
            interEcpm = ecpm;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onAdLoaded() {
                    // The ready flag is raised before the floor check, so a rejected ad still
                    // marks it ready.
                    AdSdkHelper.interstitialAdReady.set(true);
                    // The floor comes from the load's own parameters, compared against this bid's
                    // eCPM.
                    if (XmAdapter.checkEcpm(ecpm, XmAdapter.initCustomParameter(parameters))) interListener.onInterstitialAdLoaded();
                    else interListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onLoggingImpression() {
                    AdSdkHelper.interstitialAdReady.set(false);
                    // The win notice and revenue go out before MAX hears of the display.
                    impression(tagId, ecpm, AdType.INTERSTITIAL);
                    interListener.onInterstitialAdDisplayed();
                }

                public void onAdError(InterstitialAdError error) {
                    // Any Columbus error maps to NO_FILL, without its details.
                    interListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onAdClicked() {
                    interListener.onInterstitialAdClicked();
                }

                public void onAdClosed() {
                    interListener.onInterstitialAdHidden();
                }
            });
            // The bid string is attached before loadAd starts the request.
            interstitialAd.setBid(bid);
            interstitialAd.loadAd();
        }, () -> listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL));
    }

    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Replaces the stored listener even when nothing can be shown.
        interListener = listener;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) interstitialAd.show();
        else listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }

    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        // Same flow as the interstitial with a RewardedVideoAd; its show callback is onAdShow and
        // its dismissal onAdDismissed.
        rewardListener = listener;
        loadWithBid(activity, parameters, (tagId, bid, ecpm) -> {
            rewardedAd = new RewardedVideoAd(activity, tagId);
            rewardEcpm = ecpm;
            rewardedAd.setAdListener(new com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.AdListener() {
                public void onAdLoaded() {
                    AdSdkHelper.rewardAdReady.set(true);
                    if (XmAdapter.checkEcpm(ecpm, XmAdapter.initCustomParameter(parameters))) rewardListener.onRewardedAdLoaded();
                    else rewardListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onAdShow() {
                    AdSdkHelper.rewardAdReady.set(false);
                    // Revenue for a rewarded ad is reported when it shows.
                    impression(tagId, ecpm, AdType.REWARD_VIDEO);
                    rewardListener.onRewardedAdDisplayed();
                }

                public void onAdError(String error) {
                    rewardListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onAdClick() {
                    rewardListener.onRewardedAdClicked();
                }

                public void onReward() {
                    // The reward carries MAX's default values; Columbus's onReward passes no
                    // amount.
                    rewardListener.onUserRewarded(MaxReward.createDefault());
                }

                public void onAdDismissed() {
                    rewardListener.onRewardedAdHidden();
                }
            });
            rewardedAd.setBid(bid);
            rewardedAd.loadAd();
        }, () -> listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL));
    }

    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        rewardListener = listener;
        if (rewardedAd != null && rewardedAd.isAdLoaded()) rewardedAd.show();
        else listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }

    /**
     * A native ad that passes reports loaded without an ad object; renderNativeAd hands it to MAX.
     */
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        nativeListener = listener;
        loadWithBid(activity, parameters, (tagId, bid, ecpm) -> {
            nativeAd = new NativeAd(activity, tagId);
            nativeEcpm = ecpm;
            nativeAd.setAdEventListener(new AdListener() {
                public void onAdLoaded(NativeAd ad) {
                    AdSdkHelper.nativeAdReady.set(true);
                    // MAX is told the ad loaded with no MaxNativeAd; the ad object arrives later
                    // through renderNativeAd.
                    if (XmAdapter.checkEcpm(ecpm, XmAdapter.initCustomParameter(parameters))) nativeListener.onNativeAdLoaded(null, null);
                    else nativeListener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onLoggingImpression(NativeAd ad) {
                    AdSdkHelper.nativeAdReady.set(false);
                    impression(tagId, ecpm, AdType.NATIVE);
                    nativeListener.onNativeAdDisplayed(null);
                }

                public void onAdError(NativeAdError error) {
                    nativeListener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onAdClicked(NativeAd ad) {
                    nativeListener.onNativeAdClicked();
                }
            });
            nativeAd.setBid(bid);
            nativeAd.loadAd();
        }, () -> listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL));
    }

    /**
     * Hands the loaded native ad's assets to MAX; the view MAX renders them into is registered for
     * the impression and clicks.
     */
    public void renderNativeAd(MaxNativeAdAdapterListener listener) {
        // A local copy so a later load replacing nativeAd does not change the ad this call builds
        // from.
        NativeAd ad = nativeAd;
        if (ad == null || !ad.isAdLoaded()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        // Further native callbacks go to this render-time listener.
        nativeListener = listener;
        // Only title, body and call-to-action text are passed; no media or icon views.
        MaxNativeAd.Builder builder = new MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE)
                .setTitle(ad.getAdTitle()).setBody(ad.getAdBody()).setCallToAction(ad.getAdCallToAction());
        listener.onNativeAdLoaded(new MaxNativeAd(builder) {
            @Override
            public void prepareViewForInteraction(MaxNativeAdView view) {
                // MAX's whole view is registered, and it is also the only clickable view in the
                // list.
                ad.registerViewForInteraction(view, Arrays.asList(view));
            }
        }, null);
    }

    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        nativeInterListener = listener;
        loadWithBid(activity, parameters, (tagId, bid, ecpm) -> {
            // Unlike the other formats, this one sets no AdSdkHelper ready flag.
            nativeInterAd = new NativeAd(activity, tagId);
            nativeInterEcpm = ecpm;
            nativeInterAd.setAdEventListener(new AdListener() {
                public void onAdLoaded(NativeAd ad) {
                    if (XmAdapter.checkEcpm(ecpm, XmAdapter.initCustomParameter(parameters))) nativeInterListener.onInterstitialAdLoaded();
                    else nativeInterListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onLoggingImpression(NativeAd ad) {
                    impression(tagId, ecpm, AdType.NATIVE_INTERSTITIAL);
                    nativeInterListener.onInterstitialAdDisplayed();
                }

                public void onAdError(NativeAdError error) {
                    nativeInterListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }

                public void onAdClicked(NativeAd ad) {
                    nativeInterListener.onInterstitialAdClicked();
                }
            });
            nativeInterAd.setBid(bid);
            nativeInterAd.loadAd();
        }, () -> listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL));
    }

    /**
     * Shows the native ad full screen over the activity; its close button hides it.
     */
    public void showNativeInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Local copy so the close handler below acts on the ad shown now, even if a later load
        // replaces nativeInterAd.
        NativeAd ad = nativeInterAd;
        nativeInterListener = listener;
        if (ad == null || !ad.isAdLoaded()) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
            return;
        }
        // Removes any overlay left from an earlier show before adding a new one.
        hideNativeInterView();
        // Inflated with no parent; the full-screen layout params are supplied when it is added to
        // the decor view.
        View view = LayoutInflater.from(activity).inflate(Layouts.nativeInterstitial, null);
        ((TextView) view.findViewById(ViewIds.title)).setText(ad.getAdTitle());
        ((TextView) view.findViewById(ViewIds.description)).setText(ad.getAdBody());
        ((TextView) view.findViewById(ViewIds.domain)).setText(ad.getAdBrand());
        ((TextView) view.findViewById(ViewIds.creativeButton)).setText(ad.getAdCallToAction());
        // The layout's ImageView is handed to the ad for its icon, and an AdChoices view goes
        // first into the logo container.
        ad.setIcon((ImageView) view.findViewById(ViewIds.icon));
        ((ViewGroup) view.findViewById(ViewIds.adLogo)).addView(new AdChoicesView(activity, ad), 0);
        // Closing removes the overlay, destroys the ad and tells the show-time listener the
        // interstitial is hidden.
        view.findViewById(ViewIds.closeView).setOnClickListener(v -> {
            hideNativeInterView();
            ad.destroy();
            listener.onInterstitialAdHidden();
        });
        // Title, description, button and icon are the clickable views; the whole overlay is the
        // registered view.
        ad.registerViewForInteraction(view, Arrays.asList(view.findViewById(ViewIds.title), view.findViewById(ViewIds.description),
                view.findViewById(ViewIds.creativeButton), view.findViewById(ViewIds.icon)));
        // Kept so hideNativeInterView can detach it; the overlay is then added over the activity's
        // decor view, filling it.
        nativeInterView = view;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hideNativeInterView() {
        // Detaches only if still attached, and clears the reference either way, so repeated calls
        // do nothing further.
        if (nativeInterView != null && nativeInterView.getParent() != null) {
            ((ViewGroup) nativeInterView.getParent()).removeView(nativeInterView);
        }
        nativeInterView = null;
    }

    public double getCurrentInterAdEcpm() {
        // 0 when no ad exists or it is not loaded; otherwise the bid eCPM stored at its load.
        return interstitialAd != null && interstitialAd.isAdLoaded() ? interEcpm : 0;
    }

    public double getCurrentRewardAdEcpm() {
        return rewardedAd != null && rewardedAd.isAdLoaded() ? rewardEcpm : 0;
    }

    public Double getCurrentNativeAdEcpm() {
        // Returns a boxed Double; 0.0 when the native ad is absent or not loaded.
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeEcpm : 0.0;
    }

    public Double getCurrentNativeInterAdEcpm() {
        return nativeInterAd != null && nativeInterAd.isAdLoaded() ? nativeInterEcpm : 0.0;
    }
}
