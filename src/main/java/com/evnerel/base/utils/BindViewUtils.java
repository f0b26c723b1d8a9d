/*
 * Walks a view tree depth first, parent before children, and returns every view that has an id,
 * keyed by that id. Many lookups then cost a single traversal. The recursion goes as deep as the
 * tree.
 */
package com.evnerel.base.utils;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一次性收集视图树里所有带 id 的视图
 */
public class BindViewUtils {

    /**
     * 以 id 为键收集 view 及其所有子孙视图；同一 id 出现多次时保留先找到的那个（与 findViewById 一致）
     */
    public static SparseArray<View> collectViewsById(View view) {
        SparseArray<View> views = new SparseArray<>();
        collect(view, views);
        return views;
    }

    private static void collect(View view, SparseArray<View> views) {
        // A null root or child is skipped, so a null view yields an empty array.
        if (view == null) return;
        int id = view.getId();
        // Views with NO_ID are never stored, though their children are still visited.
        if (id != View.NO_ID && views.get(id) == null) {
            views.put(id, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }
}
