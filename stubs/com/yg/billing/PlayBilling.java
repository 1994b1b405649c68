// Stand-in for the store billing plug-in behind IPay: no store here, so every purchase answers
// unpaid and the product query finds nothing.
package com.yg.billing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.yg.configs.PayConfig;
import com.yg.sdk.IPay;
import com.yg.sdk.IPayListeners;

import org.json.JSONObject;

public class PlayBilling implements IPay {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IPayListeners listener;

    @Override
    public void setConfig(PayConfig config) {
    }

    @Override
    public void init(Context context, IPayListeners listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void purchaseIntentReq(String payReq) {
        main.post(() -> {
            if (listener != null) listener.doFail("unpaid: " + payReq);
        });
    }

    @Override
    public void queryAllProductDetail() {
        main.post(() -> {
            if (listener != null) listener.doQueryProduct(new JSONObject());
        });
    }

    @Override
    public void doApplication(Context context) {
    }

    @Override
    public void doAttachBaseContext(Context context) {
    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void doOnLowMemory() {
    }

    @Override
    public void doOnTrimMemory() {
    }

    @Override
    public void doOnTerminate() {
    }
}
