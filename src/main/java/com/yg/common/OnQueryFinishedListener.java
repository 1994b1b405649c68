/*
 * Callback for a query, handed a JSON object on success or failure.
 */
package com.yg.common;

import org.json.JSONObject;

public interface OnQueryFinishedListener {
    void onQuerySuccess(JSONObject queryData);

    void onQueryFail(JSONObject fialMsg);
}
