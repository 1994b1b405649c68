// Stand-in for the Bigo ads SDK: a loaded interstitial.
package sg.bigo.ads.api;

public class InterstitialAd extends FullScreenAd<AdInteractionListener> {
    InterstitialAd(String slotId) {
        super(slotId);
    }
}
