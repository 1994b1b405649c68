// Stand-in for Xiaomi's Columbus ad SDK: a banner size in dp.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public class AdSize {
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
