// Stand-in for the Tornetra mediation core: a rewarded video executor.
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseVideo extends BaseAdImpl {
    public BaseVideo(Context context, Network network) {
        super(context, network);
    }

    protected abstract void initVideo();

    protected abstract void onVideoStartLoad();

    protected abstract void onVideoShow(Activity activity);

    public abstract boolean isLoaded();

    @Override
    protected void startLoad() {
        initVideo();
        onVideoStartLoad();
    }

    public void show(Activity activity) {
        triggerShow();
        onVideoShow(activity);
    }
}
