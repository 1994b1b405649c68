/*
 * A view inflated from XML that shows privacy text and a close button. init fills the layout, puts
 * a contact line in place of the ${contact} placeholder in the text and wires the close button.
 * Both events go through JNIHelper: one when the panel is constructed, and one when the user
 * closes it, after which the panel removes itself from its parent.
 */
package com.yg.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yg.jni.JNIHelper;
import com.yg.sdktools.R;

public class PrivacyPanel  extends FrameLayout {

    private ImageButton closeButton;

    public PrivacyPanel(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.privacy_panel, this);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        final TextView textView = (TextView) findViewById(R.id.tv_content);
        // When contact_email is not configured, the placeholder is replaced with nothing, so no
        // contact line appears.
        String contact = JNIHelper.isLocalConfigKey("contact_email") ? "Contact us\n Email: "+JNIHelper.getLocalConfigStr("contact_email"): "";
        String orginal = textView.getText().toString();
        String result = orginal.replace("${contact}", contact);
        textView.setText(result);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JNIHelper.eventWithName("隐私弹窗-用户点击了关闭按钮");
                hideView();
            }
        });

        // This event fires at construction, before the panel is attached or drawn.
        JNIHelper.eventWithName("隐私弹窗-展示成功");
    }

    private void hideView() {
        // Requires the panel to be attached to a ViewGroup; with no parent, the cast gives null
        // and removeView throws.
        ViewGroup parent = ((ViewGroup)getParent());
        parent.removeView(this);
    }

}
