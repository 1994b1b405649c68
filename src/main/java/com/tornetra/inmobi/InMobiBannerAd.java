/*
 * Adapts an InMobi banner to BaseBanner. A load checks that the network config and a live context
 * exist, then initialises the SDK through ExistsCheck.initInmobi with the network's application
 * id. Only in that callback does it build the banner from the code seat id and call load. The
 * banner is built once, at the size chosen in the constructor, and is added to the container from
 * getBanner, so getBanner must have run before the first load for the banner to sit in it. SDK
 * events are forwarded to the base class as loaded, failed, clicked and closed, and showBanner
 * reports the impression.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.check.ExistsCheck;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

public class InMobiBannerAd extends BaseBanner {
    /**
     * Created lazily by getBanner; createBanner attaches the SDK banner to it only if it already
     * exists at that point.
     */
    private RelativeLayout adContainer;
    private InMobiBanner inMobiBanner;

    /**
     * Banner size in dp, fixed by the constructor and converted to pixels in createBanner.
     */
    int width;
    int height;

    public InMobiBannerAd(Context context, Network network, int adSize) {
        super(context, network);
        // sizes 1 and 2 use a 300x250 banner, all others 320x50
        if (adSize != 1 && adSize != 2) {
            width = 320;
            height = 50;
        } else {
            width = 300;
            height = 250;
        }
    }

    @Override
    protected View getBanner() {
        // mContext is held as a reference; if it or its referent is gone, no container is created
        // and null is returned until a later call finds a live context.
        Context context = null;
        if (null != mContext && null != mContext.get()) {
            context = mContext.get();
        }
        if (null == adContainer && null != context) {
            adContainer = new RelativeLayout(context.getApplicationContext());
        }
        return adContainer;
    }

    @Override
    protected void onBannerDestroy() {
        // Null until createBanner first succeeds, so destroying before any load does nothing.
        if (null != (inMobiBanner)) {
            inMobiBanner.destroy();
        }
    }

    @Override
    protected void onBannerLoad() {
        Network network = mNetwork;
        if (null == network) {
            adFailedToLoad(new TAdErrorCode(30003, " network is null"));
            return;
        }

        Context context = null == mContext ? null : mContext.get();
        if (null == context) {
            adFailedToLoad(new TAdErrorCode(30003, " context is null"));
            return;
        }
        long initTime = System.currentTimeMillis();
        // Loading resumes asynchronously in loadAfterInit, using the context and network captured
        // here rather than re-reading the fields.
        ExistsCheck.initInmobi(context, network.getApplicationId(),
                error -> loadAfterInit(initTime, context, network, error));
    }

    @Override
    protected void showBanner() {
        // The impression is reported when the base class shows the banner; the SDK's onAdDisplayed
        // only logs.
        adImpression(null);
    }

    private void loadAfterInit(long initTime, Context context, Network network, Error error) {
        AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> " + (System.currentTimeMillis() - initTime) + " onBannerLoad --> error: " + error);
        // A non-null init error ends the load with the generic init-failed code.
        if (null != error) { // init fail
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        // An exception from creation fails the load. A slot id that fails to parse has already
        // been reported by createBanner.
        try {
            createBanner(context, network.getCodeSeatId());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", e.getMessage());
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        // A banner built by an earlier call is reused here and simply loaded again.
        if (null == inMobiBanner) {
            return;
        }
        inMobiBanner.load();
    }


    @Nullable
    private View createBanner(Context context, String codeSeatId) {
        // The SDK banner is created once per instance; later calls skip straight to returning the
        // container.
        if (null == inMobiBanner) {
            long slotId;
            try {
                // The code seat id must be a decimal long; null or any other text makes parsing
                // throw.
                slotId = Long.parseLong(codeSeatId);
            } catch (Exception e) {
                adFailedToLoad(new TAdErrorCode(30003, "codeSeatId Exception"));
                return null;
            }
            inMobiBanner = new InMobiBanner(context, slotId);
            inMobiBanner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
            inMobiBanner.setListener(new BannerAdEventListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onAdLoadSucceeded");
                    try {
                        // The price is optional here: a missing or unparsable bidValue is only
                        // logged, and the load still succeeds.
                        JSONObject jsonObject = adMetaInfo.getBidInfo();
                        String bidValueStr = jsonObject.getString("bidValue");
                        BigDecimal bigDecimal = new BigDecimal(bidValueStr);
                        double price = bigDecimal.doubleValue();
                        if (price > 0) {
                            // Stored as 100 times the bid, e.g. bidValue "1.25" gives 125.0; a
                            // zero or negative bid leaves the price unset.
                            setEcpmPrice(price * 100);
                        }
                    } catch (Exception e) {
                        AdLogUtil.Log().e("inmobi", e.getMessage());
                    }
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    AdLogUtil.Log().e("inmobi", "InMobiBannerAd --> Banner ad failed to load with error: " +
                            inMobiAdRequestStatus.getMessage());
                    adFailedToLoad(new TAdErrorCode(30003, "Banner ad failed to load with error: " +
                            inMobiAdRequestStatus.getMessage()));
                }

                @Override
                public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onAdDisplayed");
                }

                @Override
                public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onAdDismissed");
                    // Dismissal is the only SDK event mapped to adClosed; fetch, reward and
                    // leave-application events only log.
                    adClosed();
                }

                @Override
                public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onAdClicked");
                    adClicked(null);
                }

                @Override
                public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                    AdLogUtil.Log().d("inmobi", "onAdFetchSuccessful");
                }

                @Override
                public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    AdLogUtil.Log().d("inmobi", "onAdFetchFailed");
                }

                @Override
                public void onRewardsUnlocked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onRewardsUnlocked");
                }

                @Override
                public void onUserLeftApplication(@NonNull InMobiBanner inMobiBanner) {
                    AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> onUserLeftApplication");
                }
            });

            // Set the layout params
            int bannerWidth = dpToPx(width);
            int bannerHeight = dpToPx(height);
            // For 320x50 dp at a density of 2.0 this is 640x100 px, centred horizontally in the
            // container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            inMobiBanner.setLayoutParams(layoutParams);
            if (null != adContainer) {
                adContainer.addView(inMobiBanner);
            }
        } else {
            AdLogUtil.Log().d("inmobi", "InMobiBannerAd --> null != adContainer");
        }
        // Returns the container, not the banner, or null if getBanner never created one;
        // loadAfterInit ignores the return value.
        return adContainer;
    }

    private int dpToPx(int dp) {
        Context context = null == mContext ? null : mContext.get();

        if (null == context)
            return 0;

        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel, e.g. 50 dp at density 2.75 is 137.5, which becomes 138;
        // with no live context the size is 0.
        return Math.round(dp * density);
    }
}
