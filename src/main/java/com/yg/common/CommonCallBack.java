/*
 * Callback pair that receives a JSON object on success or on failure.
 */
package com.yg.common;

import org.json.JSONObject;

public interface CommonCallBack {

    void OnSuccess(JSONObject resdata);

    void OnFail(JSONObject resdata);

}
