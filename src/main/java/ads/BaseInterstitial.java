package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.configs.AdEventParameter;
import com.yg.configs.YouZhiAdType;
import com.yg.configs.YouzhiAdStatus;
import com.yg.jni.JNIHelper;

/**
 * One interstitial slot of the ad platform: a MAX interstitial for one ad unit. Each loaded ad
 * joins ApplovinAd's bidding round with its price (maxAd); a shown ad is counted, and once it
 * closes ApplovinAd preloads the next.
 */
public abstract class BaseInterstitial implements MaxAdListener {
    public MaxAd maxAd;
    public double priceFactor = 1;
    public boolean preloadEnabled = true;

    /** The type ApplovinAd.onAdStateChanged is told of: 1 AdMob, 2 MAX. */
    private final int stateType;
    /** The config type name ApplovinAd.onBidResult counts shows under. */
    private final String configType;
    private ApplovinAd platform;
    private Activity activity;
    private String id;
    private MaxInterstitialAd interstitialAd;

    protected BaseInterstitial(int stateType, String configType) {
        this.stateType = stateType;
        this.configType = configType;
    }

    public void init(ApplovinAd platform, Activity activity, String id, int index, RelativeLayout container) {
        this.platform = platform;
        this.activity = activity;
        this.id = id;
        interstitialAd = new MaxInterstitialAd(id, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(platform::onRevenuePaid);
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    /**
     * Joins the current round: a ready ad answers at once, otherwise one is requested.
     */
    public void load() {
        if (isReady()) {
            platform.onInterstitialLoaded(this);
        } else {
            report(YouzhiAdStatus.REQUEST);
            interstitialAd.loadAd();
        }
    }

    public void preload() {
        if (!isReady()) load();
    }

    /**
     * Drops the ad it holds and requests a new one.
     */
    public void reload() {
        interstitialAd.destroy();
        maxAd = null;
        init(platform, activity, id, 0, null);
        load();
    }

    public void show() {
        interstitialAd.showAd();
    }

    private void report(YouzhiAdStatus status) {
        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, status, new AdEventParameter(id));
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        maxAd = ad;
        report(YouzhiAdStatus.REQUEST_SUCCESS);
        platform.markAdLoaded(ad);
        platform.onInterstitialLoaded(this);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        report(YouzhiAdStatus.REQUEST_FAIL);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        platform.adBusy = true;
        report(YouzhiAdStatus.SHOW_SUCCESS);
        platform.onBidResult(configType);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        platform.adBusy = false;
        maxAd = null;
        platform.onAdStateChanged(stateType);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        report(YouzhiAdStatus.CLICK);
    }

    /**
     * The cooldown clock is cleared so that the next call is not blocked, and the next ad preloads.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        report(YouzhiAdStatus.SHOW_FAIL);
        maxAd = null;
        platform.lastInterstitialShowTime = 0;
        platform.onAdStateChanged(stateType);
    }
}
