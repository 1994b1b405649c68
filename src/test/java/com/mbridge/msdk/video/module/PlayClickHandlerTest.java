/*
 * Verifies under Robolectric that one MBridgeVideoView$12$1 click handler, built around an
 * MBridgeVideoView$12 for one MBridgeVideoView, reports a play click to that video view from each
 * view it is set on.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayClickHandlerTest {
    @Test
    public void playClickIsReportedWithWhereItCameFrom() {
        Application app = RuntimeEnvironment.getApplication();
        MBridgeVideoView videoView = new MBridgeVideoView(app);
        MBridgeVideoView$12$1 handler = new MBridgeVideoView$12$1(new MBridgeVideoView$12(videoView));
        TextView label = new TextView(app);
        View image = new View(app);
        label.setOnClickListener(handler);
        image.setOnClickListener(handler);
        label.performClick();
        image.performClick();
        // Events keep click order and carry a rising count after the colon: the label's click is 1
        // and the image's is 2. They are read back from the video view, not from the handler.
        assertEquals(Arrays.asList("video_play_click:1", "video_play_click:2"), videoView.getReportedEvents());
    }
}
