/*
 * Runs the horizontal category strip inside the home header. The constructor takes the
 * RecyclerView and a separate scrollbar track from an already inflated header holder, gives the
 * list a horizontal layout manager and an item adapter, and registers this holder as the item
 * click listener. bindCategories hides the strip when there is no data. Otherwise it hands the
 * list to the adapter and, for more than five entries, sizes the scrollbar thumb and resets its
 * position. A scroll listener then adds up the list's horizontal offset in the scroll field and
 * shifts the thumb track by that offset divided by scrollScale, so the thumb position depends on
 * values set in bindCategories.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.view.RecyclerPagerHelper;

import java.util.ArrayList;
import java.util.List;

class HomeCategoryHolder extends RecyclerView.ViewHolder
        implements OnItemClickListener, RecyclerPagerHelper.OnPageChangeListener {
    private ExampleRecyclerAdapter<HomeEffectsCategory> adapter;
    private RequestManager requestManager;
    private final View scrollbar;
    private ViewGroup scrollbarLayout;
    /**
     * Running sum of negated dx values from the scroll listener; reset to 0 whenever more than
     * five categories are bound.
     */
    private int scroll;
    /**
     * Divisor that turns list scroll pixels into thumb pixels, set in bindCategories only when
     * there are more than five categories.
     */
    private float scrollScale;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onPageSelected(int postion) {
    }

    @Override
    public void onItemClick(Object o, @Nullable String id) {
        openCategory((HomeEffectsCategory) o, id);
    }

    HomeCategoryHolder(Context context, RequestManager requestManager, BaseViewHolder baseViewHolder) {
        super(baseViewHolder.findView(R.id.rv_home_category));
        this.requestManager = requestManager;
        scrollbar = baseViewHolder.findView(R.id.v_scrollbar);
        scrollbarLayout = (ViewGroup) baseViewHolder.findView(R.id.ll_scrollbar);
        RecyclerView rv = (RecyclerView) itemView;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling toward later items gives a positive dx, so scroll goes negative, and a
                // negative scrollTo on the track layout moves its child, the thumb, toward the
                // right.
                scroll -= dx;
                // Moves the scrollbar thumb in proportion to the list offset
                scrollbarLayout.scrollTo((int) (scroll / scrollScale), 0);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    public void bindCategories(List<HomeEffectsCategory> homeEffectsCategories) {
        if (homeEffectsCategories == null || homeEffectsCategories.size() <= 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        adapter.setData(homeEffectsCategories);
        int size = homeEffectsCategories.size();
        // Five categories fit on screen; more than that shows the scrollbar
        if (size > 5) {
            int width = ScreenUtils.dpToPx(60);
            scroll = 0;
            scrollbarLayout.setVisibility(View.VISIBLE);
            scrollbarLayout.scrollTo(0, 0);
            ViewGroup.LayoutParams layoutParams = scrollbar.getLayoutParams();
            // Thumb width is five visible slots out of size over a 60 dp track, in integer pixels;
            // e.g. a 180 px track with 10 categories gives 180*5/10 = 90 px.
            layoutParams.width = width * 5 / size;
            scrollbar.setLayoutParams(layoutParams);
            // 10*width is integer math before the float division; with a 180 px track and a 90 px
            // thumb the scale is 1800/90 = 20, so 200 px of list scroll moves the thumb 10 px.
            scrollScale = 10 * width / (float) (width - layoutParams.width);
        } else {
            // scroll and scrollScale keep their last values here, while the hidden track keeps the
            // listener's scrollTo calls out of sight.
            scrollbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The id argument is not used; the call passes the clicked category's id and name plus the
     * whole adapter list, which the cast requires to be an ArrayList at runtime.
     */
    public void openCategory(HomeEffectsCategory item, @Nullable String id) {
        Skip.startHomeEffectCategory(App.getInstance().getTopActivity(),
                item.getId(), item.getEfficacyName(), (ArrayList<HomeEffectsCategory>) adapter.getData());
    }

    private ExampleRecyclerAdapter<HomeEffectsCategory> createAdapter() {
        return new ExampleRecyclerAdapter<HomeEffectsCategory>() {
            @Override
            protected BaseViewHolder createItemHolder(ViewGroup parent) {
                return buildItemHolder(parent);
            }

            protected BaseViewHolder buildItemHolder(ViewGroup parent) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(R.layout.item_home_category, parent) {
                    @Override
                    protected void onBind(Object data) {
                        bindCategory((HomeEffectsCategory) data);
                    }

                    protected void bindCategory(HomeEffectsCategory data) {
                        requestManager.load(data.getEfficacyUrl())
                                .apply(HomeAdapter.roundedRequestOptions)
                                .into(findImageView(R.id.iv_logo));
                        findTextView(R.id.tv_name).setText(data.getEfficacyName());
                    }
                };
                // Uses the RecyclerView's width at the moment each item holder is created, so five
                // items span it; e.g. 1080 px gives 216 px per item after integer division.
                int width = parent.getWidth();
                baseViewHolder.itemView.getLayoutParams().width = width / 5;
                return baseViewHolder;
            }
        };
    }
}
