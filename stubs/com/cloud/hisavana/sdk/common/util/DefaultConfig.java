// Stand-in for the Hisavana SDK: fills a code-seat config built locally with the SDK's defaults.
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

public class DefaultConfig {
    public static final DefaultConfig INSTANCE = new DefaultConfig();

    /** No show limit; no fill timer unless one was set. */
    public ConfigCodeSeatDTO buildDefaultConfig(ConfigCodeSeatDTO config) {
        config.setAdShowCountLimit(-1);
        return config;
    }
}
