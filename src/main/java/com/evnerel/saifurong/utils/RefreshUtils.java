/*
 * Wires a SmartRefreshLayout and a RecyclerView into page-by-page loading. SimpleRefresh's
 * constructor installs the header, the footer and its own refresh and load-more listeners, sets
 * the adapter and layout manager, and immediately requests page 1. Each request goes through
 * pageConverter, and listConverter, or a plain cast when it is null, turns the response into
 * items. A refresh replaces the adapter data with page 1, a load-more appends the next page, and a
 * page with fewer than 10 items switches load-more off. Each request stamps lastRequestTime, and a
 * response whose stamp no longer matches is dropped.
 */
package com.evnerel.saifurong.utils;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import io.reactivex.Observable;

import java.util.List;

public final class RefreshUtils {

    /**
     * Holders inflate layoutId and pass each item to itemBinder; the first request is issued
     * before this returns.
     */
    public static <T, K> SimpleRefresh createRefresh(LifeCycle lifeCycle,
                                                     SmartRefreshLayout refreshLayout,
                                                     RecyclerView recyclerView,
                                                     IConvert<Integer, Observable<T>> pageConverter,
                                                     IConvert<T, List<K>> listConverter,
                                                     NotifyTT<BaseViewHolder, K> itemBinder,
                                                     @LayoutRes int layoutId)
    {
        return new SimpleRefresh<T, K>(lifeCycle, refreshLayout,
            recyclerView, pageConverter, listConverter, itemBinder, layoutId);
    }

    /**
     * Holders come from customHolderConvert. No item binder is passed, so a BaseRecyclerAdapter
     * already on the RecyclerView is kept.
     */
    public static <T, K> SimpleRefresh createRefreshWithHolder(LifeCycle lifeCycle,
                                               SmartRefreshLayout refreshLayout,
                                               RecyclerView recyclerView,
                                               IConvert<Integer, Observable<T>> pageConverter,
                                               IConvert<T, List<K>> listConverter,
                                                 IConvert<ViewGroup, BaseViewHolder> customHolderConvert)
    {
        return new SimpleRefresh<T, K>(lifeCycle, refreshLayout,
                recyclerView, pageConverter, listConverter, customHolderConvert);
    }

    public static class SimpleRefresh<T, K> implements OnLoadMoreListener, OnRefreshListener {
        /**
         * The last requested page, counted from 1 and reset to 1 on each refresh.
         */
        private int page = 1;
        private final BaseRecyclerAdapter adapter;
        private SmartRefreshLayout refreshLayout;
        private IConvert<Integer, Observable<T>> pageConverter;
        private IConvert<T, List<K>> listConverter;
        private LifeCycle lifeCycle;
        private @LayoutRes int layoutId;
        private NotifyTT<BaseViewHolder, K> itemBinder;
        /**
         * For example, a refresh stamped 1000 followed by a load-more stamped 1005 causes the
         * refresh's late response to be ignored.
         */
        private long lastRequestTime; // 保证请求的唯一性
        private IConvert<ViewGroup, BaseViewHolder> customHolderConvert;

