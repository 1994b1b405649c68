// Stand-in for the Hisavana SDK: signing algorithms, named as the JCA names them.
package com.cloud.hisavana.sdk.sign;

public enum SignAlgorithm {
    HmacSHA256
}
