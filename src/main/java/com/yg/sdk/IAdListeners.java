/*
 * Ad listener that forwards named events to the native side through JNIHelper; its completion and
 * failure callbacks do nothing.
 */
package com.yg.sdk;

import com.yg.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

public class IAdListeners  implements IadListenersInfterface{
    @Override
    public void sendEvent(String eventName, String value) {
        // For a laya engine type events are dropped; otherwise sendEvent("x", "reward") sends
        // event x with the map {event=reward}.
        if (JNIHelper.getSdkConfig().engineType!=null &&JNIHelper.getSdkConfig().engineType.contains("laya")){
            return;

        }
        Map<String,String>map=new HashMap<>();
        map.put("event",value);
        JNIHelper.doOnEventObject(eventName,map);
    }

    @Override
    public void doComplete(String msg) {

    }

    @Override
    public void doFail(String errorcode, String errormsg) {

    }
}
