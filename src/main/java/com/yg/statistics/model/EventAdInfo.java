/*
 * Represents one ad event, made up of an ad type, an ad status and an optional AdEventParameter,
 * stamped with its creation time. toJsonData writes the type and status keys, the time, and, when
 * a parameter is present, its ad id and its toMap details under "ad_info".
 */
package com.yg.statistics.model;

import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.utils.YwStatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To manage ad storage and data submission
 */
public class EventAdInfo {
    private AdType adType;
    private AdStatus adStatus;
    private AdEventParameter adEventParameter;
    private Long time = 0L;

    EventAdInfo() {
        time = System.currentTimeMillis();
    }

    public JSONObject toJsonData()  {
        try {
            JSONObject jsonObject = new JSONObject();

            // Reads adType.key and adStatus.key directly, so both must be set. The package-private
            // constructor does not set them.
            jsonObject.put("ad_type", this.adType.key);
            jsonObject.put("ad_status", this.adStatus.key);

            if(this.adEventParameter!=null){
                // ad_id is left out when it is null or empty. ad_info is still added and may be
                // {}.
                if(!YwStatisticsUtils.isNullOrEmpty(adEventParameter.getAdId())){
                    jsonObject.put("ad_id", adEventParameter.getAdId());
                }
                jsonObject.put("ad_info", adEventParameter.toMap());
            }
            jsonObject.put("time",time);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public EventAdInfo(AdType adType, AdStatus adStatus){
        this.adStatus=adStatus;
        this.adType=adType;
        time = System.currentTimeMillis();

    }

    public EventAdInfo(AdType adType, AdStatus adStatus, AdEventParameter adEventParameter){
        this.adStatus=adStatus;
        this.adType=adType;
        this.adEventParameter=adEventParameter;
        time = System.currentTimeMillis();

    }

}
