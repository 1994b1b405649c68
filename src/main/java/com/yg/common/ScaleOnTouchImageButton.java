/*
 * Gives an image button press feedback: it shrinks to 85 percent while a finger is down and
 * animates back to full size on release or cancel, and each animation lasts 150 ms. Every
 * constructor goes through init, which installs the touch listener that drives both animations.
 */
package com.yg.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

// 点击放大缩小
public class ScaleOnTouchImageButton extends AppCompatImageButton {

    // 缩放系数 (例如：0.85 代表缩小到原尺寸的 85%)
    private static final float SCALE_FACTOR = 0.85f;

    // 动画时长 (毫秒)
    private static final long ANIMATION_DURATION = 150;

    public ScaleOnTouchImageButton(Context context) {
        super(context);
        init();
    }

    public ScaleOnTouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleOnTouchImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This installs the view's only OnTouchListener, so a caller that later sets its own listener
     * replaces the scaling. Moves and other actions fall through the switch and leave the current
     * scale unchanged.
     */
    private void init() {
        // 给控件设置 OnTouchListener
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下：开始缩小动画
                        scaleDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 手指抬起或滑出：恢复原状动画
                        scaleUp();
                        break;
                }
                // 返回 false，以确保点击事件仍可被触发
                return false;
            }
        });
    }

    /**
     * 缩小动画（点击时）
     */
    private void scaleDown() {
        // 使用 ViewPropertyAnimator (View.animate()) 进行动画
        animate()
                .scaleX(SCALE_FACTOR) // X轴缩放到 SCALE_FACTOR
                .scaleY(SCALE_FACTOR) // Y轴缩放到 SCALE_FACTOR
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * 恢复原状动画（抬起或取消时）
     */
    private void scaleUp() {
        // A new scale animation replaces the one that is running, so a quick tap reverses from
        // whatever size the shrink had reached.
        animate()
                .scaleX(1.0f) // X轴缩放回 1.0 (原始尺寸)
                .scaleY(1.0f) // Y轴缩放回 1.0 (原始尺寸)
                .setDuration(ANIMATION_DURATION)
                .start();
    }
}
