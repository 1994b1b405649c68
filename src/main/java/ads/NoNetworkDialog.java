/*
 * Keeps one holder per context and builds a fresh Dialog each time show is called while none is on
 * screen; the settings button dismisses the dialog, then calls JNIHelper.setNetworkMethod.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.yg.applovin.R;
import com.yg.jni.JNIHelper;

/**
 * Tells the player the device is offline and offers the network settings.
 */
public class NoNetworkDialog {
    private static NoNetworkDialog instance;
    private final Context context;
    private Dialog dialog;

    private NoNetworkDialog(Context context) {
        this.context = context;
    }

    public static NoNetworkDialog getInstance(Context context) {
        // A different context replaces the held instance, so the old instance's dialog field is no
        // longer reachable through getInstance.
        if (instance == null || instance.context != context) instance = new NoNetworkDialog(context);
        return instance;
    }

    public void show(Activity activity) {
        // A dialog that is still showing is kept, so repeated calls do not stack dialogs.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.no_network_dialog);
        dialog.findViewById(res.R.id.no_network_settings).setOnClickListener(v -> {
            dialog.dismiss();
            JNIHelper.setNetworkMethod();
        });
        dialog.show();
    }
}
