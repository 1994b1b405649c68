package com.yg.ad;

/**
 * One child placement of a custom adapter: its id, the eCPM it stands for and how far below it a
 * fill may price (defaults as the MAX adapters' own parameter classes).
 */
public class CustomParameter {
    public String id;
    public String key;
    public double ecpm = 99999;
    public double ecpmRatio = 0.95;
    public int forceFill = 0;
}
