// Stand-in for the Hisavana SDK: what a load holds until it is released.
package com.cloud.hisavana.sdk;

public class LoadStateHolder {
    private boolean released;

    public void release() {
        released = true;
    }
}
