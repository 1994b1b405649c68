/*
 * Shows a locally stored promotional ad full screen. It reads the ad's description from the
 * PsAdProvider shared through EventReporterHolder and its images from files under the app's files
 * directory. onCreate lays out the page edge to edge, loads both images with Glide, fills in the
 * texts and reports 10 to the provider. It instead reports -10 or -20 and finishes when the info,
 * the directory or an image is missing. The back key and the close button both report 20. The
 * install button acts on the ad's open type, reports the outcome through reportClick, queues
 * afterClick on the background pool and tells the show listener.
 */
package com.transsion.gamead.impl.ps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.R;
import com.transsion.gamead.UtSupport;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.BackgroundTaskPool;
import com.transsion.gamead.proguard.EventReporterHolder;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

public class PsAdActivity extends Activity {

    private TextView closeButton;
    private TextView installButton;
    private ImageView descImage;
    private ImageView iconImage;
    TextView appNameView;
    private TextView appDescView;
    LinearLayout fromView;
    ConstraintLayout rootView;

    /**
     * Captured once in onCreate; applyWindowInsets uses it to decide whether to pad the bottom.
     */
    private int orientation;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Configuration configuration = getResources().getConfiguration();
        orientation = configuration.orientation;
        // A white status bar with dark icons; the next line lets content draw under the system
        // bars, and the insets listener pads it back.
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_ps_ad);
        // Each insets dispatch pads the decor view by the system bar sizes; see applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> applyWindowInsets(v, insets));
        AdLogger.info("GAD_Interstitial", "Open offline ad show page.");
        closeButton = findViewById(R.id.btn_close);
        installButton = findViewById(R.id.btn_install);
        descImage = findViewById(R.id.iv_app_desc);
        iconImage = findViewById(R.id.iv_app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        appDescView = findViewById(R.id.tv_app_desc);
        fromView = findViewById(R.id.ll_from_view);
        rootView = findViewById(R.id.root_view);
        // Posted, so it runs after onCreate returns and after layout, when the app name set
        // further down is in place and getLineCount reflects the real wrapping.
        appNameView.post(new Runnable() {
            @Override
            public void run() {
                //当app name为两行时，此处判断为TRUE
                if (appNameView.getLineCount() > 1) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(rootView);
                    // Chain style 0 is ConstraintSet's spread style, applied to the vertical chain
                    // headed by the app name.
                    set.setVerticalChainStyle(R.id.tv_app_name, 0);
                    set.applyTo(rootView);

                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)
                            fromView.getLayoutParams();
                    // The from view's bottom margin becomes 2 dp whatever it was in the layout.
                    lp.bottomMargin = UtSupport.dpToPx(PsAdActivity.this, 2f);
                    fromView.setLayoutParams(lp);
                }
            }
        });
        bindClickListeners();
        // The provider and its offlineAd must already be set when this page starts; both are
        // dereferenced without checks.
        PsAdProvider dispatcher = EventReporterHolder.mReporterInstance;
        AdInfoBean adInfo = dispatcher.offlineAd.adInfo;
        if (null == adInfo) {
            AdLogger.error("GAD_Interstitial", "Can not parse ad info in ad activity. Close page.");
            dispatcher.onPsAdCallback(-10, "Can not parse ad info in ad activity.");
            finish();
        } else {
            String planId = adInfo.planId;
            AdLogger.debug("GAD_Interstitial", "Offline ad plan id = " + planId);
            // Assets live in files/ad/<planId>; a missing directory ends the page with -20.
            File adFileDir = new File(getFilesDir(), "ad/" + planId);
            if (!adFileDir.exists()) {
                AdLogger.error("GAD_Interstitial", "Can not find ad file directory while show offline ad.");
                dispatcher.onPsAdCallback(-20, "Can not find ad file directory while show offline ad.");
                finish();
            } else {
                AdLogger.debug("GAD_Interstitial", "Load offline ad file while show.");

                File iconFile = new File(adFileDir, adInfo.iconName);
                File descFile = new File(adFileDir, adInfo.imageName);
                // Both images are required; a missing one is reported with the same -20 code as a
                // missing directory.
                if (!iconFile.exists() || !descFile.exists()) {
                    AdLogger.error("GAD_Interstitial", "Can not find image file while show offline ad.");
                    dispatcher.onPsAdCallback(-20, "Can not find image file while show offline ad.");
                    finish();
                } else {
                    // Both Glide requests are bound to the application context rather than to this
                    // Activity.
                    RequestManager requestManager = Glide.with(getApplicationContext());
                    // These options on the icon request alone round corners by 16
                    // dp.
                    requestManager.load(iconFile).apply(new RequestOptions()
                            .transform(new RoundedCorners(UtSupport.dpToPx(this, 16.0f))))
                            .into(this.iconImage);
                    Glide.with(getApplicationContext()).load(descFile).into(descImage);

                    appNameView.setText(adInfo.appName);
                    appDescView.setText(adInfo.appDesc);
                    final String btn = adInfo.button;
                    // An empty or null label keeps the button text from the layout.
                    if (!TextUtils.isEmpty(btn)) {
                        installButton.setText(btn);
                    }

                    // 10 is reported only on this path, after both images are requested and the
                    // texts are set.
                    dispatcher.onPsAdCallback(10, null);
                }
            }
        }
        // The stored ad info is cleared whenever the page is opened.
        EncryptSP.putString("adInfo", "");
    }

    @Override
    public final void onBackPressed() {
        // Reports the same 20 as the close button, then the default handling finishes the page.
        EventReporterHolder.mReporterInstance.onPsAdCallback(20, null);
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {

        AdLogger.info("GAD_Interstitial", "Offline ad activity on destroy.");
        super.onDestroy();

    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClicked);
        installButton.setOnClickListener(this::onInstallClicked);
    }

    private void onCloseClicked(View v) {
        EventReporterHolder.mReporterInstance.onPsAdCallback(20, null);
        finish();
    }

    private void onInstallClicked(View v) {
        // The controller's current adInfo decides what the click does; it is read again here, not
        // taken from onCreate.
        PsAdController offlineAd = EventReporterHolder.mReporterInstance.offlineAd;
        Integer openType = offlineAd.adInfo.openType;
        Integer success = 1;
        // Open type: 1 or missing = default, 2 = external link, 3 = in-app web view.
        if (null != openType && 1 != openType) {
            // reportClick takes a success flag, an error code and the open type: a link no
            // activity can handle reports (0, -30, 2), an empty link (0, -10, 2), a thrown
            // exception (0, -20, 2).
            if (2 == openType) {
                String link = offlineAd.adInfo.link;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        // resolveActivity makes sure some activity can handle the link before
                        // starting it; the new-task flag lets the provider's context, which need
                        // not be an Activity, start it.
                        if (null != intent.resolveActivity(offlineAd.context.getPackageManager())) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            offlineAd.context.startActivity(intent);
                            offlineAd.reportClick(success, null, 2);
                        } else {
                            offlineAd.reportClick(0, -30, 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.error("GAD_Interstitial", "Can not open this link.");
                        offlineAd.reportClick(0, -20, 2);
                    }
                } else {
                    AdLogger.error("GAD_Interstitial", "Can not find deep link path.");
                    offlineAd.reportClick(0, -10, 2);
                }
                // afterClick is queued whether or not the link opened.
                BackgroundTaskPool.executor.execute(offlineAd::afterClick);
            } else if (3 == openType) {
                String link = offlineAd.adInfo.link;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        // The link is handed to PsInterstitialWebViewActivity as the "link" extra.
                        Intent intent = new Intent(offlineAd.context, PsInterstitialWebViewActivity.class);
                        intent.putExtra("link", link);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        offlineAd.context.startActivity(intent);
                        offlineAd.reportClick(success, null, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        offlineAd.reportClick(0, -20, 3);
                        AdLogger.error("GAD_Interstitial", "Can not open web view activity!");
                    }
                } else {
                    offlineAd.reportClick(0, -10, 3);
                    AdLogger.error("GAD_Interstitial", "Can not find web url.");
                }
                BackgroundTaskPool.executor.execute(offlineAd::afterClick);
            }
        } else {
            // Default or missing type: there is no navigation, only afterClick and a successful
            // click report with type 1.
            BackgroundTaskPool.executor.execute(offlineAd::afterClick);
            offlineAd.reportClick(success, null, 1);
        }
        // Runs after every branch, so the show listener hears clicks whose link failed, and also
        // clicks with an unknown open type, which do nothing else.
        GameAdShowListener showListener = offlineAd.showListener;
        if (null != showListener) {
            showListener.onClick();
        }
    }

    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        // In landscape the bottom inset is ignored: with a 48 px navigation bar at the bottom, the
        // decor view gets left, top and right padding and 0 at the bottom. The insets are returned
        // unchanged.
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (Configuration.ORIENTATION_LANDSCAPE == this.orientation) {
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, 0);
        } else {
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        }
        return insets;
    }

}
