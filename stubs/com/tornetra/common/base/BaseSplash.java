// Stand-in for the Tornetra mediation core: a splash executor; skip and end go to the host's OnSkipListener.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.OnSkipListener;

public abstract class BaseSplash<T extends View> extends BaseAdImpl {
    private OnSkipListener onSkipListener;

    public BaseSplash(Context context, Network network) {
        super(context, network);
    }

    protected abstract T getSplash();

    protected abstract void onSplashStartLoad();

    protected abstract void onSplashShow();

    public void setOnSkipListener(OnSkipListener onSkipListener) {
        this.onSkipListener = onSkipListener;
    }

    @Override
    protected void startLoad() {
        onSplashStartLoad();
    }

    public void show() {
        triggerShow();
        onSplashShow();
    }

    protected void onSkipClick() {
        if (onSkipListener != null) {
            onSkipListener.onClick();
        }
    }

    protected void onTimeReach() {
        if (onSkipListener != null) {
            onSkipListener.onTimeReach();
        }
    }
}
