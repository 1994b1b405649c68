package com.transsion.gamead.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * One offline ad: its plan, file names, texts, link and how the link opens (1 default, 2 external, 3
 * web page).
 */
public class AdInfoBean {
    public String planId;
    public String iconName;
    public String imageName;
    public String appName;
    public String appDesc;
    public String button;
    public String link;
    public Integer openType;

    /** The ad from its JSON, or null when there is none or it has no plan. */
    public static AdInfoBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AdInfoBean bean = new Gson().fromJson(json, AdInfoBean.class);
            return bean == null || TextUtils.isEmpty(bean.planId) ? null : bean;
        } catch (Exception e) {
            return null;
        }
    }
}
