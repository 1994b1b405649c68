// Stand-in for Xiaomi's Columbus ad SDK: playback of a native video ad (the stand-in's ads are images).
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;
    private boolean mute;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * No video plays in this stub: play and pause only fire onVideoResume and onVideoPause, and
     * the duration is always 0.
     */
    public void play() {
        if (callbacks != null) callbacks.onVideoResume();
    }

    public void pause() {
        if (callbacks != null) callbacks.onVideoPause();
    }

    public long getVideoDuration() {
        return 0;
    }

    public boolean isMute() {
        return mute;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    public boolean isCanControlsVideoPlay() {
        return true;
    }

    public static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoEnd() {
        }

        public void onVideoFailed(String code, String message) {
        }

        public void onVideoPause() {
        }

        public void onVideoResume() {
        }

        public void onVideoStop() {
        }

        public void onVideoProgress(int position, int duration) {
        }
    }
}
