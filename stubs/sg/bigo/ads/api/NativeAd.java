// Stand-in for the Bigo ads SDK: a loaded native ad; registering its views shows it and makes them clickable.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import sg.bigo.ads.BigoAdSdk;

public class NativeAd extends BigoAd<AdInteractionListener> {
    NativeAd(String slotId) {
        super(slotId);
    }

    public boolean hasIcon() {
        return true;
    }

    /**
     * Fixed text built from the slot id, unlike the real SDK, which returns the title sent with
     * the ad.
     */
    public String getTitle() {
        return "Bigo ad " + slotId;
    }

    public String getDescription() {
        return "Sponsored by Bigo";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView, AdOptionsView optionsView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.slotId = slotId;
        }
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(click);
            }
        }
        BigoAdSdk.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdImpression();
            }
        });
    }
}
