/*
 * Reports an operation's outcome by passing a JSONObject to either onSuccess or onFail.
 */
package com.yg.sdk;

import org.json.JSONObject;

public interface ResultListener {
    void onSuccess(JSONObject data);
    void onFail(JSONObject data);
}
