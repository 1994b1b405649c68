// Stand-in for the Bigo ads SDK: a loaded rewarded video; a show ends with the reward.
package sg.bigo.ads.api;

public class RewardVideoAd extends FullScreenAd<RewardAdInteractionListener> {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    @Override
    void onShown(RewardAdInteractionListener listener) {
        listener.onAdRewarded();
    }
}
