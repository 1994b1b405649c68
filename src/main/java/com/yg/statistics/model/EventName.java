/*
 * Describes an event by name and payload. The type string records which fields a constructor
 * filled: "string", "int", "json", "eventAd", "eventAdWithObjValue", "eventLevel", or any value
 * passed to the three-argument constructor. Fields a constructor does not set keep their defaults:
 * 0, null, or type "0" for the name-only form. Only getters are exposed, so an instance does not
 * change after construction.
 */
package com.yg.statistics.model;

import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.config.LevelStatus;

import java.util.Map;

public class EventName {
    private String name;
    private int intValue=0;
    /**
     * The name-only constructor keeps this "0", the same marker CustomEventInfo gives a name-only
     * event.
     */
    private String type="0";
    private String value;

    private AdType adType;
    private AdStatus adStatus;
    private AdEventParameter adEventParameter;

    private int levelNum;
    private LevelStatus levelStatus;
    private long level_duration;

    private Map objValue;

    public EventName(String name){
        this.name=name;
    }

    public AdEventParameter getAdEventParameter() {
        return adEventParameter;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getIntValue() {
        return intValue;
    }

    public long getLevelDuration() {
        return level_duration;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public LevelStatus getLevelStatus() {
        return levelStatus;
    }

    public String getName() {
        return name;
    }

    public Map getObjValue() {
        return objValue;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }



    public EventName(String name, String value){
        this.type="string";
        this.name=name;
        this.value=value;
    }
    public EventName(String name, int value){
        this.type="int";
        this.name=name;
        this.intValue=value;
    }
    /**
     * Stores the caller's type as given with an int value; no check ties the type to the value.
     */
    public EventName(String name, String type, int value){
        this.type=type;
        this.name=name;
        this.intValue=value;
    }


    public EventName(String name, Map value){
        this.type="json";
        this.name=name;
        this.objValue=value;
    }

    // 手动上报的广告事件
    public EventName(AdType adType, AdStatus status){
        this.type="eventAd";
        this.adType=adType;
        this.adStatus=status;
    }
    /**
     * Keeps a reference to the parameter object, so later setter calls on it show through
     * getAdEventParameter.
     */
    public EventName(AdType adType, AdStatus status, AdEventParameter value){
        this.type="eventAdWithObjValue";
        this.adType=adType;
        this.adStatus=status;
        this.adEventParameter=value;
    }
    /**
     * Without a duration, getLevelDuration returns 0.
     */
    public EventName(int level, LevelStatus status){
        this.type="eventLevel";
        this.levelNum=level;
        this.levelStatus=status;
    }
    public EventName(int level, LevelStatus status, long duration){
        this.type="eventLevel";
        this.levelNum=level;
        this.levelStatus=status;
        this.level_duration=duration;
    }


}
