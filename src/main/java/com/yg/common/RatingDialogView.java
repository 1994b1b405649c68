/*
 * Shows a rating popup over a dimmed background, with a row of tappable stars, the app's icon, a
 * confirm button and a close button. showView and showWithAnimation both reset it through
 * initView, so no star is lit and the confirm button stays hidden until a star past the first is
 * chosen. Each star tap stores the chosen zero-based index in currentStarIndex. The confirm
 * handler later reads that index to report the rating and, for the fifth star, to request a
 * review. Closing through the buttons or the mask detaches the view from its parent, while
 * hideWithAnimation only makes it invisible.
 */
package com.yg.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.yg.Local.LocalTools;
import com.yg.jni.JNIHelper;
import com.yg.sdktools.R;

public class RatingDialogView extends FrameLayout {
    private String TAG = RatingDialogView.class.getSimpleName();
    public boolean isLandscape=false;
    private ImageView ivPopup;
    private View blackBg;
    private View dialogContent;
    private Button noButton;
    private Button yesButton;
    private Button closeButton;
    private ViewGroup starView;

    // 动画时长
    private static final long ANIMATION_DURATION = 300L;

    /**
     * Only the XML-inflation constructor exists, so the view is declared in a layout, and init
     * wires every child before any show call.
     */
    public RatingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Removes this view from its parent instead of hiding it, so the caller must add it back to a
     * parent before showing it again.
     */
    private void hideView() {
        ViewGroup parent = (ViewGroup)getParent();
        parent.removeView(this);
    }

