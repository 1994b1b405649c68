/*
 * Builds the common fields attached to analytics events: SDK and app version, the stored uid, a
 * per-install UUID, app id, channel, country and an is_aes flag. Values are persisted through the
 * DataStore. The UUID is generated on its first read and saved, so later calls return the same
 * value. The no-argument apply builds a new map and also adds register_date.
 */
package com.yg.statistics.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yg.statistics.YwAnalyticsManager;
import com.yg.statistics.params.base.ParamProvider;
import com.yg.statistics.store.DataStore;
import com.yg.statistics.utils.YwStatisticsUtils;

import java.util.HashMap;
import java.util.Map;

public class YwStatisticsParams extends ParamProvider {

    private final DataStore store;
    private final Context context;

    public YwStatisticsParams(DataStore store,Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    public Map<String,Object> apply(Map<String,Object> params){
        params.put("sdk_version", getSdkVersion());
        params.put("uid", getYzReferenceID());
        params.put("uuid", getAndroidLocalUUID());
        params.put("app_version", getAppVersion());
        params.put("app_id", YwStatisticsUtils.appId);
        params.put("channel", YwStatisticsUtils.channel);
        params.put("country", YwStatisticsUtils.country);
        params.put("is_aes", true);
        return params;
    }

    /**
     * Unlike the override, this starts from a new HashMap and also adds register_date.
     */
    public Map<String,Object> apply(){
        Map<String,Object> params = new HashMap<>();
        params.put("sdk_version", getSdkVersion());
        params.put("uid", getYzReferenceID());
        params.put("uuid", getAndroidLocalUUID());
        params.put("app_version", getAppVersion());
        params.put("app_id", YwStatisticsUtils.appId);
        params.put("channel", YwStatisticsUtils.channel);
        params.put("country", YwStatisticsUtils.country);
        params.put("is_aes", true);
        params.put("register_date", getUserRegisterDate());
        return params;
    }

    private long getYzReferenceID() {
        // Returns -1 until setYzReferenceID has stored an id.
        return store.getLong("YzReferenceId", -1);
    }

    public void setYzReferenceID(String uid) {
        // Long.parseLong throws NumberFormatException for null or non-numeric input, and nothing
        // is stored in that case.
        store.putLong("YzReferenceId", Long.parseLong(uid));
    }


    private long getUserRegisterDate(){
        // Returns -1 when no register date has been saved.
        return store.getLong("YzRegisterDate", -1);
    }
    private void setUserRegisterDate(long date){
        store.putLong("YzRegisterDate", date);
    }

    public String getAndroidLocalUUID() {
        String uuid = store.getString("YzAndroidLocalUUID", null);
        // A null or empty stored value causes a fresh UUID to be generated and persisted.
        if (YwStatisticsUtils.isNullOrEmpty(uuid)) {
            uuid = YwStatisticsUtils.getUUID();
            store.putString("YzAndroidLocalUUID", uuid);
        }
        return uuid;
    }

    public String getSdkVersion() {
        // Falls back to "1.0.0" when no wrapper version is set or it is empty.
        if(YwAnalyticsManager.wrapperVersion == null || YwAnalyticsManager.wrapperVersion.isEmpty()){
            return "1.0.0";
        }
        return String.format("%s", YwAnalyticsManager.wrapperVersion);
    }
    private String getAppVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
