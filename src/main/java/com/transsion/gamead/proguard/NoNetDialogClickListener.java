/*
 * The dialog is dismissed first, then the shared NoNetDialog.networkReady flag is raised and a
 * click is tracked; the listener keeps a reference to its dialog for its whole life.
 */
package com.transsion.gamead.proguard;

import android.view.View;

import com.transsion.gamead.view.NoNetDialog;

/**
 * 默认的{@link NoNetDialog}点击事件监听类。
 * <p>
 * 该类实现了{@link android.view.View.OnClickListener}接口，
 * 用于关闭网络不可用提示框并上报点击事件。
 *
 * @hide
 */
public final class NoNetDialogClickListener implements View.OnClickListener {

    public final NoNetDialog dialog;

    public NoNetDialogClickListener(NoNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // networkReady is static, so this sets it for every NoNetDialog, not only the one clicked.
        NoNetDialog.networkReady = true;
        DialogEventTracker.track("NoNetDialog", "click", null, null);
    }
}
