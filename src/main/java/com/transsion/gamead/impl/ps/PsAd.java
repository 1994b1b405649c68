package com.transsion.gamead.impl.ps;

import android.content.Context;

import com.transsion.gamead.GameAdShowListener;

/**
 * One offline ad: ready to show, showing, and the plan and companion-app version it comes with.
 */
public abstract class PsAd {
    public volatile boolean ready;
    public volatile boolean showing;
    public GameAdShowListener showListener;
    public Context context = com.transsion.core.CoreUtil.getContext();
    public String planId;
    public String psVersion;
}
