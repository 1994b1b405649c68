/*
 * Wraps one MAX rewarded ad: show plays a ready video, or reports failure and asks for another.
 * Each listener callback reports its status through JNIHelper. onAdHidden turns the rewarded flag
 * set during playback into the game's onReward or onFail, and then loads the next video.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.yg.Type.AdType;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.configs.AdEventParameter;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

import constants.StringKeys;
import strings.StringResources;

/**
 * The MAX rewarded video. When the video closes the game hears whether it earned the reward; with
 * no video ready it hears of the failure at once, and a new one is requested.
 */
public class RewardVideo implements MaxRewardedAdListener {
    private ApplovinAd platform;
    private String id;
    private MaxRewardedAd rewardedAd;
    /**
     * Set by onUserRewarded during playback and read in onAdHidden; show clears it before each
     * play so an earlier reward does not carry over.
     */
    private boolean rewarded;

    /**
     * fail and the callbacks use the platform given here; the platform argument of init only feeds
     * the revenue listener.
     */
    public RewardVideo(ApplovinAd platform) {
        this.platform = platform;
    }

    public void init(Activity activity, ApplovinAd platform, String rewardId) {
        this.id = rewardId;
        rewardedAd = MaxRewardedAd.getInstance(rewardId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(platform::onRevenuePaid);
        // The first load starts at once so a video may be ready by the first show.
        rewardedAd.loadAd();
    }

    public void show() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewarded = false;
            rewardedAd.showAd();
            return;
        }
        // Before init, rewardedAd is null, so the game still hears of the failure but no load is
        // started.
        fail();
        if (rewardedAd != null) rewardedAd.loadAd();
    }

    private void fail() {
        platform.adCallback.onFail(AdType.Video, StringResources.decode(StringKeys.VIDEO_FAIL_MSG));
    }

    private void report(YouzhiAdStatus status) {
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, status, new AdEventParameter(id));
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        rewarded = true;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        report(YouzhiAdStatus.REQUEST_SUCCESS);
        platform.markAdLoaded(ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        report(YouzhiAdStatus.REQUEST_FAIL);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        platform.adBusy = true;
        report(YouzhiAdStatus.SHOW_SUCCESS);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        platform.adBusy = false;
        // If onUserRewarded did not run before the close, the game hears of a failure, the same
        // way as after a failed show.
        if (rewarded) {
            report(YouzhiAdStatus.REWARD_SUCCESS);
            platform.adCallback.onReward(AdType.Video);
        } else {
            report(YouzhiAdStatus.REWARD_FAIL);
            fail();
        }
        // Every close, rewarded or not, requests the next video so a later show can find one
        // ready.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        report(YouzhiAdStatus.CLICK);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        report(YouzhiAdStatus.SHOW_FAIL);
        fail();
        rewardedAd.loadAd();
    }
}
