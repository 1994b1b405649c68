// Stand-in for the Hisavana SDK: the ad server's answer to one request.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

import java.util.List;

public interface AdResponseListener {
    void onAdResponse(List adList);

    void onResponseError(List adList, TaErrorCode errorCode, AdxImpBean impBean);
}
