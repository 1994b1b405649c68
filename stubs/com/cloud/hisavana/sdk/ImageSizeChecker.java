// Stand-in for the Hisavana SDK: wraps filled ads as native infos.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

public class ImageSizeChecker {
    public static List<TaNativeInfo> toNativeInfos(List<AdsDTO> ads) {
        List<TaNativeInfo> infos = new ArrayList<>();
        for (AdsDTO ad : ads) {
            infos.add(new TaNativeInfo(ad));
        }
        return infos;
    }
}
