package com.transsion.gamecore.util;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;

/**
 * Request bodies are sent as the request's JSON; answers' data is taken as it comes.
 */
public final class DataParse {

    public static GcmEncryptResult requestFormat(Object request) {
        GcmEncryptResult result = new GcmEncryptResult();
        result.requestFormat = new Gson().toJson(request);
        return result;
    }

    public static Object responseParse(Class<String> type, String data, String url) {
        return data;
    }
}
