// Stand-in for the Bigo ads SDK: a rewarded ad's events.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
