/*
 * Keeps an AppCompatImageView square by measuring it with the width spec in place of the height
 * spec, so the image box follows the width, such as 120 by 120 px when the parent fixes the width
 * at 120 px.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 宽高相等的正方imageView
 *
 * @see SquareFrameLayout
 */
public class SquareImageViewX extends AppCompatImageView {
    public SquareImageViewX(Context context) {
        super(context);
    }

    public SquareImageViewX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewX(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
