/*
 * Event builder for native ads. Its params start with target "native" and value set to the given
 * source.
 */
package com.transsion.gamead.proguard;

public final class NativeExtras extends AdEventBuilder {

    public NativeExtras(String mSource) {
        params.putString("target", "native");
        params.putString("value", mSource);
    }
}
