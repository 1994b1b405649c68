// Stand-in for the Mintegral SDK: the video view's twelfth anonymous class, which holds the view its play click handler reports to.
package com.mbridge.msdk.video.module;

final class MBridgeVideoView$12 {
    final MBridgeVideoView videoView;

    MBridgeVideoView$12(MBridgeVideoView videoView) {
        this.videoView = videoView;
    }
}
