/*
 * Carries the optional fields of an ad event (ad id, numeric code, message and tag) and flattens
 * them into a map. Each constructor sets a different subset of fields. Any field left unset keeps
 * its Java default, 0 for code and null for the strings, and toMap leaves it out. The setters let
 * a caller fill or change fields after construction and before calling toMap.
 */
package com.yg.configs;

import android.text.TextUtils;

import com.yg.common.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class AdEventParameter {
    private String adId;
    private int code;
    private String msg;
    private String tag;

    public AdEventParameter(String adId) {
        this.adId = adId;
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

    /**
     * Builds a new raw HashMap on each call and adds a field only when it carries a value: code
     * when nonzero, and a string when TextUtils.isEmpty is false, meaning neither null nor empty.
     * For example, new AdEventParameter("a1", 0, "") yields a map holding only the adId entry.
     */
    public Map toMap() {
        Map map = new HashMap();
        if (code != 0) {
            map.put(StringHelper.getConfigKey(ConfigKeys.code), code);
        }
        if (!TextUtils.isEmpty(msg)) {
            map.put(StringHelper.getConfigKey(ConfigKeys.msg), msg);
        }
        if (!TextUtils.isEmpty(tag)) {
            map.put(StringHelper.getConfigKey(ConfigKeys.tag), tag);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put(StringHelper.getConfigKey(ConfigKeys.adId), adId);
        }
        return map;
    }

    public AdEventParameter(String adId, int code) {
        this.adId = adId;
        this.code = code;
    }

    public AdEventParameter(String adId, String msg) {
        this.adId = adId;
        this.msg = msg;
    }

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
}
