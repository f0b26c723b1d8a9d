/*
 * Lists the user's saved goods with swipe-to-delete, pull-to-refresh and load-more, and acts as
 * the view side of MyCollectionContract. Every request goes through loadCollections with the
 * current pageIndex. The presenter answers with showCollections for page 1, appendCollections for
 * later pages, or onLoadFailed on error. pageIndex is reset to 1 on resume, on pull-to-refresh and
 * after a delete, raised on load-more and rolled back on failure. list tracks the rows in adapter
 * order so a swiped position can be mapped back to its item.
 */
package com.evnerel.saifurong.feature.mine.collection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.MyCollectionRecyclerAdapter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.CollectionBean;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends AppBaseActivity implements MyCollectionContract.View {

    private MyCollectionRecyclerAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<CollectionBean.CollectListBean> list;
    /**
     * This is the 1-based page of the most recent request.
     */
    private int pageIndex = 1;
    private MyCollectionContract.Presenter presenter;


    @Override
    protected void initViews(View savedInstanceState) {
        presenter = new MyCollectionPresenter(this);
        ToolbarBuilder.with(this).setTitle(R.string.my_collection).build();
        initView();
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, including the first show, starting again from
        // page 1.
        pageIndex = 1;
        // Clears a no-more-data state left by an earlier last page, so load-more works again after
        // the reload.
        refreshLayout.setNoMoreData(false);
        loadCollections();
    }

    private void initView() {
        recyclerView = (SwipeRecyclerView) this.findViewById(R.id.recyclerView_myCollection);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_collection);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        setRefreshListeners();
    }

    private void setRefreshListeners() {
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Refresh goes back to page 1, so the presenter answers with showCollections and
                // the whole list is replaced.
                pageIndex = 1;
                loadCollections();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and onLoadFailed undoes it if the request
                // fails. For example, if page 2 fails, pageIndex drops back to 1 and the next
                // load-more asks for page 2 again.
                pageIndex++;
                loadCollections();
            }
        });
    }

    private void setupRecyclerView() {
        setupSwipeMenu();

        // list starts empty, so appendCollections has something to add to before the first page
        // arrives.
        list = new ArrayList<>();
        adapter = new MyCollectionRecyclerAdapter(this);
        adapter.setEmptyLayout(R.layout.layout_collection_empty);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new OnItemClickListener<CollectionBean.CollectListBean>() {

            @Override
            public void onItemClick(CollectionBean.CollectListBean text, @Nullable String tag) {
                // Tapping a row opens the goods detail for the item's valueId, widened to long.
                Skip.startGoodsDetail((Context) MyCollectionActivity.this, (long) text.getValueId());
            }
        });
    }

    private void setupSwipeMenu() {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);
    }

    /**
     * Every row gets one red delete item in its right-hand menu. A text color of -1 is opaque
     * white as an ARGB int.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 红底的删除菜单项，加到右侧菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyCollectionActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red_FF))
                    .setText(R.string.common_delete)
                    .setTextColor(-1)
                    .setTextSize(16)
                    .setWidth(144)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swiped menu, then deletes the item at that position in list. This depends
            // on list matching the adapter's order; showDeleteResult then reloads from page 1.
            menuBridge.closeMenu();

            // 处理点击事件。
            presenter.deleteCollection(0, list.get(position).getValueId());
        }
    };

    private void loadCollections() {
        // Without user info the presenter is not called, and only a login toast is shown.
        if (CoreData.getUserInfo() != null) {
            presenter.loadCollections(CoreData.getId(), pageIndex);
        } else {
            SingleToast.showToast(R.string.please_login);
        }
    }


    @Override
    public void showCollections(CollectionBean bean, boolean isLast) {
        refreshLayout.finishRefresh();
        // When isLast is true the footer switches to no-more-data, so further load-more gestures
        // stop requesting pages.
        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        list = bean.getCollectList();
        adapter.setData(list);
    }

    @Override
    public void appendCollections(CollectionBean bean, boolean isLast) {
        // New items are appended to both list and the adapter, keeping swipe positions aligned
        // with list.
        refreshLayout.finishLoadMore();
        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        list.addAll(bean.getCollectList());
        adapter.addData(bean.getCollectList());
    }

    @Override
    public void onLoadFailed() {
        // Both indicators are finished because a failure can come from either a refresh or a
        // load-more. The page is rolled back only above 1, so it never drops below page 1.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void showDeleteResult(String message) {
        SingleToast.showToast(message);
        // After a delete, the list is reloaded from page 1 rather than removing the row locally.
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        loadCollections();
    }
}
