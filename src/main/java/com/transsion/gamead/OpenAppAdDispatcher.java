package com.transsion.gamead;

/**
 * The app-open listeners' holder under another name: the one {@link OpenAppAdManager}.
 */
public final class OpenAppAdDispatcher {

    public static OpenAppAdManager getInstance() {
        return OpenAppAdManager.getInstance();
    }
}
