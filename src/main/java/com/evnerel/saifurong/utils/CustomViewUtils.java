/*
 * Tells a nested scrolling parent whether an EditText's own text can still scroll vertically.
 */
package com.evnerel.saifurong.utils;

import android.widget.EditText;

public class CustomViewUtils {

    /*
     * 当EditText位于嵌套滑动控件时，判断是否可以上下滑动的方法
     */
    public static boolean canScrollVertically(EditText editText) {
        int offset = editText.getScrollY();
        // Overflow is the text layout height minus the visible content height, e.g. 300 - 200 =
        // 100; getLayout() returns null before the view is laid out.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        if (offset > 0 || offset < scrollRange - 1) {
            return true;
        }
        return false;
    }
}
