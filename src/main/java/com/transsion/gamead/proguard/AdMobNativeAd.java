/*
 * Loads a Google Mobile Ads native ad and renders it into the game's GameNativeAdView. loadAd
 * checks the unit id and skips when a load or retry is already running; requestAd then builds an
 * AdLoader with muted video and two listener objects that receive this instance. showAd wraps the
 * binder's layout in a NativeAdView, binds each binder id to an asset slot, fills those slots from
 * admobNativeAd and hides the optional assets the ad lacks. closeAd destroys the ad and its view
 * and requests a fresh one only when an ad was held. The loading, retry, listener and
 * retryRunnable state comes from BaseNativeAd.
 */
package com.transsion.gamead.proguard;

import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdKeys;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseNativeAd;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.GameSDKUtils;

public final class AdMobNativeAd extends BaseNativeAd implements AdProvider {

  /**
   * Read once at construction from GameAdKeys; a unit id configured later is not seen by this
   * instance.
   */
  public final String adUnitId;
  /**
   * Builds analytics bundles tied to this unit id; showAd tracks its show event.
   */
  public final NativeExtras analyticsHelper;
  /**
   * The ad to render; null means nothing is ready. closeAd destroys it and clears it.
   */
  public NativeAd admobNativeAd;
  /**
   * A new wrapper is created on every show; closeAd destroys the current one.
   */
  public NativeAdView adMobAdView;

  public AdMobNativeAd() {
    String configTag = GameAdManager.placeholder;
    this.adUnitId = GameAdKeys.INSTANCE.nativeUnitId;
    this.analyticsHelper = new NativeExtras(adUnitId);
  }

  @Override
  public final void loadAd(GameAdLoadListener loadListener) {
    AdLogger.info("GAD_Native", "Load native ad by admob.");
    this.loadListener = loadListener;
    // A null, empty or whitespace-only id fails at once with code -1 and sends no request;
    // loadListener is called directly here, so it must be non-null.
    if (adUnitId == null || adUnitId.trim().length() == 0) {
      GameSDKUtils.LOG.e(
          "Admob Native AD Unit Id is not Set!");
      loadListener.onAdFailedToLoad(-1,
          "Admob Native AD Unit Id is not Set!");
      AdLogger.error("GAD_Native", "Admob Native AD Unit Id is not Set!");
      return;
    }

    // A load in flight or a non-zero retry count means another load cycle owns the request, so
    // this returns without any callback.
    if (loading || loadRetryCount != 0) {
      AdLogger.warn("GAD_Native", "Load native ad is working by admob.");
      return;
    }

    requestAd();
  }

  @Override
  public final void reloadAd() {
    requestAd();
  }

