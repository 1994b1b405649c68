/*
 * Sends one ad impression revenue event per call to a fixed HTTP endpoint. The MAX and AdMob entry
 * points drop some networks, turn the SDK's revenue data into plain values and pass them to
 * reportYouwanAdImp. reportYouwanAdImp checks the four string fields and collects device, app and
 * config values through buildRequestParams. It then wraps them as one JSON string under a "data"
 * key and posts that on an AsyncTask. Nothing is returned to the caller, and exceptions raised
 * while building the request are caught and printed.
 */
package com.yg.ad.reporters;

import android.os.AsyncTask;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.yg.ad.core.DeviceInfo;
import com.yg.common.HttpGetRequest;
import com.yg.configs.AggregationPlatform;
import com.yg.configs.YouZhiAdType;
import com.yg.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YouwanAdReporter {

    private static final String TAG = "YouwanAdReporter";
    private static final String BASE_URL = "https://s2s.reporting.example/ad/imp/v2";
    private static final int PLATFORM = 1;

    /**
     * 广告展示上报
     *
     * @param adSource      广告平台名称
     * @param adUnitId      联运广告位ID
     * @param adUnitName    广告类型名称 (例如 Interstitial, Banner, Reward, Native...)
     * @param adSourceId    广告单元ID
     * @param revenue       广告收益
     * @param adTypeKey     广告类型Key
     * @param jh            聚合平台
     * @param estRevenue    预估收益，大于 0 时才上报
     */
    public static void reportYouwanAdImp(String adSource, String adUnitId,
                                         String adUnitName,
                                         String adSourceId,
                                         double revenue,
                                         int adTypeKey,
                                         int jh,
                                         double estRevenue) {

        // If any of the four strings is null or empty, the event is dropped with no log or error;
        // revenue and the int keys are not checked.
        if (!checkParamsValid(adSource, adUnitId, adUnitName, adSourceId)) return;

        try {
            Map<String, Object> params = buildRequestParams(adSource, adUnitId, adUnitName, adSourceId, revenue, adTypeKey, jh, estRevenue);

            Map<String, Object> postParams = new HashMap<>();
            // The POST body has one field, "data", whose value is the whole parameter map
            // serialized as a JSON string.
            postParams.put("data", new JSONObject(params).toString());

            // 异步发送请求
            new ImpressionPostTask().execute(BASE_URL, postParams);

        } catch (Exception e) {
            // Catches failures from the DeviceInfo and JNIHelper lookups or from JSON building, so
            // reporting never throws into ad callbacks.
            e.printStackTrace();
        }
    }

    public static void reportYouwanAdImp(String adSource, String adUnitId,
                                         String adUnitName,
                                         String adSourceId,
                                         double revenue,
                                         int adTypeKey,
                                         int jh) {
        // Passes -1.0, which fails the greater-than-zero test in buildRequestParams, so
        // est_revenue is never sent through this overload.
        reportYouwanAdImp(adSource, adUnitId, adUnitName, adSourceId, revenue, adTypeKey, jh, -1.0);
    }

    /**
     * 构建请求参数
     * @param adSource ad_source
     * @param adUnitId ad_unit_id
     * @param adUnitName ad_unit_name
     * @param adSourceId ad_source_id
     * @param revenue 收益
     * @param adTypeKey 广告类型
     * @param jh 聚合平台
     * @param estRevenue 预估收益
     * @return 最终需要的参数
     */
    private static Map<String, Object> buildRequestParams(String adSource, String adUnitId, String adUnitName, String adSourceId, double revenue, int adTypeKey, int jh, double estRevenue) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkg", DeviceInfo.getPackageName());
        params.put("platform", PLATFORM);
        params.put("data_ver", JNIHelper.DATA_VER);
        params.put("ad_unit_id", adUnitId);
        params.put("ad_unit_name", adUnitName);
        params.put("ad_source_id", adSourceId);
        params.put("ad_source", adSource);
        params.put("ad_type", adTypeKey);
        params.put("jh",jh);
        params.put("revenue", revenue);
        params.put("event_id", DeviceInfo.getUUID());
        params.put("country", DeviceInfo.getCountry());
        params.put("device_id", DeviceInfo.getGooglePlayAdId());
        params.put("device_type", DeviceInfo.getDeviceType());
        params.put("user_id", DeviceInfo.buildYouwanInfoJson());
        params.put("app_ver", DeviceInfo.getAppVersionName());
        // A missing yw_rev key gives false without reading the flag; only a present key set to
        // true sends true.
        params.put("yw_rev", JNIHelper.isLocalConfigKey("yw_rev") && JNIHelper.getLocalConfigBool("yw_rev"));

        // dev_id is added only when the local config has it, so the key is absent from the JSON
        // otherwise.
        if (JNIHelper.isLocalConfigKey("dev_id")) {
            params.put("dev_id", JNIHelper.getLocalConfigStr("dev_id"));
        }

        // use_jh comes from the globally configured aggregation platform, while jh is the per-call
        // value from the caller, so the two can differ.
        params.put("use_jh", JNIHelper.mAggregationPlatform.key);
        // A zero or negative estimate leaves est_revenue out of the map entirely rather than
        // sending the number.
        if (estRevenue > 0) {
            params.put("est_revenue", estRevenue);
        }
        return params;
    }

    /**
     * Checks its arguments in order and returns false at the first null or empty one; with no
     * arguments at all it returns true.
     */
    private static boolean checkParamsValid(String... params) {
        for (String param : params) {
            if (param == null || param.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void printLogs(String log) {
    }

    /**
     * 异步执行的内部类
     */
    private static class ImpressionPostTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... args) {
            // args[0] = BASE_URL, args[1] = Map params
            String url = (String) args[0];
            // The unchecked cast depends on execute being called with the URL first and the
            // parameter map second.
            Map<String, Object> params = (Map<String, Object>) args[1];

            return HttpGetRequest.sendPostRequest(url, params);
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask calls this on the main thread with the string returned by sendPostRequest.
            onResult(result);
        }

        protected void onResult(String result){

        }
    }

    public static void reportMaxAdRevenue(MaxAd ad, YouZhiAdType adType) {
        String adPlatform = ad.getNetworkName();
        // The lowercase comparison skips any casing, so a name like "CustomNetworkXyz" is not
        // reported.
        if (adPlatform.toLowerCase().startsWith("customnetwork")) {
            return;
        }

        // MAX impressions are reported only when yw_rev is configured and true; the AdMob path has
        // no such gate.
        if (JNIHelper.isLocalConfigKey("yw_rev") && JNIHelper.getLocalConfigBool("yw_rev")) {
            // The network placement is sent as the ad source id, and estRevenue is 0, so
            // est_revenue is omitted.
            reportYouwanAdImp(
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    adType.desc,
                    ad.getNetworkPlacement(),
                    ad.getRevenue(),
                    adType.key,
                    AggregationPlatform.MAX.key,
                    0
            );
        }
    }

    public static void reportAdmobAdRevenue(String adUnitID, AdapterResponseInfo adResponseInfo, AdValue adValue,YouZhiAdType adType,double estCpm) {
        // Micros are converted to whole currency units, for example 2500 micros gives 0.0025.
        double revenue = adValue.getValueMicros() / 1000000.0;
        String currencyCode = adValue.getCurrencyCode();
        // Zero or negative revenue, or an empty currency code, ends the report before anything is
        // sent.
        if (revenue <= 0 || currencyCode.isEmpty()) {
            return;
        }

        // The match is case-sensitive and anywhere in the name, so any source name containing
        // "Custom" is skipped.
        if (adResponseInfo.getAdSourceName().contains("Custom")) {
            return;
        }

        String adSourceId = adResponseInfo.getAdSourceId();
        String adNetworkName = adResponseInfo.getAdSourceInstanceName();

        // For these two source ids, the ad unit id is sent as the ad source id instead.
        if (adSourceId.equals("5450213213286189855") || adSourceId.equals("1215381445328257950")) {
            adSourceId = adUnitID;
        }

        if (adSourceId.equals("1215381445328257950")) {
            adNetworkName = adResponseInfo.getAdSourceName();
        }
        // estCpm fills the estRevenue slot, so it appears as est_revenue only when it is positive.
        reportYouwanAdImp(adNetworkName, adUnitID, adType.desc, adSourceId, revenue, adType.key, AggregationPlatform.ADMOB.key, estCpm);
    }
}
