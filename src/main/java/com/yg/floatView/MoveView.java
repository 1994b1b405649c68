/*
 * Provides a floating button that can be dragged within its parent, slides partly aside and turns
 * half transparent when idle, and opens a configured web link on a short tap. onTouchEvent records
 * each press, moves the view by the pointer delta clamped to the parent's bounds, and on release
 * either snaps it to the nearer side edge with moveHide or, when it rests at an edge undragged,
 * shows the shared MenuViewPopupWindow with the lists from setList. Idle tucking uses one handler
 * and two runnables: timerun fires five seconds after construction, and runnable fires three
 * seconds after each myRunable call but tucks only while isdown is still true.
 */
package com.yg.floatView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.yg.common.StringHelper;
import com.yg.configs.ConfigKeys;
import com.yg.jni.JNIHelper;

import java.util.Calendar;
import java.util.List;

public class MoveView extends FrameLayout {
    private Context context;
    /**
     * Set true when moveHide snaps to the right edge, false after a left snap or the first idle
     * tuck.
     */
    public boolean isview = false; //是否可视
    private long startClickTime;//按下开始时间
    /**
     * A release under 200 ms after the press, with no drag, counts as a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;// 点击
    /**
     * Parent size is captured on ACTION_DOWN, so it stays 0 until the first press and ACTION_MOVE
     * ignores drags until then.
     */
    private int parentHeight;
    private int parentWidth;
    private int lastX;
    private int lastY;
    /**
     * True while the button is tucked and half transparent, so the next press knows to restore it.
     */
    private boolean isMove = false;//是否移动
    /**
     * True after a release, false on press or move; because runnable checks it, touching again
     * within the three-second wait stops the pending tuck.
     */
    public boolean isdown = false;//是否点击
    Handler handler = new Handler();
    private boolean isDrag;
    private MenuViewPopupWindow.OnPopupClickListener onclick;
    Runnable timerun = new Runnable() {
        @Override
        public void run() {
            //延时后缩进并半透明
            isview = false;
            isdown = true;
            setAnimats(true);
        }
    };

