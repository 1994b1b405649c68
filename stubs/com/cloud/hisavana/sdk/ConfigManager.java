// Stand-in for the Hisavana SDK: the code-seat configs from the cloud; no cloud answers here, so there are none.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isConfigInit() {
        return false;
    }

    public ConfigCodeSeatDTO getCodeSeatConfig(String codeSeatId) {
        return null;
    }
}
