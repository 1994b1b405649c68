// Stand-in for the Hisavana SDK: signs a request timestamp.
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.sign.SignAlgorithm;

public abstract class BaseSigner {
    public abstract String sign(SignAlgorithm algorithm, String timestamp);
}