  public final void requestAd() {
    AdLogger.info("GAD_Native",
        "Prepare to load native by admob. The ad unit id = "
        + adUnitId);
    // Setting this before the request makes loadAd return early until the flag is cleared.
    loading = true;
    AdLogger.info("GAD_Process", AdMobNativeAd.class.getSimpleName()
        + " loading is true");

    String configTag = GameAdManager.placeholder;
    // The loader uses the application from GameAdKeys, not the context of the view the ad will be
    // shown in.
    Application application = GameAdKeys.INSTANCE.application;
    AdLoader.Builder builder =
        new AdLoader.Builder(
            application,
            adUnitId);

    // This listener receives the loaded native ad; the one passed to withAdListener below gets the
    // AdListener events. Both hold this instance.
    builder.forNativeAd(new AdmobNativeListener(this));

    // Video in the native ad starts muted.
    VideoOptions videoOptions = new VideoOptions.Builder()
        .setStartMuted(true)
        .build();
    builder.withNativeAdOptions(new NativeAdOptions.Builder()
        .setVideoOptions(videoOptions)
        .build());

    AdLoader adLoader =
        builder.withAdListener(
            new AdmobNativeAdListener(this)
        ).build();
    AdLogger.info("GAD_Native", "Call to load native ad by admob.");
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public final void showAd(GameNativeAdView pluginsAdView,
                        final GameNativeAdViewBinder nativeAdViewBinder,
                        GameAdShowListener showAdListener) {
    AdLogger.info("GAD_Native", "Admob will show native ad.");
    // TextUtils.isEmpty rejects only null or "". A whitespace-only id passes here even though
    // loadAd rejects it. showAdListener gets no callback on this path.
    if (TextUtils.isEmpty(adUnitId)) {
      AdLogger.error("GAD_Native", "Admob native ad unit id is not set!");
      return;
    }
    // The show event is tracked before the readiness check, so it is counted even when the show
    // then fails with -3.
    GameAnalytics.tracker(analyticsHelper.showEvent().bundle);
    this.showListener = showAdListener;

    // With no ad, the network observer, retry count and pending retry are cleared so the loadAd
    // guard can pass, a load starts with the stored listener, and the caller gets -3 "not ready".
    if (admobNativeAd == null) {
      removeNetStateObserver();
      loadRetryCount = 0;
      GameCoreInitializer.get().mainThreadHandler.removeCallbacks(retryRunnable);
      loadAd(loadListener);
      showAdListener.onShowFailed(-3, "not ready");
      return;
    }
    // A fresh NativeAdView replaces whatever pluginsAdView held before.
    adMobAdView = new NativeAdView(pluginsAdView.getContext());
    pluginsAdView.removeAllViews();
    pluginsAdView.addNativeView(adMobAdView);
    // A ready-made view in the binder takes precedence; otherwise layoutId is inflated with no
    // parent.
    View rawView = nativeAdViewBinder.view;
    if (rawView == null) {
      rawView = LayoutInflater.from(
          pluginsAdView.getContext()).inflate(
          nativeAdViewBinder.layoutId, null);
    }
    adMobAdView.addView(rawView);

    //render
    NativeAdView adView = adMobAdView;
    AdLogger.info("GAD_Native", "Config view and show native ad ui by admob.");
    // The media placeholder must be a FrameLayout; the cast fails otherwise.
    ViewGroup mediaPlaceHolderView =
        (FrameLayout) adView.findViewById(nativeAdViewBinder.mediaId);
    // Only an existing first child of the placeholder is registered as the media view, and it must
    // be a MediaView. The media-content step below calls getMediaView() directly, so the layout is
    // expected to supply one.
    if (mediaPlaceHolderView.getChildCount() > 0) {
      View mediaView = mediaPlaceHolderView.getChildAt(0);
      adView.setMediaView(((MediaView) mediaView));
    }

    // Registering each binder view in its asset slot lets the SDK know which view shows which
    // asset.
    adView.setHeadlineView(adView.findViewById(nativeAdViewBinder.titleId));
    adView.setBodyView(adView.findViewById(nativeAdViewBinder.descriptionId));
    adView.setCallToActionView(adView.findViewById(nativeAdViewBinder.callToActionId));
    adView.setIconView((ImageView) adView.findViewById(nativeAdViewBinder.iconId));
    adView.setPriceView(adView.findViewById(nativeAdViewBinder.priceId));
    adView.setStarRatingView(adView.findViewById(nativeAdViewBinder.ratingId));
    adView.setStoreView(adView.findViewById(nativeAdViewBinder.storeId));
    ((TextView) adView.getHeadlineView()).setText(admobNativeAd.getHeadline());
    adView.getMediaView().setMediaContent(admobNativeAd.getMediaContent());

    // A missing body, call to action, price, store or rating becomes INVISIBLE and keeps its
    // space; a missing icon uses GONE and collapses.
    if (admobNativeAd.getBody() == null) {
      adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView) adView.getBodyView()).setText(admobNativeAd.getBody());
    }

    if (admobNativeAd.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button) adView.getCallToActionView()).setText(admobNativeAd.getCallToAction());
    }

    if (admobNativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(admobNativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (admobNativeAd.getPrice() == null) {
      adView.getPriceView().setVisibility(View.INVISIBLE);
    } else {
      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView) adView.getPriceView()).setText(admobNativeAd.getPrice());
    }

    if (admobNativeAd.getStore() == null) {
      adView.getStoreView().setVisibility(View.INVISIBLE);
    } else {
      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView) adView.getStoreView()).setText(admobNativeAd.getStore());
    }

    if (admobNativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar) adView.getStarRatingView())
          .setRating(admobNativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }
    // The native ad is linked only after every asset view is registered and filled.
    adView.setNativeAd(admobNativeAd);
    // Video lifecycle callbacks are attached only when the media content actually has video.
    VideoController controller = admobNativeAd.getMediaContent().getVideoController();
    if (controller.hasVideoContent()) {
      controller
          .setVideoLifecycleCallbacks(new NativeVideoCallbacks());
    }
  }

  @Override
  public final void closeAd() {
    // A reload follows only if an ad was held, so closing when nothing was loaded starts no
    // request.
    boolean needReLoad = admobNativeAd != null;
    if (admobNativeAd != null) {
      admobNativeAd.destroy();
      admobNativeAd = null;
    }
    if (adMobAdView != null) {
      adMobAdView.destroy();
      adMobAdView = null;
    }

    // requestAd is called directly, so the loading and retry guards in loadAd do not apply here.
    if (needReLoad) {
      requestAd();
    }
  }

}
