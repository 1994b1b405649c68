package com.transsion.gamead.bean;

/**
 * The float ball's settings from the ad config: shown or not, its red dot, and the page it opens.
 */
public class FloatBallConfig {
    public int float_open;
    public int float_red;
    public String activity;
}
