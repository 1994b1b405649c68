/*
 * Lists the ad kinds, each with a numeric key and a lowercase name; the keys skip 7 and 8, so
 * NATIVE is 9. JNIHelper maps each kind by its constant name.
 */
package com.yg.configs;

public enum YouZhiAdType {
    BANNER(1, "banner"),
    INTERSTITIAL(2, "interstitial"),
    REWARD_VIDEO(3, "reward_video"),
    SPLASH(4, "splash"),
    NATIVE_BANNER(5, "native_banner"),
    NATIVE_INTERSTITIAL(6, "native_interstitial"),
    NATIVE(9, "native"),
    ;

    public int key;
    public String desc;

    YouZhiAdType(int key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
