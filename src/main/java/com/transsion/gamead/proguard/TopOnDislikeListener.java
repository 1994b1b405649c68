package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.transsion.gamead.AdController;

/**
 * The close button of a TopOn native ad closes it as the game's own close would.
 */
public final class TopOnDislikeListener extends ATNativeDislikeListener {

    @Override
    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
        AdLogger.info("GAD_Native", "User close native ad by top on.");
        AdController.getInstance().closeTemplateAd();
    }
}
