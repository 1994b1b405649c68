// Stand-in for the Hisavana SDK: the SSP ad server; a request is answered on the main looper with the asked number of ads.
package com.cloud.hisavana.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

import java.util.ArrayList;
import java.util.List;

public class RequestController {
    /** Set by tests only: every request fails. */
    public static boolean failRequests;
    /** Set by tests only: every request is answered with no ads. */
    public static boolean emptyResponses;
    /** What the stand-in server bids for each ad it fills. */
    public static double price = 1.0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String codeSeatId;
    private AdResponseListener listener;

    public RequestController(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setResponseListener(AdResponseListener listener) {
        this.listener = listener;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void release() {
        listener = null;
    }

    public boolean request(AdxImpBean impBean, ConfigCodeSeatDTO config) {
        if (listener == null || TextUtils.isEmpty(codeSeatId)) {
            return false;
        }
        MAIN.post(() -> {
            AdResponseListener l = listener;
            if (l == null) {
                return;
            }
            if (failRequests) {
                l.onResponseError(null, TaErrorCode.ERROR_AD_DATA_IS_NULL, impBean);
                return;
            }
            List<AdsDTO> ads = new ArrayList<>();
            for (int i = 0; !emptyResponses && i < Math.max(1, impBean.mAdCount); i++) {
                AdsDTO ad = new AdsDTO(codeSeatId + "-" + i, price);
                ad.setImpBeanRequest(impBean);
                ads.add(ad);
            }
            l.onAdResponse(ads);
        });
        return true;
    }
}
