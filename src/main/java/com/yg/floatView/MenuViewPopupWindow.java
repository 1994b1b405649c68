/*
 * Builds a popup menu of text rows and shares one cached window per context. getInstance reuses
 * the window while the same context is passed and builds a new one for any other. setMenuView
 * rebuilds the rows, and setOnPopupClickListener sets who hears taps. Both setters return the
 * window, so the calls chain before the window is shown through PopupWindow's own show methods.
 */
package com.yg.floatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The floating button's menu: one row per entry, icon beside its text. A tap closes the menu and
 * reports the row's index and text.
 */
public class MenuViewPopupWindow extends PopupWindow {
    public interface OnPopupClickListener {
        void OnPopupClick(int which, String text);
    }

    /**
     * Only one window is held. Asking with another context replaces it, and the old window is not
     * dismissed here.
     */
    private static MenuViewPopupWindow instance;
    private final Context context;
    private final LinearLayout menu;
    private OnPopupClickListener listener;

    private MenuViewPopupWindow(Context context) {
        super(context);
        this.context = context;
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable and outside-touchable together let a tap outside the popup, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public static MenuViewPopupWindow getInstance(Context context) {
        // Contexts are compared by identity, so an equal but different context object still builds
        // a new window.
        if (instance == null || instance.context != context) {
            instance = new MenuViewPopupWindow(context);
        }
        return instance;
    }

    public MenuViewPopupWindow setMenuView(List<String> texts, List<Integer> icons) {
        menu.removeAllViews();
        // Null texts give an empty menu. icons may be null or shorter than texts, and rows beyond
        // its end get no icon; for example, three texts and two icons leave the third row bare.
        for (int i = 0; texts != null && i < texts.size(); i++) {
            // Copied into finals so that each row's click reports its own index and text.
            final int which = i;
            final String text = texts.get(i);
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextColor(Color.BLACK);
            // These paddings are raw pixels, not dp.
            item.setPadding(24, 16, 24, 16);
            if (icons != null && i < icons.size()) {
                // Each icon is a drawable resource id placed left of the text; the zeros leave the
                // other three sides empty.
                item.setCompoundDrawablesWithIntrinsicBounds(icons.get(i), 0, 0, 0);
            }
            // The listener is read at tap time, so a listener set after setMenuView still receives
            // taps.
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.OnPopupClick(which, text);
            });
            menu.addView(item);
        }
        return this;
    }

    public MenuViewPopupWindow setOnPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
        return this;
    }
}
