// Stand-in for TopOn (AnyThink): one client-side bid.
package com.anythink.core.api;

public class ATBiddingResult {
    public final double price;
    public final String token;
    public final ATAdConst.CURRENCY currency;
    public String extra;

    private ATBiddingResult(double price, String token, ATAdConst.CURRENCY currency) {
        this.price = price;
        this.token = token;
        this.currency = currency;
    }

    /**
     * Drops the notice argument here; TopOn keeps it for later win and loss notices.
     */
    public static ATBiddingResult success(double price, String token, ATBiddingNotice notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(price, token, currency);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "bid " + price + " " + currency + " extra " + extra;
    }
}