    private void init() {
        // Inflates the layout directly into this FrameLayout, so every findViewById below searches
        // the dialog's own children.
        inflate(getContext(), R.layout.rating_dialog_view, this);

        // 测试加载一下图片
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        Bitmap popup_bg = BitmapFactory.decodeResource(getResources(), R.drawable.rate_bg, opt);
        int bgWidth = popup_bg.getWidth();
        int bgHeight = popup_bg.getHeight();

        ivPopup = findViewById(R.id.iv_popup_bg);

        // 设置图标
        ImageView imgIcon = findViewById(R.id.img_icon);
        String pkgName = getContext().getPackageName();
        // When the package lookup fails this is null, and setImageDrawable(null) leaves the icon
        // view empty.
        Drawable iconDrawable = loadAppIconByPackageName(pkgName);
        imgIcon.setImageDrawable(iconDrawable);

        starView = findViewById(R.id.ll_starView);
        // Each child of the star row becomes one star; the final copy n lets each click handler
        // report its own zero-based position.
        for(int i=0; i<starView.getChildCount(); i++){
            View child = starView.getChildAt(i);
            // 初始设置为完全透明
            child.setAlpha(0f);
            final int n=i;

            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击星星，立即更新逻辑！
                    showStarByIndex(n);
                }
            });
        }

        dialogContent = findViewById(R.id.dialog_content);
        blackBg = findViewById(R.id.black_transparent_bg);
        blackBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mask closes the dialog only when this local config flag is true;
                // otherwise the tap is consumed and nothing happens.
                if (JNIHelper.getLocalConfigBool("rate_mask_click_hide")) {
                    JNIHelper.eventWithName("好评弹窗-用户点击了黑色背景");
                    hideView();
                }
            }
        });

        yesButton=findViewById(R.id.btn_ok);
        closeButton=findViewById(R.id.btn_close);

        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 4 is the fifth star; only that case stores the rate_five_star flag and
                // calls JNIHelper's review request.
                if(currentStarIndex>=4){
                    JNIHelper.eventWithName("好评弹窗-用户点击了5星好评");

                    LocalTools.setLocalDataStr("rate_five_star", "true");
                    JNIHelper.showGoogleReview();
                }
                else{
                    // Converts the zero-based index into a star count for the event name, so index
                    // 2 reports three stars.
                    JNIHelper.eventWithName("好评弹窗-用户点击了" + (currentStarIndex + 1) + "星好评");
                }
                hideView();
                Toast.makeText(getContext(), "Thanks for your support!", Toast.LENGTH_SHORT).show();   // 感谢您的支持
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JNIHelper.eventWithName("好评弹窗-用户点击了关闭按钮");
                hideView();
            }
        });
    }

    private void initView(){
        // 初始化按钮和图片
        yesButton.setVisibility(View.INVISIBLE);
        // Posting waits until ivPopup has been measured; the clip then hides its bottom fifth, so
        // a 500 px tall image shows only rows 0 to 400.
        ivPopup.post(()->{
            int w = ivPopup.getMeasuredWidth();
            int h = ivPopup.getMeasuredHeight();
            Rect rect2 = new Rect(0, 0, w ,h-(int)(h*0.2f));
            ivPopup.setClipBounds(rect2);
        });

        // Clears the selection so that each show starts with no lit star and currentStarIndex at
        // -1.
        showStarByIndex(-1);
    }
    /**
     * Zero-based index of the last tapped star, or -1 when none is selected.
     */
    private int currentStarIndex=-1;
    private void showStarByIndex(int n){
        // 更新状态
        currentStarIndex = n;

        // The first selection beyond index 0 removes the clip and reveals the confirm button;
        // later calls skip this because the button is already visible.
        if(n > 0 && yesButton.getVisibility() != VISIBLE){
            ivPopup.setClipBounds(null);
            yesButton.setVisibility(VISIBLE);
        }

        for(int i=0; i<starView.getChildCount(); i++){
            // Lights stars 0 through n and clears the rest; with n = 2 in a five-star row,
            // children 0 to 2 get alpha 1 and 3 to 4 get 0, and n = -1 clears them all.
            float targetAlpha = (n > -1 && n >= i) ? 1.0f : 0.0f;
            starView.getChildAt(i).setAlpha(targetAlpha);
        }
    }

    // 淡出缩放动画 (Alpha + Scale)
    public void hideWithAnimation(){
        // Fades the content and shrinks it to 90 percent; the end listener then hides the content,
        // clears the mask and makes this view invisible while it stays attached.
        dialogContent.animate()
                .alpha(0f)
                .scaleX(0.9f) // 缩小
                .scaleY(0.9f)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 动画结束后，彻底隐藏
                        dialogContent.setVisibility(View.INVISIBLE);
                        blackBg.setAlpha(0f);
                        setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    // 获取应用图标：
    public Drawable loadAppIconByPackageName(String packageName)
    {
        try
        {
            PackageManager pm = this.getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            Drawable appIcon = pm.getApplicationIcon(appInfo);
            return appIcon;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows the dialog at once without resetting dialogContent's alpha, scale or visibility, then
     * resets the stars and the button through initView.
     */
    public void showView() {
        JNIHelper.eventWithName("好评弹窗-触发展示");
        this.setVisibility(VISIBLE);

        initView();
    }

    // 淡入缩放动画 (Alpha + Scale)
    public void showWithAnimation() {
        JNIHelper.eventWithName("好评弹窗-触发展示");

        // initView runs before the view becomes visible, so the stars and the button are already
        // reset when the entrance starts.
        initView();

        // 重置状态
        this.setVisibility(View.VISIBLE);

        // 黑色背景淡入
        blackBg.setAlpha(0.7f);

        // 确保 dialogContent 可见，准备执行动画
        dialogContent.setVisibility(View.VISIBLE);
        dialogContent.setAlpha(0f);
        dialogContent.setScaleX(0.9f);
        // The content starts transparent at 90 percent size and animates to opaque full size over
        // 300 ms. The chain below clears the listener because the content's animator keeps
        // hideWithAnimation's end listener, which would otherwise hide the dialog right after it
        // appears.
        dialogContent.setScaleY(0.9f);

        // 内容 Alpha 和 Scale 动画
        dialogContent.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator()) // 使用通用插值器
                .setListener(null)
                .start();
    }
}
