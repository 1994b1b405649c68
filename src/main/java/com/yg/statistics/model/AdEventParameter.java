/*
 * Holds the optional details of one ad event: an ad id, a numeric code, a message and a tag. Each
 * constructor fills a different subset of these, and the setters can fill the rest later. toMap
 * turns the details into JSON for upload, and toString lists all four fields.
 */
package com.yg.statistics.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdEventParameter {

    private int code;
    private String msg;
    private String tag;
    private String adId;

    public AdEventParameter(String adId) {
        this.adId = adId;
    }

    public AdEventParameter(String adId, int code) {
        this.adId = adId;
        this.code = code;
    }

    public AdEventParameter(String adId, String msg) {
        this.adId = adId;
        this.msg = msg;
    }

    /**
     * The only constructor without an ad id, so getAdId returns null unless setAdId is called.
     */
    public AdEventParameter(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public AdEventParameter(String adId, int code, String msg) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
    }

    public AdEventParameter(String adId, int code, String msg, String tag) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
        this.tag = tag;
    }

    public String getAdId() {
        return adId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject toMap() {
        // Only set values are written, and adId is never written here. For example, code 0 with
        // msg "timeout" and a null tag gives {"msg":"timeout"}.
        JSONObject results = new JSONObject();

        try {
            if (code != 0) {
                results.put("code",code) ;
            }
            if (!TextUtils.isEmpty(msg)) {
                results.put("msg",msg) ;
            }
            if (!TextUtils.isEmpty(tag)) {
                results.put("tag",tag) ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    public String toString() {
        return "AdEventParameter{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", tag='" + tag + '\'' +
                ", adId='" + adId + '\'' +
                '}';
    }
}
