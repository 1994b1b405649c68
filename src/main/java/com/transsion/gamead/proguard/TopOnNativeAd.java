/*
 * Loads TopOn native ads and renders them into the game's GameNativeAdView. The constructor
 * creates the ATNative loader with a TopOnNativeListener and an ATNativeAdView container, unless
 * the unit id is blank, in which case both stay null. loadAd checks the unit id and guards against
 * overlapping loads; requestAd sizes the ad from the display and sends the request. showAd takes
 * the ad the loader has ready and either lets it render itself (express) or fills the binder
 * layout from its material, then calls prepare with the views to register. closeAd destroys the ad
 * and container, swaps in a new container and requests the next ad.
 */
package com.transsion.gamead.proguard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdKeys;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TopOnNativeAd extends BaseNativeAd implements AdProvider {

    /**
     * Read once at construction from GameAdKeys.
     */
    public final String adUnitId;
    /**
     * Null when the unit id was blank at construction; requestAd then sends nothing.
     */
    public ATNative topOnNative;
    public final NativeExtras analyticsHelper;
    /**
     * Set in requestAd from the display size; used for the container's layout params and to derive
     * the media height in showAd.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Container added to the game view once and rendered into; closeAd replaces it with a new
     * instance.
     */
    public ATNativeAdView topOnAdView;
    /**
     * Last game view passed to showAd; closeAd clears its children.
     */
    public GameNativeAdView gameAdView;
    /**
     * Ad currently rendered; it is destroyed when a newer ad replaces it or on close.
     */
    public NativeAd nativeAd;

    public TopOnNativeAd() {
        String configTag = GameAdManager.placeholder;
        this.adUnitId = GameAdKeys.INSTANCE.nativeUnitId;
        this.analyticsHelper = new NativeExtras(adUnitId);
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            AdLogger.info("GAD_Native", "Native ad unit is empty by TopOn.");
            return;
        }
        topOnNative = new ATNative(CoreUtil.getContext(), adUnitId, new TopOnNativeListener(this));
        if (topOnAdView == null) {
            topOnAdView = new ATNativeAdView(CoreUtil.getContext());
        }
    }

    @Override
    public final void loadAd(GameAdLoadListener listener) {
        AdLogger.info("GAD_Native", "Try to load native ad by top on.");
        this.loadListener = listener;
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            AdLogger.error("GAD_Native", "TopOn native ad unit id is not set!");
            listener.onAdFailedToLoad(-1,
                    "TopOn Native AD Unit Id is not Set!");
            return;
        }

        // A load in flight or a pending retry count means a cycle is already running; this returns
        // with no callback.
        if (loading || loadRetryCount != 0) {
            AdLogger.info("GAD_Native", "Native ad is working by TopOn.");
            return;
        }

        requestAd();
    }

    @Override
    public final void reloadAd() {
        requestAd();
    }

    public final void requestAd() {
        // loading becomes true even when topOnNative is null, in which case no request follows.
        loading = true;
        AdLogger.info("GAD_Process", TopOnNativeAd.class.getSimpleName()
                + " loading is true");

        String configTag = GameAdManager.placeholder;
        Context context = GameAdKeys.INSTANCE.application;

        new AdLoader.Builder(context, adUnitId);
        if (topOnNative != null) {
            // 10dp horizontal margin on each side, converted to pixels
            int padding = (int) (context.getResources().getDisplayMetrics().density * 10.0F + 0.5F);
            // Example at density 2.0 and 1080 px width: padding = (int)(20.5) = 20, adWidth = 1080
            // - 40 = 1040, adHeight = (int)(680.5) - 40 = 640.
            adWidth = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
            adHeight = (int) (context.getResources().getDisplayMetrics().density * 340.0F + 0.5F) - 2 * padding;
            // The size goes to the SDK as local extras under key_width and key_height.
            Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("key_width", adWidth);
            localExtras.put("key_height", adHeight);
            topOnNative.setLocalExtra(localExtras);
            AdLogger.info("GAD_Native", "Call load native ad by TopOn. The native ad unit id = "
                    + adUnitId);
            topOnNative.makeAdRequest();
        }
    }

    @Override
    public final void showAd(final GameNativeAdView pluginsAdView,
                        GameNativeAdViewBinder nativeAdViewBinder,
                        final GameAdShowListener showAdListener) {
        AdLogger.info("GAD_Native", "Show when loaded by TopOn.");
        if (TextUtils.isEmpty(adUnitId)) {
            AdLogger.error("GAD_Native", "Show fail due to ad unit is not set by TopOn.");
            return;
        }
        GameAnalytics.tracker(analyticsHelper.showEvent().bundle);
        this.showListener = showAdListener;
        this.gameAdView = pluginsAdView;
        // The ad is taken from the loader at show time; if none is ready the method returns with
        // no callback to showAdListener.
        NativeAd nativeAd = topOnNative.getNativeAd();
        if (nativeAd != null) {
            if (topOnAdView != null) {
                topOnAdView.removeAllViews();
                // The container is attached only when it has no parent, so repeated shows reuse it
                // at adWidth x adHeight.
                if (topOnAdView.getParent() == null) {
                    pluginsAdView.addView(topOnAdView, new FrameLayout
                            .LayoutParams(adWidth, adHeight));
                }
            }

            // The previously shown ad is destroyed before being replaced.
            if (this.nativeAd != null) {
                this.nativeAd.destory();
            }

            this.nativeAd = nativeAd;
            nativeAd.setNativeEventListener(new TopOnNativeEventListener(this, showAdListener));
            nativeAd.setDislikeCallbackListener(new TopOnDislikeListener());

            // 1024:600 aspect ratio; with adWidth 1040 this gives 624000 / 1024 = 609. A zero or
            // negative width falls back to WRAP_CONTENT.
            int mainImageHeight = adWidth * 600 / 1024;
            if (mainImageHeight <= 0) {
                mainImageHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
            }

            ATNativePrepareInfo nativePrepareInfo = null;
            // Express ads render their own view into the container; nativePrepareInfo stays null
            // and prepare is called with null.
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(this.topOnAdView, null);
            } else {
                nativePrepareInfo = new ATNativePrepareInfo();
                // The binder's layoutId is inflated fresh on every show with no parent; the layout
                // becomes visible only through renderAdContainer below.
                View nativeAdLayout = LayoutInflater
                        .from(pluginsAdView.getContext()).inflate(
                                nativeAdViewBinder.layoutId, null);
                IATThirdPartyMaterial material = nativeAd.getAdMaterial();

                TextView titleView = nativeAdLayout.findViewById(nativeAdViewBinder
                        .titleId);
                TextView descView = nativeAdLayout.findViewById(nativeAdViewBinder
                        .descriptionId);
                TextView ctaView = nativeAdLayout.findViewById(nativeAdViewBinder
                        .callToActionId);
                TextView adFromView = nativeAdLayout.findViewById(nativeAdViewBinder
                        .storeId);
                ImageView adIconImg = nativeAdLayout.findViewById(nativeAdViewBinder
                        .iconId);
                FrameLayout mediaContainer = nativeAdLayout.findViewById(nativeAdViewBinder
                        .mediaId);
                ImageView choiceImageView = nativeAdLayout.findViewById(nativeAdViewBinder
                        .adChoicesView);

                // Views added here are handed to the SDK as clickable regions through
                // setClickViewList.
                List<View> clickViews = new ArrayList<>();

                String title = material.getTitle();
                String descriptionText = material.getDescriptionText();
                View adIconView = material.getAdIconView();
                String iconImageUrl = material.getIconImageUrl();
                String callToActionText = material.getCallToActionText();
                View mediaView = material.getAdMediaView(mediaContainer);
                String adChoiceImageUrl = material.getAdChoiceIconUrl();
                String adFrom = material.getAdFrom();
                View closeView = material.getAdLogoView();

                titleView.setText(title);
                nativePrepareInfo.setTitleView(titleView);
                clickViews.add(titleView);

                descView.setText(descriptionText);
                nativePrepareInfo.setDescView(descView);
                clickViews.add(descView);

                // An empty call to action hides the button but it is still registered and
                // clickable.
                if (!TextUtils.isEmpty(callToActionText)) {
                    ctaView.setText(callToActionText);
                } else {
                    ctaView.setVisibility(View.GONE);
                }
                nativePrepareInfo.setCtaView(ctaView);
                clickViews.add(ctaView);

                // The URL is loaded into an ATNativeImageView; showWebImage may replace the
                // inflated ImageView, so its return value is kept.
                if (!TextUtils.isEmpty(iconImageUrl)) {
                    adIconImg = showWebImage(adIconImg, iconImageUrl);
                }

                // Media falls back in order: the SDK's own media view, then a VideoView for a
                // video URL, then an ATNativeImageView with the main image URL.
                if (mediaView != null) {
                    // A View can have only one parent, so it is detached from any earlier
                    // container before being added here.
                    if (mediaView.getParent() != null) {
                        ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                    }

                    ViewGroup.LayoutParams adMediaViewParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mainImageHeight);
                    ((FrameLayout.LayoutParams)adMediaViewParams).gravity = Gravity.CENTER;
                    mediaView.setLayoutParams(adMediaViewParams);
                    mediaContainer.addView(mediaView, adMediaViewParams);
                    clickViews.add(mediaView);
                } else if (!TextUtils.isEmpty(material.getVideoUrl())) {
                    VideoView videoView = new VideoView(nativeAdLayout.getContext());
                    videoView.setVideoURI(Uri.parse(material.getVideoUrl()));
                    videoView.setOnPreparedListener(new VideoPreparedListener());
                    // Playback starts at once; the VideoPreparedListener is notified when the
                    // video is prepared.
                    videoView.start();

                    ViewGroup.LayoutParams videoViewParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mainImageHeight);
                    ((FrameLayout.LayoutParams) videoViewParams).gravity = Gravity.CENTER;
                    videoView.setLayoutParams(videoViewParams);
                    mediaContainer.addView(videoView, videoViewParams);
                    clickViews.add(videoView);
                } else {
                    ATNativeImageView mainImg = new ATNativeImageView(nativeAdLayout.getContext());
                    mainImg.setImage(material.getMainImageUrl());
                    ViewGroup.LayoutParams mainImgParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mainImageHeight);
                    mainImg.setLayoutParams(mainImgParams);
                    mediaContainer.addView(mainImg, mainImgParams);

                    nativePrepareInfo.setMainImageView(mainImg);
                    clickViews.add(mainImg);
                }

                if (!TextUtils.isEmpty(adFrom)) {
                    adFromView.setText(adFrom);
                } else {
                    adFromView.setVisibility(View.GONE);
                }
                nativePrepareInfo.setAdFromView(adFromView);

                // The ad-choice logo is set and registered only when the material supplies its
                // URL.
                if (!TextUtils.isEmpty(adChoiceImageUrl)) {
                    choiceImageView = showWebImage(choiceImageView, adChoiceImageUrl);
                    nativePrepareInfo.setAdLogoView(choiceImageView);
                }

                // 40dp x 10dp, converted to pixels
                int adChoiceWidth = (int) (nativeAdLayout.getContext().getResources()
                        .getDisplayMetrics().density * 40.0F + 0.5F);
                int adChoiceHeight = (int) (nativeAdLayout.getContext().getResources()
                        .getDisplayMetrics().density * 10.0F + 0.5F);
                FrameLayout.LayoutParams adChoiceImageParams = new FrameLayout.LayoutParams(
                        adChoiceWidth, adChoiceHeight);
                // The choice logo is anchored to the bottom-right corner.
                adChoiceImageParams.gravity = (Gravity.BOTTOM
                        | Gravity.RIGHT);

                nativePrepareInfo.setChoiceViewLayoutParams(adChoiceImageParams);
                nativePrepareInfo.setClickViewList(clickViews);
                nativePrepareInfo.setParentView(nativeAdLayout);
                // The filled layout is rendered into the container before prepare registers its
                // views.
                nativeAd.renderAdContainer(this.topOnAdView, nativeAdLayout);

            }
            // Runs for both branches, after rendering, with the click views and layout collected
            // above or null for express ads.
            nativeAd.prepare(this.topOnAdView, nativePrepareInfo);
        }
    }

    @Override
    public final void closeAd() {
        AdLogger.info("GAD_Native", "Call to close native ad by TopOn.");
        if (nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
        if (topOnAdView != null) {
            if (gameAdView != null) {
                gameAdView.removeAllViews();
            }
            topOnAdView.destory();
            // A new container has no parent, so the next showAd attaches it to the game view
            // again.
            topOnAdView = new ATNativeAdView(CoreUtil.getContext());
        }
        // A new request always follows close, even when no ad was held, and it bypasses the guards
        // in loadAd.
        requestAd();
    }

    /**
     * Loads an image URL into a view that can fetch it. A plain ImageView inside a ViewGroup is
     * swapped, at the same child index, for an ATNativeImageView with the same id, scale type and
     * layout params. Without such a parent it falls back to setImageURI. Callers must use the
     * returned view, since it may be the replacement.
     */
    private static ImageView showWebImage(ImageView imageView, String url) {
        if (!(imageView instanceof ATNativeImageView) && imageView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) imageView.getParent();
            ATNativeImageView webImageView = new ATNativeImageView(imageView.getContext());
            webImageView.setId(imageView.getId());
            webImageView.setScaleType(imageView.getScaleType());
            int index = parent.indexOfChild(imageView);
            parent.removeViewAt(index);
            parent.addView(webImageView, index, imageView.getLayoutParams());
            imageView = webImageView;
        }
        if (imageView instanceof ATNativeImageView) {
            ((ATNativeImageView) imageView).setImage(url);
        } else {
            imageView.setImageURI(Uri.parse(url));
        }
        return imageView;
    }
}
