/*
 * Carries the device, app and locale details that the config request sends, as public fields with
 * no behavior; the two ints stay 0 when unset.
 */
package com.transsion.gamead.bean;

/**
 * The ad-config request, sent as JSON.
 */
public class AdConfigRequest {
    public String app_key;
    public String model;
    public String brand;
    public String app_ver;
    public String app_pkg;
    public String android_ver;
    public String mcc;
    public String lang;
    public String version_name;
    public String country_code;
    public String gaid;
    public int version_type;
    public int offVersion;
}
