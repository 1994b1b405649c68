// Stand-in for the Hisavana SDK: the cache and default loaders' result.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

public interface AdsLoadCallback {
    void onLoaded(List<AdsDTO> ads, String failUrlMethod);
}
