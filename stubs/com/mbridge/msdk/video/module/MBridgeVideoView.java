// Stand-in for the Mintegral SDK: the video view, as far as its play click is recorded and reported.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MBridgeVideoView extends FrameLayout {
    final TriggerView triggerView = new TriggerView();
    private final List<String> reported = new ArrayList<>();

    public MBridgeVideoView(Context context) {
        super(context);
    }

    /** The accessor javac made for the view's private report method; each event is kept with the click source it came with. */
    static void access$37600(MBridgeVideoView view, String event) {
        view.reported.add(event + ":" + view.triggerView.clickSource);
    }

    public List<String> getReportedEvents() {
        return reported;
    }

    /** Remembers where the last click came from (1 a text label, 2 another view). */
    static class TriggerView {
        int clickSource;

        void setTriggerClickSource(int clickSource) {
            this.clickSource = clickSource;
        }
    }
}
