/*
 * Declares what a payment bridge provides. It takes a PayConfig and an IPayListeners receiver,
 * accepts purchase requests as strings, queries product details, receives activity results and
 * mirrors application lifecycle callbacks.
 */
package com.yg.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.yg.configs.PayConfig;

@Keep
public interface IPay {
    void setConfig(PayConfig config);
    void init(Context context,IPayListeners listener);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void purchaseIntentReq(String payReq);

    void queryAllProductDetail();

    void doApplication(Context context);

    void doAttachBaseContext(Context context);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnLowMemory();

    void doOnTrimMemory();

    void doOnTerminate();
}
