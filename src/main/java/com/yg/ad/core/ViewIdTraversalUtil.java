/*
 * Walks an Android view tree depth-first and builds a one-line text description per view, covering
 * class name, id name and hex value, bounds and visibility. traverseViewIds describes every view.
 * traverseOnlyHasId describes only views with an id, but still descends into their children. Both
 * pass a depth level that grows by one per nesting step.
 */
package com.yg.ad.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class ViewIdTraversalUtil {

    private static final String TAG = "ViewIdTraversal";

    /**
     * 仅处理带ID的View（NO_ID的跳过，但仍遍历其子View）
     */
    public static void traverseOnlyHasId(View root) {
        if (root == null) {
            return;
        }
        traverseOnlyHasIdView(root, 0);
    }

    /**
     * Pre-order recursion: each view is described before its children, which are visited in index
     * order.
     */
    private static void traverseView(View view, int level) {
        if (view == null) return;

        for (int i = 0; i < level; i++) {
        }

        // View基础信息：类名 + ID + 位置 + 可见性
        getViewInfo(view);

        // 如果是ViewGroup，递归遍历子View
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseView(group.getChildAt(i), level + 1);
            }
        }
    }
    public static void traverseViewIds(View root) {
        if (root == null) {
            return;
        }
        traverseView(root, 0);
    }

    private static String getViewInfo(View view) {
        String simpleName = view.getClass().getSimpleName();
        String viewInfo = simpleName;

        // NO_ID（即-1）显示为“无”
        int id = view.getId();
        String idStr;
        if (id == View.NO_ID) {
            idStr = "ID: 无 (NO_ID)";
        } else {
            // 有ID才格式化显示
            String idName;
            try {
                // Ids generated at runtime have no resource entry and throw NotFoundException, so
                // the name falls back to 未知.
                idName = view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                idName = "未知";
            }
            // For example, id 2131230720 with entry "title" becomes ID: title (0x7f080000).
            idStr = "ID: " + idName + " (0x" + Integer.toHexString(id) + ")";
        }

        // Bounds are relative to the parent and come from the last layout, so they are all 0
        // before the first layout pass. Any visibility other than VISIBLE or INVISIBLE prints as
        // GONE.
        String otherInfo = "位置: [" + view.getLeft() + "," + view.getTop() + "," + view.getRight() + "," + view.getBottom() + "]" +
                " | 可见性: " + (view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE");

        return viewInfo + " | " + idStr + " | " + otherInfo;
    }

    private static void traverseOnlyHasIdView(View view, int level) {
        if (view == null) return;

        // 仅当View有ID时，才生成信息（NO_ID的跳过）
        if (view.getId() != View.NO_ID) {
            for (int i = 0; i < level; i++) {
            }
            getViewInfo(view);
        }

        // 递归遍历子View（不管当前View有没有ID，子View可能有ID，必须遍历）
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseOnlyHasIdView(group.getChildAt(i), level + 1);
            }
        }
    }
}
