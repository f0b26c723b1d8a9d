/*
 * Builds the home screen's horizontal strip of one-price promotion cards, where each card holds
 * its own vertical goods list that can be stepped forward by a smooth scroll. The constructor
 * wires the outer horizontal list to an adapter whose cards take a third of the parent's width,
 * and makes a tap on the section header open the one-price list. setData3 fills the cards.
 * autoScroll visits every adapter position, and each card that has a holder at that moment moves
 * its own index forward and smooth-scrolls its goods list to it. Card title colors and price
 * backgrounds cycle by adapter position modulo 3.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.HomeOnePriceBean;

import java.util.List;

public class HomePromotionHolder {

    private final RecyclerView promotionList;
    private final ExampleRecyclerAdapter promotionAdapter;

    /**
     * The three colors are resolved once here, so binds can pick among them without resource
     * lookups; bindPromotion pairs each one with a matching drawable.
     */
    private final int redFf77Color;
    private final int redFf81Color;
    private final int purpleB8Color;

    HomePromotionHolder(BaseViewHolder holder, Context context) {
        redFf77Color = context.getResources().getColor(R.color.red_FF77);
        redFf81Color = context.getResources().getColor(R.color.red_FF81);
        purpleB8Color = context.getResources().getColor(R.color.purple_B8);

        promotionList = (RecyclerView) holder.findView(R.id.rv_home_promotion);
        promotionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        promotionAdapter = new ExampleRecyclerAdapter() {

            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                return createPromotionHolder(parent);
            }

            protected BaseViewHolder<HomeOnePriceBean> createPromotionHolder(ViewGroup parent) {
                HomePromotion promotion = new HomePromotion(parent);
                int adapterWidth = parent.getWidth();
                // Integer division gives each card a third of the parent's current width: 1080 px
                // gives 360 px cards and 1000 px gives 333. A parent that has not been laid out
                // yet reports width 0, so the card would get width 0.
                promotion.itemView.getLayoutParams().width = adapterWidth / 3;
                return promotion;
            }
        };
        promotionList.setAdapter(promotionAdapter);
        // With nested scrolling off, this list does not take part as a nested-scrolling child of
        // an enclosing scrolling view.
        promotionList.setNestedScrollingEnabled(false);
        holder.findView(R.id.layout_home_promotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Skip.startOnePriceList();
            }
        });
    }

    /**
     * Each bean in the list becomes one card.
     */
    public void setData3(List<HomeOnePriceBean> data3) {
        promotionAdapter.setData(data3);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that currently have no laid-out
     * holder, so only those cards advance. Each call moves every such card one step, and each card
     * keeps its own index.
     */
    public void autoScroll() {
        int itemCount = promotionAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // The cast holds because the adapter only ever creates HomePromotion holders.
            HomePromotion viewHolder = (HomePromotion) promotionList.findViewHolderForAdapterPosition(i);
            if (viewHolder != null)
                viewHolder.scrollNext();
        }
    }

    protected class HomePromotion extends BaseViewHolder<HomeOnePriceBean> {

        HomePromotion(ViewGroup root) {
            super(R.layout.item_home_promotion, root);
            RecyclerView list = (RecyclerView) findView(R.id.rv_home_promotion_goods);
            list.setLayoutManager(new LinearLayoutManager(root.getContext()));
            list.setNestedScrollingEnabled(false);
            // data is read when the finger lifts, not when the listener is created, so the tap
            // uses the bean bound most recently. Returning false leaves the event to the list, so
            // it still scrolls.
            list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Skip.startOnePriceListWithId(data.getAcGoodId());
                    }
                    return false;
                }
            });
        }

        @Override
        protected void onBind(HomeOnePriceBean object) {
            bindPromotion(object);
        }

        protected void bindPromotion(HomeOnePriceBean data) {
            RecyclerView list = (RecyclerView) findView(R.id.rv_home_promotion_goods);
            // Once the list is in a drag, this listener claims the rest of the gesture, so the
            // lifting finger reaches onTouchEvent below.
            list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    //正在移动滚动,则拦截事件
                    return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    //手指抬起时跳转
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        Skip.startOnePriceListWithId(HomePromotion.this.data.getAcGoodId());
                    }
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            // The inner adapter is created on the first bind and then reused, so rebinding a
            // recycled card only swaps its goods.
            if (list.getAdapter() == null) {
                list.setAdapter(new HomePromotionAdapter(data.getGoods()));
            } else {
                ((HomePromotionAdapter) list.getAdapter()).setData(data.getGoods());
            }
            int position = getAdapterPosition();
            // Positions 0, 3, 6 get red_FF77 and shape_rec_r10_ff77, 1, 4 get red_FF81, and 2, 5
            // get purple_B8. A NO_POSITION of -1 gives -1 % 3 = -1 in Java, which falls through to
            // purple.
            int type = position % 3;

            TextView titleView = findTextView(R.id.tv_title);
            // getOnePriceNum fills the count in the title, so a count of 3 shows "任选3件".
            titleView.setText("任选" + data.getOnePriceNum() + "件");
            titleView.setTextColor(type == 0 ? redFf77Color
                    : type == 1 ? redFf81Color
                    : purpleB8Color);
            TextView contentView = findTextView(R.id.tv_content);
            // intValue drops the fraction, so a price of 99.9 shows as 99.
            SpannableString spannableString = new SpannableString("组合一口价 ¥" + data.getOnePrice().intValue());
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            // The span starts after the 7-character prefix, so only the digits are set to 12 dip
            // and the prefix keeps the view's own text size.
            spannableString.setSpan(sizeSpan, "组合一口价 ¥".length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            contentView.setBackgroundResource(type == 0 ? R.drawable.shape_rec_r10_ff77
                    : type == 1 ? R.drawable.shape_rec_r10_ff81
                    : R.drawable.shape_rec_r10_purpleb8);
        }

        /**
         * Counts scrollNext calls for this card. It starts at 0, only grows, and is not reset when
         * the card is rebound.
         */
        private int index;

        void scrollNext() {
            // The increment comes first, so the first call scrolls to goods position 1.
            index++;
            RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_home_promotion_goods);
            smoothScrollTo(recyclerView, index);
        }

    }

    /**
     * Only lists with a LinearLayoutManager scroll; any other layout manager leaves the call
     * without effect.
     */
    private void smoothScrollTo(RecyclerView recyclerView, int index) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(index);
            linearManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Snaps the target item's leading edge to the list's leading edge. calculateSpeedPerPixel is
     * in milliseconds per pixel, so at 1f a 300 px scroll takes about 300 ms.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 1f;
        }

    }


}
