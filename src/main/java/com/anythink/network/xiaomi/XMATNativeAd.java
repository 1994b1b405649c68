/*
 * Wraps one zeus SDK NativeAd as a self-contained CustomNativeAd. startLoadAd builds the SDK ad,
 * installs its event listener and loads it. When a load succeeds, fillAdData copies the creative
 * fields into the base class and setVideoCallbacks hooks video lifecycle events, both before
 * LoadCallbackListener.onSuccess runs. The lifecycle callbacks keep videoPlaying current, and
 * pauseVideo and resumeVideo use it together with shouldResumeVideo, so resumeVideo only restarts
 * playback that pauseVideo itself stopped. prepare registers views for interaction, clear
 * unregisters them, and destroy detaches the video callbacks before destroying the SDK ad.
 */
package com.anythink.network.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.VideoController;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import java.util.List;

public class XMATNativeAd extends CustomNativeAd {
    /**
     * Kept for getAdMediaView, which builds the MediaView from this context rather than the one
     * passed to startLoadAd.
     */
    Context context;
    LoadCallbackListener loadListener;

    NativeAd nativeAd;
    MediaView mediaView;
    /**
     * Set only when pauseVideo actually paused playback, and cleared when resumeVideo plays it
     * again.
     */
    boolean shouldResumeVideo = false;
    /**
     * Tracks playback from the SDK lifecycle callbacks; pauseVideo acts only while it is true.
     */
    boolean videoPlaying = false;

    public XMATNativeAd(Context context, LoadCallbackListener loadListener) {
        this.context = context;
        this.loadListener = loadListener;
    }


    /**
     * The parameter context, not the field, is used to create the SDK ad.
     */
    public void startLoadAd(Context context, String placementId, String payload, String bidToken) {
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // The parameter shadows the field, so this checks the instance the SDK reports as
                // loaded.
                if (nativeAd != null && nativeAd.isAdLoaded()) {
                    // The fields and video hooks are set before onSuccess, so the listener
                    // receives a fully populated ad.
                    fillAdData();
                    setVideoCallbacks();

                    if (loadListener != null) {
                        loadListener.onSuccess(XMATNativeAd.this);
                    }
                } else {
                    // A loaded callback whose ad is not ready is reported as a failure with an
                    // empty error code.
                    if (loadListener != null) {
                        loadListener.onFail("", "xiaomi native onAdLoaded but can't PlayAd");
                    }
                }

            }

            @Override
            public void onAdError(NativeAdError nativeAdError) {
                if (loadListener != null) {
                    loadListener.onFail(String.valueOf(nativeAdError.getErrorCode()), nativeAdError.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                notifyAdClicked();
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                notifyAdImpression();
            }
        });

