package com.yg.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.yg.applovin.R;

/**
 * Draws a TopOn native ad that fills a banner placement: its title, text and button in the banner
 * layout, at the banner's size.
 */
public class NativeBannerRenderer {
    public static View createView(Context context, ATNativeAdInfo nativeAdInfo, ATAdInfo adInfo, int width, int height) {
        View view = LayoutInflater.from(context).inflate(R.layout.at_native_ad_banner, null);
        IATThirdPartyMaterial material = nativeAdInfo.getAdMaterial();
        ((TextView) view.findViewById(R.id.native_ad_title)).setText(material.getTitle());
        ((TextView) view.findViewById(R.id.ad_body)).setText(material.getDescriptionText());
        ((TextView) view.findViewById(R.id.native_ad_install_btn)).setText(material.getCallToActionText());
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return view;
    }
}
