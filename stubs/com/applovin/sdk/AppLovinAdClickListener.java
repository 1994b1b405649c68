// Stand-in for the AppLovin SDK (legacy zone API): an ad clicked.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
