/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, 1.x not served by any registry; the served
 * 2.x is AndroidX under another package): a small working pull-to-refresh layout.
 * - It holds one content view (from the layout file) and the header and footer views set in code; the header sits
 *   above the content and the footer below it, and all three move together while pulled.
 * - Pulling down past the header's height (at least 60dp) and releasing refreshes; pulling up past the footer's
 *   height (at least 40dp) and releasing loads more; a scrolled content view scrolled to its bottom also loads
 *   more. autoRefresh() and autoRefresh(delay) refresh from the main looper.
 * - finishRefresh/finishLoadMore end them; finishLoadMoreWithNoMoreData also sets the no-more-data state, which
 *   stops load-more until setNoMoreData(false). setEnableRefresh/setEnableLoadMore turn either off.
 * - The header and footer hear of moves, releases, starts, finishes and state changes through RefreshInternal.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** How far the content moves per pixel the finger moves. */
    private static final float DRAG_RATE = 0.5f;
    /** How far past its trigger height a header or footer can be pulled. */
    private static final float MAX_DRAG_RATE = 2.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A kernel with no members. In SmartRefreshLayout, the kernel handed to onInitialized lets a
     * header or footer move the spinner and change the state itself; here it gives them nothing to
     * call.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final int touchSlop;
    private final int minHeaderTrigger;
    private final int minFooterTrigger;

    private View content;
    private View scrollTarget;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean headerInitialized;
    private boolean footerInitialized;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int reboundDuration = 300;
    private RefreshState state = RefreshState.None;

    /** Offset of the content in pixels: above 0 the header shows, below 0 the footer. */
    private int spinner;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean draggingDown;

    private final RecyclerView.OnScrollListener bottomWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minHeaderTrigger = dp(60);
        minFooterTrigger = dp(40);
    }

    // ------------------------------------------------------------------ the members the app calls

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        headerInitialized = false;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footerInitialized = false;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Duration (ms) of the spring back when a pull is let go or a refresh or load ends. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after {@code delayed} ms if the layout is then idle and refreshing is enabled. */
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && canRefresh()) {
                    setState(RefreshState.PullDownToRefresh);
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            close(delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            int delay = footer != null ? footer.onFinish(this, true) : 0;
            setState(RefreshState.LoadFinish);
            close(delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    // ------------------------------------------------------------------ refresh and load-more

    /** Refreshing needs someone to end it, so it waits for a listener. */
    private boolean canRefresh() {
        // SmartRefreshLayout also refreshes with no listener set and then ends the refresh on its
        // own after a short wait. This stub refuses the pull or auto refresh instead.
        return enableRefresh && (refreshListener != null || multiPurposeListener != null);
    }

    /** Loading more needs someone to end it, so it waits for a load-more listener. */
    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null && state == RefreshState.None;
    }

    private void startRefresh() {
        int height = viewHeight(header);
        if (header != null) {
            header.onReleased(this, height, maxDrag(headerTrigger()));
        }
        setState(RefreshState.Refreshing);
        animateSpinner(height);
        if (header != null) {
            header.onStartAnimator(this, height, maxDrag(headerTrigger()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        int height = viewHeight(footer);
        if (footer != null) {
            footer.onReleased(this, height, maxDrag(footerTrigger()));
        }
        setState(RefreshState.Loading);
        animateSpinner(-height);
        if (footer != null) {
            footer.onStartAnimator(this, height, maxDrag(footerTrigger()));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    /** After {@code delay} ms the layout is idle again and springs back. */
    private void close(int delay) {
        Runnable closing = new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        };
        if (delay > 0) {
            handler.postDelayed(closing, delay);
        } else {
            closing.run();
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        // Only the header and footer hear of state changes here. SmartRefreshLayout also passes
        // each change to the multi-purpose listener's onStateChanged.
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    // ------------------------------------------------------------------ moving

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (reboundDuration <= 0 || !isAttachedToWindow() || spinner == target) {
            moveSpinner(target, false);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void moveSpinner(int value, boolean isDragging) {
        // Content, header and footer always move together by plain translation, whatever
        // getSpinnerStyle returns. SmartRefreshLayout places and moves a header or footer
        // according to its SpinnerStyle.
        int old = spinner;
        spinner = value;
        View contentView = content();
        if (contentView != null) {
            contentView.setTranslationY(value);
        }
        if (header != null) {
            header.getView().setTranslationY(value);
            if (value > 0 || old > 0) {
                int trigger = headerTrigger();
                int offset = Math.max(value, 0);
                header.onMoving(isDragging, offset / (float) trigger, offset, trigger, maxDrag(trigger));
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderMoving(header, isDragging, offset / (float) trigger, offset,
                            trigger, maxDrag(trigger));
                }
            }
        }
        if (footer != null) {
            footer.getView().setTranslationY(value);
            if (value < 0 || old < 0) {
                int trigger = footerTrigger();
                int offset = Math.max(-value, 0);
                // Footer moves reach only the footer. SmartRefreshLayout also reports them to the
                // multi-purpose listener's onFooterMoving, as the header branch above does with
                // onHeaderMoving.
                footer.onMoving(isDragging, offset / (float) trigger, offset, trigger, maxDrag(trigger));
            }
        }
    }

    // ------------------------------------------------------------------ touch

    private boolean canPullDown() {
        View target = scrollTarget();
        return canRefresh() && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        return canLoadMore() && (target == null || !target.canScrollVertically(1));
    }

    /** Decides, once the finger has moved past the touch slop, whether this move is a pull. */
    private boolean startDragIfPull(MotionEvent event) {
        if (state != RefreshState.None) {
            return false;
        }
        float dy = event.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(event.getX() - downX)) {
            return false;
        }
        if (dy > 0 ? canPullDown() : canPullUp()) {
            dragging = true;
            draggingDown = dy > 0;
            downY += dy > 0 ? touchSlop : -touchSlop;
            if (animator != null) {
                animator.cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDragIfPull(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfPull(event)) {
                    return true;
                }
                drag(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void drag(MotionEvent event) {
        float pulled = (event.getY() - downY) * DRAG_RATE;
        int value;
        if (draggingDown) {
            value = (int) Math.min(Math.max(pulled, 0), maxDrag(headerTrigger()));
            setState(value >= headerTrigger() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (header != null && header.isSupportHorizontalDrag() && getWidth() > 0) {
                header.onHorizontalDrag(event.getX() / getWidth(), (int) event.getX(), getWidth());
            }
        } else {
            value = (int) Math.max(Math.min(pulled, 0), -maxDrag(footerTrigger()));
            setState(-value >= footerTrigger() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (footer != null && footer.isSupportHorizontalDrag() && getWidth() > 0) {
                footer.onHorizontalDrag(event.getX() / getWidth(), (int) event.getX(), getWidth());
            }
        }
        moveSpinner(value, true);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    // ------------------------------------------------------------------ views and sizes

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal) && (header == null || child != header.getView())
                        && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    /** The view whose scrolling decides whether a move is a pull: the content or the first scroller in it. */
    private View scrollTarget() {
        View contentView = content();
        if (scrollTarget == null || !isInside(scrollTarget, contentView)) {
            if (scrollTarget instanceof RecyclerView) {
                ((RecyclerView) scrollTarget).removeOnScrollListener(bottomWatcher);
            }
            scrollTarget = findScroller(contentView);
            if (scrollTarget == null) {
                scrollTarget = contentView;
            }
            if (scrollTarget instanceof RecyclerView) {
                ((RecyclerView) scrollTarget).addOnScrollListener(bottomWatcher);
            }
        }
        return scrollTarget;
    }

    private static boolean isInside(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static View findScroller(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof ScrollView || view instanceof AbsListView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int viewHeight(RefreshInternal internal) {
        return internal == null ? 0 : internal.getView().getMeasuredHeight();
    }

    private int headerTrigger() {
        return Math.max(viewHeight(header), minHeaderTrigger);
    }

    private int footerTrigger() {
        return Math.max(viewHeight(footer), minFooterTrigger);
    }

    private static int maxDrag(int trigger) {
        return (int) (trigger * MAX_DRAG_RATE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View contentView = content();
        if (contentView != null && contentView.getVisibility() != GONE) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            width = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (RefreshInternal internal : new RefreshInternal[]{header, footer}) {
            if (internal != null) {
                View view = internal.getView();
                int lpHeight = view.getLayoutParams().height;
                view.measure(edgeWidth, lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View contentView = content();
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(0, -view.getMeasuredHeight(), view.getMeasuredWidth(), 0);
            if (!headerInitialized) {
                headerInitialized = true;
                header.onInitialized(kernel, view.getMeasuredHeight(), maxDrag(headerTrigger()));
            }
        }
        if (footer != null) {
            View view = footer.getView();
            int height = b - t;
            view.layout(0, height, view.getMeasuredWidth(), height + view.getMeasuredHeight());
            if (!footerInitialized) {
                footerInitialized = true;
                footer.onInitialized(kernel, view.getMeasuredHeight(), maxDrag(footerTrigger()));
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
