// Stand-in for the AppLovin SDK (legacy zone API): banner sizes.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