        private SimpleRefresh(LifeCycle lifeCycle,
                             SmartRefreshLayout refreshLayout,
                             RecyclerView recyclerView,
                             IConvert<Integer, Observable<T>> pageConverter,
                             IConvert<T, List<K>> listConverter,
                             NotifyTT<BaseViewHolder, K> itemBinder,
                             @LayoutRes int layoutId) {
            this.refreshLayout = refreshLayout;
            this.layoutId = layoutId;
            this.listConverter = listConverter;
            this.pageConverter = pageConverter;
            this.itemBinder = itemBinder;
            this.lifeCycle = lifeCycle;
            Context context = lifeCycle.getContext();

            refreshLayout.setRefreshHeader(new LocalRefreshHeader(context));
            refreshLayout.setRefreshFooter(new LocalRefreshFooter(context));
            // Load-more stays off until a refresh returns a full page.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
            refreshLayout.setOnRefreshListener((OnRefreshListener) this);

            // Without an item binder, a RecyclerView that already has a BaseRecyclerAdapter keeps it.
            RecyclerView.Adapter ownAdapter = recyclerView.getAdapter();
            // Otherwise a new adapter builds holders from customHolderConvert when it is set, else
            // from layoutId and itemBinder.
            adapter = itemBinder == null && ownAdapter instanceof BaseRecyclerAdapter ? (BaseRecyclerAdapter) ownAdapter : new BaseRecyclerAdapter() {
                @Override
                protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
                    if (customHolderConvert != null) {
                        // Read each time a holder is created, so it sees the value assigned after
                        // the delegated constructor.
                        return (RecyclerView.ViewHolder) customHolderConvert.convert(viewGroup);
                    }
                    return new BaseViewHolder<K>(SimpleRefresh.this.layoutId, viewGroup) {
                        @Override
                        protected void onBind(K data) {
                            itemBinder.notifyTT(this, data);
                        }
                    };
                }

                @Override
                protected void bindItem(RecyclerView.ViewHolder viewHolder, Object data) {
                    ((BaseViewHolder)viewHolder).setData(data);
                }
            };
            adapter.setEmptyLayout(R.layout.layout_empty);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A missing layout manager becomes a vertical list; an existing manager that is not a
            // grid is left unchanged.
            if (layoutManager == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                // While the adapter reports empty, position 0 spans every column (3 of 3 in a
                // 3-column grid); every other case takes one column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        if (i == 0 && adapter.isEmpty()) {
                            return spanCount;
                        } else {
                            return 1;
                        }
                    }
                });
            }
            recyclerView.setAdapter(adapter);
            // Issues the first request directly, without any user gesture.
            onRefresh(refreshLayout);
        }

        private SimpleRefresh(LifeCycle lifeCycle, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, IConvert<Integer, Observable<T>> pageConverter,
                             IConvert<T, List<K>> listConverter, IConvert<ViewGroup, BaseViewHolder> customHolderConvert) {
            // Delegates with no item binder and layout id 0, so generated holders depend only on
            // customHolderConvert.
            this(lifeCycle, refreshLayout, recyclerView, pageConverter, listConverter, null, 0);
            // Assigned only after the delegated constructor has issued the first request.
            this.customHolderConvert = customHolderConvert;
        }

        @Override
        public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
            // This stamp makes the response of any earlier refresh or load-more stale.
            final long requestTime = System.currentTimeMillis();
            lastRequestTime = requestTime;
            // The page is decremented on error, so the next load-more asks for the same page
            // again.
            this.page++;
            pageConverter.convert(this.page)
                    .subscribe(new RemoteDataObserver<T>(lifeCycle) {
                        @Override
                        public void onNext(T t) {
                            // A newer request has started, so this response is dropped.
                            if (requestTime != lastRequestTime) return;
                            List<K> list;
                            if (listConverter != null) {
                                list = listConverter.convert(t);
                            } else {
                                list = (List<K>) t;
                            }
                            // Fewer than 10 items is treated as the last page: 10 items keep
                            // load-more on, 7 items end it with the no-more-data footer.
                            if (list == null || list.size() == 0 || list.size() < 10) {
                                SimpleRefresh.this.refreshLayout.setEnableLoadMore(false);
                                SimpleRefresh.this.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                SimpleRefresh.this.refreshLayout.finishLoadMore();
                            }
                            // Items are appended even when the page is short.
                            adapter.addData(list);
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (requestTime != lastRequestTime) return;
                            // For example, page went from 2 to 3 for this request and returns to 2
                            // here.
                            SimpleRefresh.this.page--;
                            super.onError(error);
                            SimpleRefresh.this.refreshLayout.finishLoadMore();
                        }
                    })
                    ;
        }

        @Override
        public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
            final long requestTime = System.currentTimeMillis();
            lastRequestTime = requestTime;
            // Always page 1; the new stamp also makes any pending load-more stale.
            this.page = 1;
            pageConverter.convert(page)
                    .subscribe(new RemoteDataObserver<T>(lifeCycle) {
                        @Override
                        public void onNext(T t) {
                            if (requestTime != lastRequestTime) return;
                            List<K> list;
                            if (listConverter != null) {
                                list = listConverter.convert(t);
                            } else {
                                list = (List<K>) t;
                            }
                            // Replaces all items, including those from earlier load-more pages.
                            adapter.setData(list);
                            SimpleRefresh.this.refreshLayout.finishRefresh();
                            // Load-more is re-enabled only for a full page, which undoes an
                            // earlier no-more-data state: 12 items turn it on, 3 leave it off.
                            if (list == null || list.size() == 0 || list.size() < 10) {
                                SimpleRefresh.this.refreshLayout.setEnableLoadMore(false);
                                SimpleRefresh.this.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                SimpleRefresh.this.refreshLayout.setEnableLoadMore(true);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A stale error is ignored so it can't end a newer refresh.
                            if (requestTime != lastRequestTime) return;
                            super.onError(error);
                            SimpleRefresh.this.refreshLayout.finishRefresh();
                        }
                    })
                    ;
        }

        /**
         * Hands the adapter to the caller for extra setup and returns this for chaining.
         */
        public SimpleRefresh<T, K> configureAdapter(NotifyT<BaseRecyclerAdapter> t) {
            t.notifyT(adapter);
            return this;
        }

        public void reload() {
            // onRefresh then resets page to 1 and stamps the request again, so responses to
            // earlier requests are dropped.
            lastRequestTime = 0;
            onRefresh(refreshLayout);
        }

        public void resetRefresh() {
            // Zero matches no currentTimeMillis stamp, so every pending response is dropped. Both
            // finish calls clear any running state before autoRefresh, which reaches onRefresh
            // through the listener set in the constructor.
            lastRequestTime = 0;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.autoRefresh();
        }

        /**
         * The adapter in use, which may be the one the RecyclerView already had.
         */
        public BaseRecyclerAdapter getAdapter() {
            return adapter;
        }

    }
}
