// Stand-in for the Tornetra mediation core: the part every executor shares (context, network, load timer, events to the host).
package com.tornetra.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.tornetra.common.utils.AdLogUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class BaseAdImpl {
    /** A load with no answer by then ends in onTimeOut. */
    public static final long LOAD_TIME_OUT = 30_000;
    /** A loaded ad stays valid this long (ms). */
    private static final int TTL = 60 * 60 * 1000;

    protected WeakReference<Context> mContext;
    protected Network mNetwork;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = this::onTimeOut;
    private TAdditionalListener listener;
    private String triggerId = "";
    private double ecpmPrice;
    private long loadedAt;
    private boolean loading;

    public BaseAdImpl(Context context, Network network) {
        mContext = new WeakReference<>(context);
        mNetwork = network;
    }

    public void setAdListener(TAdditionalListener listener) {
        this.listener = listener;
    }

    /** Starts one load under a new trigger id; its result reaches the listener once. */
    public void loadAd() {
        triggerId = UUID.randomUUID().toString();
        loading = true;
        loadedAt = 0;
        if (listener != null) {
            listener.onTrigger(info());
        }
        handler.postDelayed(timeOut, LOAD_TIME_OUT);
        startLoad();
    }

    protected abstract void startLoad();

    /** Ends the running load; false when none runs, so a late or second result is dropped. */
    private boolean finishLoad(String what) {
        handler.removeCallbacks(timeOut);
        if (!loading) {
            AdLogUtil.Log().w("BaseAdImpl", "no load running, dropped " + what + getLogString());
            return false;
        }
        loading = false;
        return true;
    }

    protected void adLoaded() {
        if (finishLoad("loaded")) {
            loadedAt = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onLoadSuccess(info());
            }
        }
    }

    protected void adFailedToLoad(TAdErrorCode errorCode) {
        if (finishLoad("failure " + errorCode) && listener != null) {
            listener.onLoadFailure(errorCode, info());
        }
    }

    public void onTimeOut() {
        adFailedToLoad(TAdErrorCode.ERROR_TIME_OUT);
    }

    /** Tells the host that a show was asked for. */
    protected void triggerShow() {
        if (listener != null) {
            listener.onTriggerShow(info());
        }
    }

    protected void adImpression(TAdNativeInfo nativeInfo) {
        if (listener != null) {
            listener.onShow(nativeInfo, info());
        }
    }

    protected void adClicked(TAdNativeInfo nativeInfo) {
        if (listener != null) {
            listener.onClick(nativeInfo, info());
        }
    }

    protected void adClosed() {
        if (listener != null) {
            listener.onClosed(getAdSource());
        }
    }

    protected void onAdShowError(TAdErrorCode errorCode) {
        if (listener != null) {
            listener.onShowError(errorCode, info());
        }
    }

    protected void onReward() {
        if (listener != null) {
            listener.onRewarded();
        }
    }

    protected void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public void destroyAd() {
        AdLogUtil.Log().d("BaseAdImpl", "destroyAd" + getLogString());
    }

    public boolean isExpired() {
        return loadedAt > 0 && SystemClock.elapsedRealtime() - loadedAt > getTtl();
    }

    protected int getTtl() {
        return TTL;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public int getAdSource() {
        return mNetwork == null ? 0 : mNetwork.getSource();
    }

    protected String getLogString() {
        return mNetwork == null ? " network=null" : " source=" + mNetwork.getSource() + " codeSeatId=" + mNetwork.getCodeSeatId() + " triggerId=" + triggerId;
    }

    private AdditionalInfo info() {
        return new AdditionalInfo(getAdSource());
    }
}
