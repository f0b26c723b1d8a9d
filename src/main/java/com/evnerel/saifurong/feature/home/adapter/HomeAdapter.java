/*
 * Builds the home screen as one RecyclerView on a two-column grid: a full-width main row, a brand
 * header, one full-width row per brand, a goods header, then goods two per row. Positions are
 * derived arithmetically from brands.size(), so getItemViewType, the span lookup, the item
 * decoration, bindHolder and getItemCount must all agree on that layout. Data arrives through
 * updateCompose, setBrands, addGoods and refreshUser. A one-second RxJava timer started in
 * onResume drives the countdown, banner scroll and image rotation in the main row's holders while
 * the screen is resumed.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.feature.home.HomeComposeBean;
import com.evnerel.saifurong.feature.home.HomeContract;
import com.evnerel.saifurong.utils.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class HomeAdapter extends RecyclerView.Adapter implements NotifyT {

    /**
     * Shared by this screen's holders, including HomeActivityHolder, so their images get 4dp
     * rounded corners and the same placeholder.
     */
    public static final RequestOptions roundedRequestOptions = new RequestOptions()
            .transform(new RoundedCorners(ScreenUtils.dpToPx(4)))
            .placeholder(R.drawable.holder_goods_pic);

    protected final Activity mActivity;
    protected final RecyclerView recyclerView;
    protected final LayoutInflater inflater;
    protected final RequestManager requestManager;
    /**
     * Starts empty so the main row can bind before any data arrives.
     */
    private HomeComposeBean composeBean = new HomeComposeBean();
    private final List<Goods> goods = new ArrayList<>();
    private final List<Brand> brands = new ArrayList<>();
    /**
     * Held so ticks can request more items and lifecycle callbacks can cancel; null means no timer
     * is running.
     */
    private Subscription timerSubscription;
    /**
     * Gates the UI work in each tick; the timer itself keeps running while paused.
     */
    private boolean resumed;

    @Override
    public void notifyT(Object o) {
        // Callers must pass a UserInfo, as the cast throws otherwise.
        refreshUser((UserInfo) o);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MultiTypeHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeAdapter(Activity activity, RecyclerView recyclerView, HomeContract.Presenter presenter) {
        this.mActivity = activity;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = Glide.with(activity);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two brands, positions 0 to 4 (main row, brand header, two brand rows, goods
                // header) span both columns, and goods from position 5 on take one column each.
                if (position > brands.size() + 2) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Counts from the goods header: the header gives 0, the next row 1 and so on. Even
                // results get a right inset of 5dp in pixels, odd ones a left inset, and rows
                // above the header get no extra offset.
                final int position = parent.getChildAdapterPosition(view) - 2 - brands.size();
                if (position >= 0) {
                    if (position % 2 == 0) {
                        outRect.right = (int) (5 * App.screenDensity);
                        outRect.left = 0;
                    } else {
                        outRect.right = 0;
                        outRect.left = (int) (5 * App.screenDensity);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 main row, 1 brand header, 100 brand row, 2 goods header, 101 goods.
        // Positions 0 and 1 fall through and return their own number.
        final int hotBase = brands.size() + 2;
        if (position > hotBase) {
            return 101;
        } else if (position == hotBase) {
            return 2;
        } else if (position > 1) {
            return 100;
        }
        return position;
    }

    public void onResume() {
        // 计时器
        resumed = true;
        // Only the first resume, or one after the timer ended, creates a subscription; later
        // resumes just add demand.
        if (timerSubscription == null) {
            // interval emits on a background scheduler, and observeOn moves each tick to the main
            // thread because ticks touch views.
            Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            timerSubscription = s;
                            // Demand starts at one item and each tick requests more, so the
                            // interval keeps emitting only as long as tick keeps asking.
                            s.request(1);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            tick(aLong);
                        }

                        public void tick(Long timerCount) {
                            if (resumed) {
                                // Emissions start at 0, so the first tick counts as 1; the modulo
                                // checks then fire the banner scroll on ticks 3, 6, ... and image
                                // rotation on ticks 5, 10, ...
                                timerCount++;
                                // Null when the main row is scrolled off or not laid out, in which
                                // case this tick's UI work is skipped.
                                HomeMainHolder holder = (HomeMainHolder) recyclerView.findViewHolderForAdapterPosition(0);
                                if (holder != null) {
                                    holder.activityHolder.updateCountdown();
                                    if (timerCount % 3 == 0) {
                                        holder.promotionHolder.autoScroll();
                                    }
                                    if (timerCount % 5 == 0) {
                                        holder.activityHolder.next();
                                    }
                                }
                            }
                            // Runs even while paused, so the interval keeps emitting and ticks
                            // resume UI work as soon as resumed is set again.
                            timerSubscription.request(timerCount);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Clearing the field lets the next onResume build a fresh interval.
                            timerSubscription.cancel();
                            timerSubscription = null;
                        }

                        @Override
                        public void onComplete() {
                            timerSubscription.cancel();
                            timerSubscription = null;
                        }
                    });
        } else {
            // Adds one more item of demand to the running interval.
            timerSubscription.request(1);
        }
    }

    public void onPause() {
        resumed = false;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timerSubscription != null) {
            // Stops the interval when the list drops this adapter, so ticks no longer reach a
            // detached RecyclerView.
            timerSubscription.cancel();
            timerSubscription = null;
        }
    }

    @NonNull
    public MultiTypeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only these five codes. The two header types use inline holders
        // with an empty onBind because their layouts carry no data.
        switch (viewType) {
            case 0:
                return new HomeMainHolder(this, parent);
            case 100:
                return new HomeBrandHolder(this, parent);
            case 101:
                return new HomeHotHolder(parent);
            case 2:
                MultiTypeHolder holder = new MultiTypeHolder(inflater.inflate(R.layout.layout_home_goods, parent, false), 2) {
                    @Override
                    protected void onBind(Object data) {

                    }
                };
                return holder;
            case 1:
                holder = new MultiTypeHolder(inflater.inflate(R.layout.layout_home_brand, parent, false), 1) {
                    @Override
                    protected void onBind(Object data) {

                    }
                };
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Skip.startBrandList(mActivity);
                    }
                });
                return holder;
        }
        return null;
    }

    public void updateCompose(HomeComposeBean compose) {
        this.composeBean = compose;
        // Only the main row reads composeBean, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void setBrands(BrandList brandList) {
        brands.clear();
        // The list from getBrandList must be non-null for addAll. A full refresh is needed because
        // the brand count shifts every later position.
        brands.addAll(brandList.getBrandList());
        notifyDataSetChanged();
    }

    public void bindHolder(@NonNull MultiTypeHolder holder, int position) {
        if (holder instanceof HomeMainHolder) {
            holder.setData(composeBean);
        } else if (holder instanceof HomeHotHolder) {
            // Subtracts the main row, brand header, brand rows and goods header: with two brands,
            // position 5 maps to goods index 0.
            int goodsIndex = position - 2 - brands.size() - 1;
            holder.setData(goods.get(goodsIndex));
        } else if (holder instanceof HomeBrandHolder) {
            // Skips the main row and brand header, so position 2 maps to brand 0.
            holder.setData(brands.get(position - 1 - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The three fixed rows are the main row and the two headers.
        return goods.size() + 3 + brands.size();
    }

    public void addGoods(List<Goods> goodsList, boolean isRefresh) {
        // A refresh replaces the list, otherwise pages append. A null or empty page still
        // notifies, so a refresh with no results empties the goods.
        if (isRefresh) {
            goods.clear();
        }
        if (goodsList != null && goodsList.size() > 0) {
            goods.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    public void refreshUser(UserInfo userInfo) {
        if (userInfo == null) return;
        // Updates only the visible main row in place instead of rebinding it; if that row is off
        // screen, nothing happens.
        HomeMainHolder holder = (HomeMainHolder) recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            holder.refreshCredit();
        }
    }
}
