/*
 * Holds the string constant naming the video ad type.
 */
package com.yg.Type;

/**
 * desc: 广告
 */
public final class AdType {
    public final static String Video = "Video";
}
