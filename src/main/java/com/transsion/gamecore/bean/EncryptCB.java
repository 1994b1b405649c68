/*
 * Adapts OkHttp's callback to three outcomes for subclasses. A 2xx response is parsed as JSON with
 * "status" and "data" fields and reported through successful; any other HTTP code goes to
 * unsuccessful with the raw body; a transport error goes through failure, which reports code -1.
 * Each path then calls end with a STATE_ constant, so end is the single place to react after any
 * outcome.
 */
package com.transsion.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class EncryptCB implements Callback {

    public void unsuccessful(int code, String message, String body) {
    }

    /**
     * The throwable's message is passed as both message and body, so subclasses only need to
     * handle unsuccessful for errors.
     */
    public void failure(@NonNull Call call, @NonNull Throwable t) {
        GameSDKUtils.LOG.e("Request failed: " + call.request().url() + " " + t.getMessage());
        unsuccessful(-1, t.getMessage(), t.getMessage());
    }

    public abstract void successful(boolean isSuccess, int unionCode, @Nullable String result);

    // 约定unionCode 1000是正常,其他为错误
    public static final int CODE_SUCCESS = 1000;

    public static final int STATE_SUCCESSFUL = 1;
    public static final int STATE_UNSUCCESSFUL = 2;
    public static final int STATE_FAILURE = 3;

    /**
     * Runs after the outcome callback: STATE_FAILURE and STATE_UNSUCCESSFUL always come with
     * false, and STATE_SUCCESSFUL comes with the parsed success flag.
     */
    public void end(int state, boolean isSuccess) {
        // do nothing
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        failure(call, e);
        end(STATE_FAILURE, false);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {

        // isSuccessful is true for HTTP codes 200 to 299.
        boolean ok = response.isSuccessful();
        int rspCode = response.code();

        int state;
        boolean success = false;
        String msg, result = null;
        EncryptResponseFormat rspFormat = null;
        JSONObject rootObj = null;
        ResponseBody body = response.body();
        if (ok) {
            state = STATE_SUCCESSFUL;
            if (null != body) {
                String jsonStr = "";
                try {
                    // An empty body or text that is not valid JSON leaves rootObj null, which ends
                    // as successful(false, 0, null).
                    jsonStr = body.string();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        rootObj = new JSONObject(jsonStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != rootObj) {
                    rspFormat = new EncryptResponseFormat();

                    // optString gives "" for a missing key, so status is never null when the
                    // equals check below runs.
                    rspFormat.data = rootObj.optString("data");
                    rspFormat.status = rootObj.optString("status");

                    if (!"success".equals(rspFormat.status)) {
                        GameSDKUtils.LOG.e("Get config error, the response from service = " + jsonStr);
                    }
                }
            }

            // {"status":"success","data":"x"} gives unionCode 1000 and success true;
            // {"status":"fail"} gives 0 and success false.
            int unionCode = (rspFormat != null &&
                    rspFormat.status.equals("success")) ? CODE_SUCCESS : 0;
            // Blank or missing data leaves result null even when the status is "success".
            if (rspFormat != null && rspFormat.data != null
                    && rspFormat.data.trim().length() > 0) {
                msg = rspFormat.data;
                // The data string is not passed on raw: DataParse.responseParse turns it into the
                // result, with the request URL as an argument.
                result = (String) DataParse.responseParse(String.class,
                        msg, call.request().url().toString());
            }

            success = CODE_SUCCESS == unionCode;
            if (!success && rspFormat != null) {
                GameSDKUtils.LOG.e("Network error, url:" + call.request().url()
                        + " status:" + rspFormat.status + " msg:" + rspFormat.data);
            }
            successful(success, unionCode, result);
            GameSDKUtils.LOG.i("Response success: result = " + (result == null ? "null" : result));
        } else {
            // A non-2xx code takes this branch; msg is the HTTP reason phrase, and result is the
            // raw body or null if reading it fails.
            state = STATE_UNSUCCESSFUL;
            msg = response.message();
            if (null != body) {
                try {
                    result = body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            GameSDKUtils.LOG.i("Response error: message = " + msg + " body = " + result);
            unsuccessful(rspCode, msg, result);
        }
        end(state, success);
    }
}