    /**
     * Removing any pending runnable first keeps at most one queued, so repeated calls restart the
     * three-second countdown instead of stacking.
     */
    public void myRunable() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //松手后缩进并半透明
            if (isdown == true) {
                setAnimats(true);
            }
        }
    };

    private ViewGroup parent;
    /**
     * Fraction of the parent's width used by setAnimats for the tuck slide: 0.06 in portrait, 0.03
     * in landscape.
     */
    float remove = 0.06f;
    /**
     * Guards against opening the popup twice; the dismiss listener clears it.
     */
    private boolean isPopup = false;//popup是否在显示
    List<Integer> icon;
    List<String> texts;

    public MoveView(Context context) {
        super(context);
        this.context = context;
        // A press does not cancel this first tuck; only opening the popup removes timerun.
        handler.postDelayed(timerun, 5000);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Raw screen coordinates keep the deltas independent of the view's own movement while it
        // is dragged.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // Masking drops the pointer-index bits so only the action kind is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                startClickTime = Calendar.getInstance().getTimeInMillis();
                isdown = false;
                //恢复透明度
                if (isMove == true) {
                    setAnimats(false);
                }
                setPressed(true);
                isDrag = false;

                getParent().requestDisallowInterceptTouchEvent(true);

                lastX = rawX;
                lastY = rawY;

                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                isdown = false;
                // The sizes are ints, so this is true exactly when the parent measured zero or
                // less, or no press has recorded them yet.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                } else {

                    isDrag = true;
                    int offX = rawX - lastX;
                    int offY = rawY - lastY;
                    // For offX 3 and offY 4 this gives 5.
                    int distance = (int) Math.sqrt(offX * offX + offY * offY);

                    // distance is only tested for zero, meaning the pointer did not move.
                    if (distance == 0) {
                        isDrag = false;
                    } else {
                        float newX = getX() + offX;
                        float newY = getY() + offY;

                        // Clamping keeps the whole view inside the parent: with parent width 1080
                        // and view width 120, a newX of 1000 becomes 960.
                        if (newX < 0)
                            newX = 0;
                        else if (newX > (parentWidth - getWidth()))
                            newX = parentWidth - getWidth();

                        if (newY < 0)
                            newY = 0;
                        else if (newY + getHeight() > parentHeight)
                            newY = parentHeight - getHeight();
                        {
                            setX(newX);
                            setY(newY);
                        }

                        lastX = rawX;
                        lastY = rawY;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // Milliseconds since ACTION_DOWN; a 150 ms undragged press opens the link, a 250
                // ms one does not.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (!isDrag && clickDuration < MAX_CLICK_DURATION)  //点击跳转
                {
                    // The link comes from the webUrl config key, replaced by the local config
                    // value when the web_ad_url key names a local config entry.
                    String webUrl = StringHelper.getConfigKey(ConfigKeys.webUrl);
                    String web_url = StringHelper.getConfigKey(ConfigKeys.web_ad_url);
                    if (JNIHelper.isLocalConfigKey(web_url)) {
                        webUrl = JNIHelper.getLocalConfigStr(web_url);
                    }
                    JNIHelper.jumpToBrowserLink(webUrl);
                }
                isdown = true;
                // A dragged button, or one not exactly at an edge, is snapped aside; an undragged
                // one at an edge shows the popup instead, so a short tap there both opens the link
                // above and shows the popup.
                if (!isNotDrag()) {
                    setPressed(false);
                    moveHide(rawX);
                } else {
                    if (!isPopup) {
                        isPopup = true;
                        // Both runnables are removed so the button stays untucked while the popup
                        // is open; dismissing it restarts the three-second countdown.
                        handler.removeCallbacks(timerun);
                        handler.removeCallbacks(runnable);
                        MenuViewPopupWindow.getInstance(context)
                                .setMenuView(texts, icon)
                                .setOnPopupClickListener(onclick)
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        isPopup = false;
                                        myRunable();
                                    }
                                });
                        MenuViewPopupWindow.getInstance(context).showAsDropDown(this, 0, 10);
                    }
                }

                break;
            }
        }

        // The event is consumed whenever the button was dragged or is off an edge; otherwise
        // FrameLayout's own handling decides.
        return !isNotDrag() || super.onTouchEvent(event);
    }

    /**
     * 判断是否拖动
     *
     * @return
     */
    private boolean isNotDrag() {
        // Float x must equal 0 or the right limit exactly, which holds after a clamp or a finished
        // snap animation.
        return (isDrag == false && (getX() == 0 || getX() == parentWidth - getWidth()));
    }

    //移动到屏幕最近的一侧边缘
    private void moveHide(int rawX) {
        // The finger's raw x against half the parent width picks the side; for parent width 1080,
        // view width 120 and x 700, xBy moves the view 260 px to 960.
        if (rawX >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
            isview = true;
            myRunable();
        } else {
            // The left branch animates x from its current value straight to 0 over the same 500
            // ms.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(500);
            oa.start();
            isview = false;
            myRunable();
        }
    }

    /**
     * 点击弹出事件
     *
     * @param onclick
     */
    public void OnPopupClick(MenuViewPopupWindow.OnPopupClickListener onclick) {
        this.onclick = onclick;

    }


    /**
     * 移动开始动画
     *
     * @param direction true 缩进 false 恢复形态
     */
    public void setAnimats(boolean direction) {
        //判断横竖屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            remove = 0.03f;
        } else {
            remove = 0.06f;
        }

        if (direction) {
            isMove = true;
            setAlpha(0.5f);
        } else {
            isMove = false;
            setAlpha(1);
        }


        float xFrom, xTo;
        // An x of 1 or less counts as the left edge, so the slide runs leftward past that edge;
        // otherwise it runs rightward.
        if (getX() <= 1) {
            xFrom = remove;
            xTo = -remove;
        } else {
            xFrom = -remove;
            xTo = remove;
        }

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, xFrom,
                Animation.RELATIVE_TO_PARENT, xTo, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(500);

        //动画执行完毕是否停留在动画结束的位置上，true：不返回 false：返回
        AnimationSet animationSet = new AnimationSet(true);
        // Only the tuck keeps its end position; the restore slide springs back to the real
        // position when it finishes.
        animationSet.setFillAfter(direction);

        //添加动画
        animationSet.addAnimation(animation);//移动

        //加入动画
        startAnimation(animationSet);

        // The listener is attached after the animation starts, and all its callbacks are empty.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * 设置List的数据
     *
     * @param texts
     */
    public void setList(List<String> texts, List<Integer> icon) {
        // The lists are stored as given and passed to the popup on the next tap at an edge.
        this.icon = icon;
        this.texts = texts;
    }
}
