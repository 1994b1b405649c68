/*
 * Represents one analytics event, whose kind is chosen by the constructor used. eventType selects
 * the JSON shape that toJsonData builds: a session duration, a crash, a level result, or a custom
 * key/value event. Each public constructor records the type, the value kind, an eventId built by
 * EventKey, and the creation time in milliseconds.
 */
package com.yg.statistics.model;

import com.yg.statistics.config.AdStatus;
import com.yg.statistics.config.AdType;
import com.yg.statistics.config.LevelStatus;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To manage custom event storage and data submission
 */
public class CustomEventInfo {
    private String name;
    private String type;
    private String value;
    private int intValue=0;

    private AdType adType;
    private AdStatus adStatus;
    private AdEventParameter adEventParameter;

    private int levelNum;
    private LevelStatus levelStatus;
    private long levelDuration;
    private String module;

    private String eventId;
    private String postURL;
    private int eventType=-1; // 1错误;2事件;3关卡;4app生命周期;
    public long time; //	事件发生时间


    public JSONObject toJsonData()  {
        try {
            JSONObject jsonObject = new JSONObject();
            // eventType is tested before name.equals, so level events, whose name stays null,
            // never reach the string comparison. For example, ("sys_event_duration", 120) gives
            // {"event_type":4,"duration":120,"session_id":...,"time":...}.
            if(eventType==4 && name.equals("sys_event_duration")){
                jsonObject.put("event_type", this.eventType);
                jsonObject.put("duration", this.intValue);
                jsonObject.put("session_id", YwStatisticsUtils.sessionId);
            }else if(eventType==1 && name.equals("sys_event_crash")){
                jsonObject.put("event_type", this.eventType);
                // The map must hold non-null "error" and "error_stack" entries. A missing entry
                // makes toString throw a NullPointerException, which the JSONException handler
                // does not catch.
                jsonObject.put("error", this.objValue.get("error").toString());
                jsonObject.put("error_stack", this.objValue.get("error_stack").toString());
            }else if(eventType==3){ // 关卡事件
                jsonObject.put("event_type", this.eventType);
                jsonObject.put("level_id", this.levelNum);
                jsonObject.put("status", this.levelStatus.key);
                // Duration is sent only for the FAIL and SUCCESS statuses; module is sent only
                // when it is non-empty.
                if(levelStatus==LevelStatus.FAIL || levelStatus==LevelStatus.SUCCESS){
                    jsonObject.put("duration", this.levelDuration);
                }
                if(!YwStatisticsUtils.isNullOrEmpty(this.module)){
                    jsonObject.put("module", module);
                }
            }else{
                //  事件
                if(!YwStatisticsUtils.isNullOrEmpty(this.name)){
                    jsonObject.put("event_key", this.name);
                }
                // The name-only constructor sets type "0", which matches no branch, so no
                // event_value is sent for it.
                if(this.type=="int"){
                    jsonObject.put("event_value", Integer.toString(this.intValue));
                }else if(this.type=="string"){
                    jsonObject.put("event_value", this.value);
                }else if(this.type=="json"){
                    jsonObject.put("event_value", new JSONObject(this.objValue));
                }
                // Stays -1 only for the package-private constructor. Such an event has a null name
                // and type, so its JSON holds only "time".
                if(eventType>-1){
                    jsonObject.put("event_value_type",YwStatisticsUtils.getCodeByValueType(this.type));
                    jsonObject.put("event_type",this.eventType);
                }

            }
            jsonObject.put("time",time);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private Map<String, Object> objValue;

    /**
     * Leaves every field except time unset, so the event serializes to just its timestamp.
     */
    CustomEventInfo (){
        eventType=-1;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(String name){
        this.eventType=2;
        // The only constructor that sets postURL; the other constructors leave it null.
        this.type="0";
        this.eventId = EventKey.getEventKey(name);
        this.postURL = "ae/v2/event";
        this.name=name;
        time = System.currentTimeMillis();
    }
    public CustomEventInfo(String name, String value){
        this.eventType=2;
        this.type="string";
        this.eventId=EventKey.getEventKey(name, value);
        this.name=name;
        this.value=value;
        time = System.currentTimeMillis();
    }
    public CustomEventInfo(String name, int value){
        // The reserved name routes this value to the duration branch of toJsonData instead of a
        // custom event.
        if(name.equals("sys_event_duration")){
            this.eventType=4;
        }else{
            this.eventType=2;
        }
        this.type="int";
        this.eventId=EventKey.getEventKey(name, value);
        this.name=name;
        this.intValue=value;
        time = System.currentTimeMillis();
    }
    public CustomEventInfo(String name, Map objValue){
        // The reserved name selects the crash branch. Any other name sends the whole map as a JSON
        // object in event_value.
        if(name.equals("sys_event_crash")){
            this.eventType=1;
        }else{
            this.eventType=2;
        }
        this.type="json";
        this.eventId=EventKey.getEventKey(name, objValue);
        this.name=name;
        this.objValue=objValue;
        time = System.currentTimeMillis();
    }

    public CustomEventInfo(int level, LevelStatus levelStatus, long levelDuration){
        this.eventType=3;
        this.eventId=EventKey.getEventKey(level, levelStatus);
        this.levelNum=level;
        this.levelStatus=levelStatus;
        this.levelDuration = levelDuration;
        time = System.currentTimeMillis();
    }

    /**
     * 关卡事件
     */
    public CustomEventInfo(int level, LevelStatus levelStatus, long levelDuration, String module){
        this.eventType=3;
        this.eventId=EventKey.getEventKey(level, levelStatus);
        this.levelNum=level;
        this.levelStatus=levelStatus;
        this.levelDuration = levelDuration;
        this.module = module;
        time = System.currentTimeMillis();
    }

}
