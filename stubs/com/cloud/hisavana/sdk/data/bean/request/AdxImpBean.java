// Stand-in for the Hisavana SDK: what one ad request asks the server for.
package com.cloud.hisavana.sdk.data.bean.request;

import java.util.Map;

public class AdxImpBean {
    public int adt;
    public String pmid;
    public int mAdCount;
    public String requestId;
    public int requestType;
    public String triggerId;
    public String gameName;
    public String gameScene;
    public Map<String, Object> extInfo;
    public boolean supportEw;
    public long requestTs;
    public boolean isAutoPlayVideoAd;
    public boolean offlineAdEnable;
    public int cacheAdCount;
    public int mTriggerNetState;
    public int isTimeOut;
    public boolean offlineAd;
}
