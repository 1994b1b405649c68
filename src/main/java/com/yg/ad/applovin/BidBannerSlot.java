package com.yg.ad.applovin;

/**
 * One bidder in the banner bidding round; its price is the loaded banner's revenue times the
 * configured factor, 0 while it has none.
 */
public class BidBannerSlot {
    public String type;
    public MaxBidBanner maxBanner;
    public AdmobBidBanner admobBanner;
    public double priceFactor = 1;

    public BidBannerSlot(ApplovinAd platform) {
    }

    private MaxBidBanner banner() {
        return maxBanner != null ? maxBanner : admobBanner;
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

    public double getPrice() {
        MaxBidBanner banner = banner();
        return banner == null || banner.maxAd == null ? 0 : banner.maxAd.getRevenue() * priceFactor;
    }

    public void showWinner() {
        if (banner() != null) banner().showAlone();
    }
}
