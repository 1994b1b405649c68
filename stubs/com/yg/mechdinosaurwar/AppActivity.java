// Stand-in for the Cocos game's activity: the engine's Java side, which hands the SDK its listeners
// through JniBridge and forwards the activity lifecycle; each callback is logged under "Game".
package com.yg.mechdinosaurwar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yg.sdk.IAdListeners;
import com.yg.sdk.IPayListeners;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import app.bridge.JniBridge;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "game activity created");
        JniBridge.init(this, new IAdListeners() {
            @Override
            public void doComplete(String msg) {
                Log.i(TAG, "ad complete: " + msg);
            }

            @Override
            public void doFail(String errorcode, String errormsg) {
                Log.i(TAG, "ad fail: " + errorcode + " " + errormsg);
            }
        }, new IPayListeners() {
            @Override
            public void doQueryProduct(JSONObject data) {
                Log.i(TAG, "products: " + data);
            }

            @Override
            public void doComplete(String type) {
                Log.i(TAG, "purchase complete: " + type);
            }

            @Override
            public void doFail(String errormsg) {
                Log.i(TAG, "purchase fail: " + errormsg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        JniBridge.doStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JniBridge.doRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniBridge.doResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JniBridge.doPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JniBridge.doStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JniBridge.doDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JniBridge.doNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JniBridge.onActivityResult(requestCode, resultCode, data);
    }
}