        XMATInitManager.getInstance();
        // The string returned by XMATInitManager.a is set as the bid only when it is non-empty;
        // otherwise the ad loads without one.
        String bid = XMATInitManager.a(bidToken, payload);
        if(!TextUtils.isEmpty(bid)){
            nativeAd.setBid(bid);
        }
        nativeAd.loadAd();
    }

    private void fillAdData() {
        if (nativeAd != null) {
            setIconImageUrl(nativeAd.getAdIconUrl());
            setTitle(nativeAd.getAdTitle());
            setDescriptionText(nativeAd.getAdBody());
            setCallToActionText(nativeAd.getAdCallToAction());
            setAdChoiceIconUrl(nativeAd.getAdChoiceImageUrl());
            final double starRating = nativeAd.getAdStarRating();
            // Ratings of zero or below are not passed on, so the base class keeps its own default.
            if (starRating > 0) {
                setStarRating(starRating);
            }
            // Video ads are tagged "1" and every other ad "2".
            if (nativeAd.isVideoAd()) {
                mAdSourceType = "1";
            } else {
                mAdSourceType = "2";
            }

            setMainImageUrl(nativeAd.getAdCoverImageUrl());
            GetappsAppInfo getappsAppInfo = nativeAd.getGetappsAppInfo();
            if (getappsAppInfo != null) {
                setAdAppInfo(new XMATAppInfo(getappsAppInfo));
            }
        }
    }


    private void setVideoCallbacks() {
        final VideoController videoController = nativeAd.getVideoController();
        // Lifecycle hooks are installed only for video ads that have a controller, so videoPlaying
        // stays false for all other ads.
        if (nativeAd != null && nativeAd.isVideoAd() && videoController != null) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoStart() {
                    super.onVideoStart();
                    videoPlaying = true;
                    notifyAdVideoStart();
                }

                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                    videoPlaying = false;
                    notifyAdVideoEnd();
                }

                // A playback failure is reported as a video end and clears videoPlaying.
                @Override
                public void onVideoFailed(String s, String s1) {
                    super.onVideoFailed(s, s1);
                    videoPlaying = false;
                    notifyAdVideoEnd();
                }

                @Override
                public void onVideoPause() {
                    super.onVideoPause();
                    videoPlaying = false;
                    notifyAdVideoPause();
                }

                // A resume is reported as a video start.
                @Override
                public void onVideoResume() {
                    super.onVideoResume();
                    videoPlaying = true;
                    notifyAdVideoStart();
                }

                // A stop clears videoPlaying but sends no notification.
                @Override
                public void onVideoStop() {
                    super.onVideoStop();
                    videoPlaying = false;
                }

                @Override
                public void onVideoProgress(int i, int i1) {
                    super.onVideoProgress(i, i1);
                }
            });
        }

    }

    @Override
    public void pauseVideo() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        // Example: while a video plays, pauseVideo pauses it and sets shouldResumeVideo, and a
        // later resumeVideo plays it and clears the flag. If the user had already paused,
        // videoPlaying is false, nothing happens here, and resumeVideo will not restart it.
        if (nativeAd != null && isVideoControllable(videoController) && videoPlaying) {
            videoController.pause();
            shouldResumeVideo = true;
        }
    }

    @Override
    public void resumeVideo() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        if (nativeAd != null && isVideoControllable(videoController) && shouldResumeVideo) {
            videoController.play();
            shouldResumeVideo = false;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void clear(View container) {
        if (nativeAd != null) {
            // Undoes the registration made in prepare; the container argument is not used.
            nativeAd.unregisterView();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            final VideoController videoController = nativeAd.getVideoController();
            if (videoController != null) {
                // The callbacks are detached first, so the controller no longer calls into this
                // object once the ad is destroyed.
                videoController.setVideoLifecycleCallbacks(null);
            }

            nativeAd.destroy();
        }
    }


    @Override
    public double getVideoDuration() {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        // The controller's duration is used when one exists; otherwise the base class value is
        // returned.
        if (nativeAd != null && videoController != null) {
            return videoController.getVideoDuration();
        }
        return super.getVideoDuration();
    }

    @Override
    public void setVideoMute(boolean mute) {
        VideoController videoController = nativeAd != null ? nativeAd.getVideoController() : null;
        // The controller's mute state is changed only when it differs from the requested one.
        if (nativeAd != null && isVideoControllable(videoController) && videoController.isMute() != mute) {
            videoController.mute(mute);
        }
    }

    private static boolean isVideoControllable(VideoController videoController) {
        // Both a controller and the SDK's permission to control playback are required.
        return videoController != null && videoController.isCanControlsVideoPlay();
    }

    @Override
    public View getAdMediaView(Object... object) {
        // The MediaView is created once, only for video ads, and the same instance is returned on
        // later calls. For non-video ads this returns null.
        if (nativeAd != null && mediaView == null && nativeAd.isVideoAd()) {
            mediaView = new MediaView(context);
            mediaView.setNativeAd(nativeAd);
        }
        return mediaView;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativeCustomPrepareInfo) {
        // Before startLoadAd has run there is nothing to register.
        if (nativeAd == null) {
            return;
        }

        // The click views come from the prepare info, which must not be null.
        List<View> clickViewList = nativeCustomPrepareInfo.getClickViewList();

        nativeAd.registerViewForInteraction(view, clickViewList);

    }


    /**
     * Receives the load outcome: onSuccess with this object once its fields are filled, or onFail
     * with an error code, empty when the SDK gives none, and a message.
     */
    protected interface LoadCallbackListener {
        void onSuccess(CustomNativeAd xmatNativeAd);

        void onFail(String code, String msg);
    }

}
