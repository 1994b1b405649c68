/*
 * Parses the server time carried in an ad response and stores how far the local clock is from it
 * under a fixed preferences key.
 */
package com.cloud.hisavana.sdk.common.http;

import android.util.Log;

import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.hisavana.sdk.SdkLogger;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServicesTimeUtil {
    /**
     * 保存服务器时间
     */
    public static void saveServicesTime(AdResponseBody responseBody) {
        if (responseBody == null || responseBody.getData() == null)
            return;
        try {
            String timestamp = responseBody.getData().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z");
            // A string that does not match the pattern throws ParseException, which is logged
            // below and leaves the stored value unchanged.
            Date date = format.parse(timestamp);
            long serviceTimeMillis = date == null ? 0 : date.getTime();
            // 服务器时间与客户端时间的相差值
            long servicesTimeDifferenceValue = System.currentTimeMillis() - serviceTimeMillis;
            AdxPreferencesHelper.getInstance()
                    .putLong("services_time_difference_value", servicesTimeDifferenceValue);
        } catch (Exception e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        }
    }
}
