/*
 * Lays its children out in one horizontal row and scrolls them endlessly. A child pushed past the
 * left or right edge is moved to the other end of the row and rebound to a different adapter item.
 * Finger drags shift the children directly. A fast fling starts a Scroller, whose progress
 * computeScroll feeds into shiftContent, and AutoScrollTask keeps shifting left. prevIndex,
 * currentIndex and nextIndex are child positions, wrapping within maxItemCount. Callers must set
 * the item size and position, screen width, maxItemCount and adapter, and set reLayout to get the
 * first layout.
 */
package com.evnerel.saifurong.view.cycle;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CycleScrollView<T> extends ViewGroup implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    private CycleScrollAdapter<T> adapter;

    /**
     * Package-private so AutoScrollTask can read it. It gates drags, fling scrolling and
     * auto-scroll.
     */
    boolean canScroll;

    /**
     * Lets shiftToNext and shiftToPrevious fire only alternately, so the indices advance once per
     * change of direction, not on every shift.
     */
    private boolean shifted; //true为左移，false为右移

    /**
     * onLayout positions children only while this is true and then clears it, so later layout
     * passes leave shifted children where they are.
     */
    private boolean reLayout;

    /**
     * Set by any ACTION_MOVE so that ACTION_UP can tell a tap from a drag.
     */
    private boolean hasMoved;

    /**
     * Left edge for the next child in onLayout. It grows by one stride per child, so afterwards it
     * points past the last child.
     */
    private int itemX;

    private int itemY;

    private int itemHeight;

    private int itemWidth;

    /**
     * Number of child views in the cycle and the wrap bound for the three indices. It must be
     * greater than 2, since getItemMargin divides by maxItemCount - 2.
     */
    private int maxItemCount;

    private int prevIndex;

    private int currentIndex;

    private int nextIndex;

    private View prevView; //当前View左边的View

    private View currentView; //当前View

    private View nextView; //当前View右边的View

    /**
     * Package-private so AutoScrollTask can repost itself. It is created on the constructing
     * thread's looper.
     */
    Handler mHandler;

    private Scroller mScroller;

    private float mLastMotionX;

    private Runnable autoScrollTask;

    /**
     * Horizontal distance of the last fling, used as the Scroller's target.
     */
    private int scrollDistance;

    /**
     * Edge inset that getItemMargin subtracts twice from the screen width.
     */
    private int initItemX;

    private OnItemClickListener onItemClickListener;

    /**
     * Right bound for recycling and the width that getItemMargin spreads the items across.
     */
    private int screenWidth;

    protected CycleScrollView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(this);
        mHandler = new Handler();
        mScroller = new Scroller(context);
        AutoScrollTask task = new AutoScrollTask();
        task.scrollView = this;
        autoScrollTask = task;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The id is the tapped child's tag parsed as an int. The boolean it returns is ignored.
     */
    interface OnItemClickListener {
        boolean onItemClick(int id);
    }

    public void setReLayout(boolean reLayout) {
        this.reLayout = reLayout;
    }

    public void setAdapter(CycleScrollAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (reLayout) {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                child.setVisibility(View.VISIBLE);
                // Children are placed left to right, one getItemMargin stride apart, starting at
                // itemX.
                child.layout(itemX, getItemY(), itemX + getItemWidth(), getItemY() + getItemHeight());
                itemX += getItemMargin();
            }
            reLayout = !reLayout;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings under 1000 px/s are ignored. distanceX is positive when the finger moved left.
        // Any pending auto-scroll is cancelled and, if scrolling is allowed, restarted 3 s later.
        if (e1 == null || e2 == null) {
            return false;
        }
        if (Math.abs(velocityX) < 1000) {
            return false;
        }
        float distanceX = e1.getX() - e2.getX();
        mHandler.removeCallbacks(autoScrollTask);
        if (canScroll) {
            mHandler.postDelayed(autoScrollTask, 3000);
        }
        scrollDistance = (int) distanceX;
        // The Scroller runs from 0 to scrollDistance over 2000 ms. Its position is only read back
        // in computeScroll.
        mScroller.startScroll(0, 0, scrollDistance, 0, 2000);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void computeScroll() {
        if (canScroll && mScroller.computeScrollOffset()) {
            // Each frame shifts by a tenth of the distance still left, negated. For example,
            // scrollDistance=500 and currX=100 gives -(400)/10=-40, a left shift.
            shiftContent(-(scrollDistance - mScroller.getCurrX()) / 10);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Raw coordinates are used because findChildAtPoint tests against global visible rects.
        int xRaw = (int) event.getRawX();
        int yRaw = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                this.mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!hasMoved) {
                    View view = findChildAtPoint(xRaw, yRaw);
                    if (view != null) {
                        // A listener must be set before a tap, and the hit child's tag must parse
                        // as an int.
                        this.onItemClickListener.onItemClick(Integer.valueOf(view.getTag().toString()));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                hasMoved = true;
                if (event.getPointerCount() == 1) {
                    // Positive when the finger moves right. Only single-pointer moves shift the
                    // content or update mLastMotionX.
                    int shift = (int) (x - this.mLastMotionX);
                    this.mLastMotionX = x;
                    if (canScroll) {
                        shiftContent(shift);
                    }
                }
                break;
            default:
                break;
        }
        //onFling(MotionEvent,MotionEvent..)的触发准确性
        return gestureDetector.onTouchEvent(event);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Returns the first child, in child order, whose on-screen visible rect contains the point, or
     * null when none does.
     */
    private View findChildAtPoint(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            Rect rect = new Rect();
            childView.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) return childView;
        }
        return null;
    }

    /**
     * 平移所有子View，并回收移出屏幕的View
     */
    final void shiftContent(int shift) {
        offsetChildren(shift);
        if (shift < 0) {
            shiftToNext();
            recycleLeftItem();
        } else {
            shiftToPrevious();
            recycleRightItem();
        }
        invalidate();
    }

    private void offsetChildren(int offset) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.layout(child.getLeft() + offset, child.getTop(), child.getRight() + offset, child.getBottom());
        }
    }

    /**
     * Makes the next child current. With maxItemCount=4, the indices 0,1,2 become 1,2,3, and on
     * the following advance nextIndex wraps from 3 to 0.
     */
    private void shiftToNext() {
        if (!shifted) {
            prevIndex = currentIndex;
            currentIndex = nextIndex;
            nextIndex++;
            if (nextIndex > maxItemCount - 1) {
                nextIndex = 0;
            }
            currentView = getChildAt(currentIndex);
            prevView = getChildAt(prevIndex);
            nextView = getChildAt(nextIndex);
            shifted = !shifted;
        }
    }

    private void shiftToPrevious() {
        if (shifted) {
            nextIndex = currentIndex;
            currentIndex = prevIndex;
            prevIndex--;
            if (prevIndex < 0) {
                prevIndex = maxItemCount - 1;
            }
            currentView = getChildAt(currentIndex);
            prevView = getChildAt(prevIndex);
            nextView = getChildAt(nextIndex);
            shifted = !shifted;
        }
    }

    /**
     * While the current child's right edge is past the left of the screen, it is moved one stride
     * right of prevView's left edge. It is then rebound to the item maxItemCount further on, and
     * the method advances the indices and repeats. For example, tag 2 with maxItemCount=4 and 10
     * items becomes item 6. The tag here must be an Integer object.
     */
    private void recycleLeftItem() {
        if (currentView.getRight() < 0) {
            currentView.layout(prevView.getLeft() + getItemMargin(), getItemY(), prevView.getLeft()
                    + getItemMargin() + getItemWidth(), getItemY() + getItemHeight());
            if (currentView.getTag() != null) {
                int index = (((Integer) currentView.getTag()).intValue() + maxItemCount) % adapter.getCount();
                adapter.bindView(currentView, adapter.get(index));
                currentView.setTag(Integer.valueOf(index));
            }
            prevIndex = currentIndex;
            currentIndex = nextIndex;
            nextIndex++;
            if (nextIndex > maxItemCount - 1) {
                nextIndex = 0;
            }
            currentView = getChildAt(currentIndex);
            prevView = getChildAt(prevIndex);
            nextView = getChildAt(nextIndex);
            recycleLeftItem();
        }
    }

    /**
     * This mirrors recycleLeftItem for the right edge. The child moves one stride left of nextView
     * and is rebound to the item maxItemCount earlier, wrapping by the adapter count. For example,
     * tag 2 with maxItemCount=4 and 10 items gives (2-4+10)%10=8.
     */
    private void recycleRightItem() {
        if (currentView.getLeft() > getScreenWidth()) {
            currentView.layout(nextView.getLeft() - getItemMargin(), getItemY(), nextView.getLeft()
                    - getItemMargin() + getItemWidth(),
                    getItemY() + getItemHeight());
            if (currentView.getTag() != null) {
                int index = (((Integer) currentView.getTag()).intValue() - maxItemCount + adapter.getCount())
                        % adapter.getCount();
                adapter.bindView(currentView, adapter.get(index));
                currentView.setTag(Integer.valueOf(index));
            }
            nextIndex = currentIndex;
            currentIndex = prevIndex;
            prevIndex--;
            if (prevIndex < 0) {
                prevIndex = maxItemCount - 1;
            }
            currentView = getChildAt(currentIndex);
            prevView = getChildAt(prevIndex);
            nextView = getChildAt(nextIndex);
            recycleRightItem();
        }
    }

    public int getItemX() {
        return itemX;
    }

    public void setItemX(int itemX) {
        this.itemX = itemX;
    }

    public int getItemY() {
        return itemY;
    }

    public void setItemY(int itemY) {
        this.itemY = itemY;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemMargin() {
        // The stride is itemWidth plus an even share of the leftover width. For example,
        // screenWidth=1080, maxItemCount=4, itemWidth=300 and initItemX=15 give
        // (1080-900-30)/2+300=375.
        int itemXX = (screenWidth - (maxItemCount - 1) * itemWidth - initItemX * 2) / (maxItemCount - 2) + itemWidth;
        return itemXX;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getInitItemX() {
        return initItemX;
    }

    public void setInitItemX(int initItemX) {
        this.initItemX = initItemX;
    }
}
