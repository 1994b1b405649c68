// Stand-in for the Hisavana SDK: one ad's creative load result.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

public interface AdLoadCallback {
    void onSuccess(AdsDTO ad);

    void onError(TaErrorCode errorCode);
}
