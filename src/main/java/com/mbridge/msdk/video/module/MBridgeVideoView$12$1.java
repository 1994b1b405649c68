/*
 * Handles a click in the video view by recording on the trigger view whether a text label or some
 * other view was clicked, then passing a "video_play_click" event to the outer video view.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.ClickHandler;

final class MBridgeVideoView$12$1 extends ClickHandler {
    /**
     * Enclosing handler whose videoView field gives access to both the trigger view and the event
     * call.
     */
    final MBridgeVideoView$12 parent;

    MBridgeVideoView$12$1(MBridgeVideoView$12 parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected final void handleClick(View view) {
        // A click on a text label counts as source 1, any other view as source 2
        if (view instanceof TextView) {
            this.parent.videoView.triggerView.setTriggerClickSource(1);
        } else {
            this.parent.videoView.triggerView.setTriggerClickSource(2);
        }

        // The click source is set before this call, so it is already recorded when the event name
        // is passed on.
        MBridgeVideoView.access$37600(this.parent.videoView, "video_play_click");
    }
}
