/*
 * Runs the flash-sale screen: a strip of time slots above a paged, pull-to-refresh list of goods,
 * with a countdown and a share button. Loading starts with presenter.loadTimes, and showTimes
 * together with the time adapter selects a default slot. Selecting a slot resets paging, restarts
 * the countdown and asks for page 1 of that slot's goods. Load-more asks for later pages with the
 * same start time, and showGoods or showError then ends the footer's loading state. The fields
 * selectedStartTime, pageNo and loadingMore are shared by the listeners and the presenter
 * callbacks.
 */
package com.evnerel.saifurong.feature.activity.seckill;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.SecKillTime;
import com.evnerel.saifurong.utils.TimeUtils;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.decoration.SecKillItemDecoration;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 秒杀活动
 */
public class SecKillActivity extends AppBaseActivity implements SecKillContract.View {

    private SecKillContract.Presenter presenter;
    private SecKillTimeAdapter timeAdapter;
    private SecKillGoodsAdapter goodsAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Start-time string of the chosen slot; every goods request is keyed by it.
     */
    private String selectedStartTime;
    /**
     * One-based page of goods last requested for the chosen slot.
     */
    private int pageNo = 1;
    /**
     * Set only while a load-more request is pending, so showError knows whether to roll pageNo
     * back.
     */
    private boolean loadingMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seckill;
    }

    /**
     * Created on the first share tap and reused for later taps.
     */
    private NewShareDialog shareDialog;

    @Override
    protected void initViews(View view) {
        ToolbarBuilder
                .with(this)
                .setItems(new TextItem(R.string.seckill_title), ToolbarBuilder.backItem(),
                        new ImgItem(R.drawable.ic_common_share_black, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (shareDialog == null) {
                                    shareDialog = new NewShareDialog(SecKillActivity.this);
                                    shareDialog.setShareContent("全球爆款低价，每日限时疯抢！", "", "", "");
                                    shareDialog.setLogoResId(R.drawable.bg_share_shareearn);
                                    shareDialog.setMiniProgramParams("", "", "pages/index/spike");
                                }
                                shareDialog.performSessionShare();
                            }
                        }))
                .build();
        // The three views looked up here are kept or wired up immediately; the time and goods
        // adapters are set below.
        refreshLayout = findViewById(R.id.refresh_seckill);
        RecyclerView timeRecyclerView = findViewById(R.id.rv_seckill_time);
        RecyclerView goodsRecyclerView = findViewById(R.id.rv_seckill_goods);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // A pull re-fetches only the time slots; finishRefresh in showTimes or showError
                // ends the spinner.
                presenter.loadTimes();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if it fails, showError steps it back so
                // the same page is asked for again.
                pageNo++;
                loadingMore = true;
                presenter.loadGoods(selectedStartTime, pageNo);
            }
        });
        // Four columns, matching the cap of four slots applied in showTimes.
        timeRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        timeAdapter = new SecKillTimeAdapter();
        timeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, @Nullable String tag) {
                handleTimeClick((SecKillTime) o, tag);
            }

            public void handleTimeClick(SecKillTime item, @Nullable String tag) {
                // A new slot starts from page 1, and clearing no-more-data lets load-more work
                // again after the previous slot ran out.
                pageNo = 1;
                refreshLayout.setNoMoreData(false);
                selectedStartTime = item.getStartTime();
                // The pattern must match the server's start and end strings; a mismatch throws, is
                // caught below, and skips the countdown while goods still load.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date start = sdf.parse(item.getStartTime());
                    Date end = sdf.parse(item.getEndTime());
                    // States 1 and 2 are slots that start later (tomorrow or later today), so they
                    // count down to the start and all others count down to the end. Example: start
                    // 10:00:00 and now 09:58:30 give (90000 ms) / 1000 = 90 seconds.
                    if (item.state == 1 || item.state == 2) {
                        ((TextView) findViewById(R.id.tv_seckill_time_state)).setText("距开始");
                        startCountdown((start.getTime() - System.currentTimeMillis()) / 1000);
                    } else {
                        ((TextView) findViewById(R.id.tv_seckill_time_state)).setText("距结束");
                        startCountdown((end.getTime() - System.currentTimeMillis()) / 1000);
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // The goods mode must be set before the goods arrive, because each row is bound
                // using whatever mode is current.
                goodsAdapter.setMode(timeAdapter.getSelectedState());
                presenter.loadGoods(selectedStartTime, pageNo);
            }
        });

        timeRecyclerView.setAdapter(timeAdapter);

        OnItemClickListener goodsClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, @Nullable String tag) {
                handleGoodsClick((ActivityGoods) o, tag);
            }

            public void handleGoodsClick(ActivityGoods item, @Nullable String tag) {
                // Opens the goods detail for the tapped item's id.
                Skip.startGoodsDetailWithType(SecKillActivity.this, item.getGoodsId(), 2);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.addItemDecoration(new SecKillItemDecoration());
        goodsAdapter = new SecKillGoodsAdapter();
        goodsAdapter.setOnItemClickListener(goodsClickListener);
        // Starts with an empty list so the adapter has data before page 1 arrives.
        goodsAdapter.setData(new ArrayList<>());
        goodsRecyclerView.setAdapter(goodsAdapter);

        // The activity acts as both the presenter's lifecycle and its view; the first loadTimes
        // begins the chain that selects a slot and loads its goods.
        presenter = new SecKillPresenter(this);
        presenter.loadTimes();
    }

    @Override
    public void showTimes(List<SecKillTime> times) {
        refreshLayout.finishRefresh();
        // Only the first four slots are kept, because the presenter has already sorted them by
        // start time; for example, six slots become the four earliest. The result of Arrays.asList
        // is fixed-size.
        if (times != null && times.size() > 4) {
            times = Arrays.asList(times.get(0), times.get(1), times.get(2), times.get(3));
        }
        timeAdapter.setData(times);
        // Marks the default slot as selected and repaints the highlight on every slot.
        timeAdapter.onItemClick(timeAdapter.getDefaultPosition());
    }

    /**
     * Seconds still to show; it is decremented on the main thread after each tick is drawn.
     */
    private long countdownSeconds;
    /**
     * Handle to the running timer, so it can be cancelled when a slot changes or the screen is
     * destroyed.
     */
    private Subscription countdownSubscription;

    private void startCountdown(long seconds) {
        // Stops any earlier timer; otherwise two timers would both decrement the shared
        // countdownSeconds.
        if (countdownSubscription != null) {
            countdownSubscription.cancel();
            countdownSubscription = null;
        }
        countdownSeconds = seconds;
        // Draws the starting value at once, before the first tick arrives.
        TimeUtils.setCountdownViews(countdownSeconds, (TextView) findViewById(R.id.tv_home_seckill_hour),
                (TextView) findViewById(R.id.tv_home_seckill_minute), (TextView) findViewById(R.id.tv_home_seckill_second));
        // The interval emits immediately and then once a second. It is observed on the main thread
        // so the TextViews are updated on the UI thread.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        countdownSubscription = s;
                        // Items are requested one at a time, and each tick asks for the next after
                        // it has drawn.
                        countdownSubscription.request(1);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        // Draws the current value and then decrements it, so a 90-second start
                        // shows 90, 89, 88 and so on, one per tick.
                        TimeUtils.setCountdownViews(countdownSeconds, (TextView) findViewById(R.id.tv_home_seckill_hour),
                                (TextView) findViewById(R.id.tv_home_seckill_minute), (TextView) findViewById(R.id.tv_home_seckill_second));
                        countdownSeconds--;
                        countdownSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        countdownSubscription.cancel();
                        countdownSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        countdownSubscription.cancel();
                        countdownSubscription = null;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so ticks stop touching views after the activity is gone.
        if (countdownSubscription != null) {
            countdownSubscription.cancel();
            countdownSubscription = null;
        }
    }

    @Override
    public void showGoods(@Nullable List<ActivityGoods> goods) {
        loadingMore = false;
        // Page 1 replaces the list, and later pages append to it.
        if (pageNo == 1) {
            goodsAdapter.setData(goods);
        } else {
            goodsAdapter.addData(goods);
        }
        // Fewer than 10 items, or null, is treated as the last page. For example, 7 items lock
        // load-more until a slot is picked again.
        if (goods == null || goods.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError() {
        // Ends the refresh spinner as well as the footer, since the failure may come from either a
        // time load or a goods load.
        refreshLayout.finishRefresh();
        // A failed load-more steps back so the next pull requests the same page again.
        if (loadingMore && pageNo > 1) {
            pageNo--;
        }
        loadingMore = false;
        refreshLayout.finishLoadMore();
    }
}
