// Stand-in for the AppLovin SDK (legacy zone API): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
