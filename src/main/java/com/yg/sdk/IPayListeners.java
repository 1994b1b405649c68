/*
 * Receives payment outcomes: product query data as JSON, a completion type, or a failure message.
 */
package com.yg.sdk;

import org.json.JSONObject;

public interface IPayListeners {
    public void doQueryProduct(JSONObject data);

    /**
     * 购买完成
     */
    public void doComplete(String type);

    /**
     * 购买失败
     */
    public void doFail(String errormsg);
}
