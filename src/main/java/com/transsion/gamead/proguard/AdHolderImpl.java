package com.transsion.gamead.proguard;

import android.content.Context;

import com.transsion.core.CoreUtil;

/**
 * Gives the ad classes the application context once their own is gone.
 */
public final class AdHolderImpl {

    public Context getContext() {
        return CoreUtil.getContext();
    }
}
