// Stand-in for Xiaomi's Columbus ad SDK: its banner view, named only as a field's type here.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public class BannerAdView {
}
