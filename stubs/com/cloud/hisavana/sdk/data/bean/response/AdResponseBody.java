// Stand-in for the Hisavana SDK: the ad server's response envelope (parsed with Gson).
package com.cloud.hisavana.sdk.data.bean.response;

public class AdResponseBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String time;

        public String getTime() {
            return time;
        }
    }
}
