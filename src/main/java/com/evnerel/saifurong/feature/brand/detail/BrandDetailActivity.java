/*
 * Shows one brand's header image and a vertical list of its goods, with pull-to-refresh and
 * load-more paging. It plays the contract's view role: initViews reads the brand id and name from
 * the intent, builds the list and asks BrandDetailPresenter for the brand and for page 1 of goods.
 * The presenter calls back showBrand, showGoods for page 1, appendGoods for later pages, or
 * showLoadError, and these finish the refresh or load-more animation and keep page in step with
 * what was actually shown.
 */
package com.evnerel.saifurong.feature.brand.detail;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.BrandDetailAdapter;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.view.DelayRefreshListener;
import com.evnerel.saifurong.view.LocalRefreshFooter;
import com.evnerel.saifurong.view.LocalRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends AppBaseActivity implements OnItemClickListener, BrandDetailContract.View {
    private ImageView bgImage;
    private SmartRefreshLayout refreshLayout;
    private long brandId;
    private String brandName="";
    private BrandDetailContract.Presenter presenter;
    private BrandDetailAdapter brandDetailAdapter;
    /**
     * Page number of the latest goods request; kept here and only passed to the presenter, which
     * stores none of its own.
     */
    private int page=1;

    @Override
    public void onItemClick(Object data, @Nullable String tag) {
        openGoodsDetail((Goods) data,tag);
    }


    @Override
    protected void initViews(View mRoot) {
        Intent intent=getIntent();
        // The brand id comes under the "selectBrands" key, defaulting to 0 when absent.
        brandId=intent.getLongExtra("selectBrands",0);
        brandName=intent.getStringExtra("brandName");
        ToolbarBuilder.with(this).setActionText(R.string.save).build().setTitle(brandName);
        bgImage=findViewById(R.id.iv_brand_detail_bg);
        refreshLayout=findViewById(R.id.refresh_brand_detail);
        RecyclerView recyclerView=findViewById(R.id.rv_brand_detail);
        refreshLayout.setRefreshHeader(new LocalRefreshHeader(this));
        refreshLayout.setRefreshFooter(new LocalRefreshFooter(this));
        refreshLayout.setOnRefreshListener(new DelayRefreshListener() {
            @Override
            protected void refresh() {
                page=1;
                presenter.loadGoods(brandId,page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                // Raised before the request; appendGoods or showLoadError steps it back when the
                // page adds nothing.
                presenter.loadGoods(brandId,page);
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        brandDetailAdapter=new BrandDetailAdapter(this,new ArrayList<>());
        brandDetailAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(brandDetailAdapter);
        // Created after the adapter and refresh layout exist, since its callbacks use them; the
        // two requests then run independently and may finish in either order.
        presenter=new BrandDetailPresenter(this);
        presenter.loadBrand(brandId);
        presenter.loadGoods(brandId,page);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_detail;
    }

    public void openGoodsDetail(Goods goods, @Nullable String tag) {
        Skip.startGoodsDetail(this,goods.getId());
    }

    @Override
    public void showBrand(Brand brand) {
        Glide.with(this).load(brand.getPicUrl())
                .apply(new RequestOptions().placeholder(R.drawable.holder_brand_detail))
                .into(bgImage);
    }

    @Override
    public void showGoods(@NonNull List<Goods> goods, int count) {
        refreshLayout.finishRefresh();
        // count is the brand's total number of goods; if page 1 already holds them all, e.g. 6 of
        // 6, load-more is closed.
        if (goods.size() == count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        brandDetailAdapter.setData(goods);
    }

    @Override
    public void appendGoods(@NonNull List<Goods> goods, int count) {
        refreshLayout.finishLoadMore();
        if (goods.size() == 0) {
            // An empty later page marks the end; e.g. page 4 returning nothing sets page back to
            // 3.
            page--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            brandDetailAdapter.addData(goods);
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Keeps page 1 on a failed refresh, while a failed load-more goes back one so the next
        // attempt asks for the same page again.
        if (page > 1) {
            page--;
        }
    }
}
