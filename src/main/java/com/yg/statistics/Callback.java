package com.yg.statistics;

import org.json.JSONObject;

public interface Callback {
    public void onSuccess(JSONObject suc);

    public void onFail(String errorInfo);
}
