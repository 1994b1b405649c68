// Stand-in for the Tornetra mediation core: the host's listener for one ad's events.
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

public abstract class TAdditionalListener {
    public void onTrigger(AdditionalInfo info) {
    }

    public void onLoadSuccess(AdditionalInfo info) {
    }

    public void onLoadFailure(TAdErrorCode errorCode, AdditionalInfo info) {
    }

    public void onTriggerShow(AdditionalInfo info) {
    }

    public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
    }

    public void onShowError(TAdErrorCode errorCode, AdditionalInfo info) {
    }

    public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
    }

    public void onShowed(AdditionalInfo info) {
    }

    public void onClosed(int source) {
    }

    public void onRewarded() {
    }
}
