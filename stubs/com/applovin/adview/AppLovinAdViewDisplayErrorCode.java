// Stand-in for the AppLovin SDK (legacy zone API): why a banner could not be displayed.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
