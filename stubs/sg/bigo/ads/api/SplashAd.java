// Stand-in for the Bigo ads SDK: a loaded splash; a show runs to its end.
package sg.bigo.ads.api;

public class SplashAd extends FullScreenAd<SplashAdInteractionListener> {
    SplashAd(String slotId) {
        super(slotId);
    }

    @Override
    void onShown(SplashAdInteractionListener listener) {
        listener.onAdFinished();
    }
}
