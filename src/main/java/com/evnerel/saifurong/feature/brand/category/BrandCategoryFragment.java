/*
 * Lists one brand's goods in a two-column grid with pull-to-refresh, load-more paging and a
 * back-to-top button. The page field holds the page number of the latest request: refresh resets
 * it to 1, load-more raises it, and loadGoods sends it with the brand id read from the arguments
 * in onCreate. onNext replaces the grid for page 1 and appends for later pages; it and onError
 * step page back when nothing was added, so the next load-more asks for the same number again.
 * Tapping an item opens its goods detail.
 */
package com.evnerel.saifurong.feature.brand.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.CategoryDetailAdapter;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;
import com.evnerel.saifurong.view.decoration.TwoRowsGoodsItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BrandCategoryFragment extends BaseFragment implements OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private CategoryDetailAdapter goodsAdapter;
    private int page=1;
    /**
     * Filled from the "categoryId" argument that BrandCategoryActivity's adapter puts on each
     * page; stays 0 when there are no arguments.
     */
    private long categoryId;

    public BrandCategoryFragment(){

    }

    @Override
    public void onItemClick(Object data, @Nullable String tag) {
        // Casts the clicked item to Goods; the tag is not used by openGoodsDetail.
        openGoodsDetail((Goods) data,tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            categoryId=bundle.getLong("categoryId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_detail,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout=view.findViewById(R.id.refresh_category_detail);
        ImageView backToTop=view.findViewById(R.id.iv_category_to_top);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(view.getContext()));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(view.getContext()));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                // Resetting to 1 makes onNext take the replace branch.
                page=1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request; onNext rolls it back when the page comes
                // back empty, and onError rolls it back when the request fails.
                page++;
                loadGoods();
            }
        });
        RecyclerView recyclerView=view.findViewById(R.id.rv_category_detail);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
        recyclerView.addItemDecoration(new TwoRowsGoodsItemDecoration());
        goodsAdapter=new CategoryDetailAdapter(mActivity,new ArrayList<>());
        goodsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // show the back-to-top button once the list is scrolled down
                float offset=recyclerView.computeVerticalScrollOffset();
                // The offset is measured from the top of the list: 200 or more shows the button,
                // while 150, e.g. after scrolling back up, hides it again.
                if(offset>=200){
                    backToTop.setVisibility(View.VISIBLE);
                }else{
                    backToTop.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Scrolls back to the first item; the scroll listener then hides the button as the offset
        // drops below 200.
        backToTop.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));
        // The first load runs with page 1, so its result takes the replace branch.
        loadGoods();
    }

    private void loadGoods(){
        DataManager.getInstance().getGoodsByBrand(categoryId,page).subscribe(new RemoteDataObserver<GoodsList>(this){

            @Override
            public void onNext(GoodsList data) {
                List<Goods> list = data.getGoodsList();
                if(page==1){
                    refreshLayout.finishRefresh();
                    // getCount is the total number of goods; when the first page already holds
                    // them all, e.g. 8 of 8, load-more closes at once, otherwise a no-more-data
                    // flag left from an earlier round is cleared, e.g. 10 of 25.
                    if (list.size() == data.getCount()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    goodsAdapter.setData(list);
                }else{
                    refreshLayout.finishLoadMore();
                    if (list.size() == 0) {
                        // An empty later page means the previous one was the last; stepping back
                        // keeps page on the last page with data, e.g. 3 becomes 2.
                        page--;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        goodsAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Page 1 is left alone so a failed refresh still retries page 1; a failed page 3
                // goes back to 2 and the next load-more asks for 3 again.
                if(page>1){
                    page--;
                }
                // Both are called because the error may come from either a refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public void openGoodsDetail(Goods goods, @Nullable String tag) {
        Skip.startGoodsDetail(mActivity,goods.getId());
    }
}
