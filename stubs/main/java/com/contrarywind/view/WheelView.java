/*
 * Stand-in for the contrarywind WheelView 4.x (com.contrarywind, not served by any registry): a small working
 * wheel. It draws the adapter's items in rows around a centre band between two divider lines, scrolls and flings
 * by touch, snaps to the nearest item, optionally wraps around (cyclic), and reports the item in the band.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private WheelAdapter adapter;
    private int textColorOut = 0xffa8a8a8;
    private int textColorCenter = 0xff2a2a2a;
    private int dividerColor = 0xffd5d5d5;
    private float textSize;
    private boolean cyclic = true;
    /** Scroll distance in pixels from item 0 being in the centre band. */
    private float offset;
    private int lastScrollerY;
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollByPixels(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                flinging = true;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = Math.max(0, Math.min(index, count() - 1)) * itemHeight();
        invalidate();
    }

    /** The index of the item in the centre band (the nearest one while the wheel moves). */
    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight());
        return cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    /** In sp; used by the options picker, which sizes its wheel's text. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * 2f;
    }

    private void scrollByPixels(float dy) {
        offset += dy;
        if (!cyclic) {
            float max = Math.max(0, count() - 1) * itemHeight();
            offset = Math.max(-itemHeight() / 2, Math.min(offset, max + itemHeight() / 2));
        }
        invalidate();
    }

    private void snap() {
        float target = Math.round(offset / itemHeight()) * itemHeight();
        if (!cyclic) {
            target = Math.max(0, Math.min(target, Math.max(0, count() - 1) * itemHeight()));
        }
        flinging = false;
        if (Math.abs(target - offset) < 0.5f) {
            offset = target;
            invalidate();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(target - offset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        int widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, (int) paint.measureText(text(i)));
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight() + (int) textSize, widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByPixels(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished() && flinging) {
                snap();
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Every row is drawn flat at the same text size, and only the colour marks the centre band.
     * The library's wheel instead curves its rows around a cylinder and shrinks them toward the
     * top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        paint.setColor(dividerColor);
        paint.setStrokeWidth(1f);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int first = (int) Math.floor(offset / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            int index = i;
            if (cyclic) {
                index = Math.floorMod(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            boolean inBand = Math.abs(y - centerY) < itemHeight / 2;
            paint.setColor(inBand ? textColorCenter : textColorOut);
            canvas.drawText(text(index), centerX, y + baseline, paint);
        }
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }
}
