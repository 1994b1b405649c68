// Stand-in for Google Mobile Ads (AdMob): the AdMob network adapter, named in network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
