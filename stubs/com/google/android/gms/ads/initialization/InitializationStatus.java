// Stand-in for Google Mobile Ads (AdMob): the init result.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
