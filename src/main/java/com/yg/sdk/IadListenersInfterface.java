/*
 * Callback contract for ad results: named event reports, success messages, and failures carrying a
 * code and message.
 */
package com.yg.sdk;

public interface IadListenersInfterface {
    public void sendEvent(String eventId, String value);

    /**
     * 成功回调
     */
    public void doComplete(String msg);

    public void doFail(String errorcode, String errormsg);
}
