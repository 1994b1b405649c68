package com.yg.ad.applovin;

import ads.OtherBanner;

/**
 * One place in the banner waterfall; it holds the banner of its configured type, or none when the
 * type is unknown.
 */
public class BannerSlot {
    public String type;
    public MaxBanner maxBanner;
    public AdmobBanner admobBanner;
    public OtherBanner otherBanner;

    public BannerSlot(ApplovinAd platform) {
    }

    private MaxBanner banner() {
        return maxBanner != null ? maxBanner : admobBanner != null ? admobBanner : otherBanner;
    }

    public void load() {
        if (banner() != null) banner().load();
    }

    public void show() {
        if (banner() != null) banner().show();
    }

    public void hide() {
        if (banner() != null) banner().hide();
    }
}
