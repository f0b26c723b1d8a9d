/*
 * Binds one brand row of the home list: a logo that opens the brand page, and a horizontal strip
 * of up to eight of that brand's goods fetched from DataManager. Binding a new brand drops the old
 * strip and disposes any request still in flight. The response then creates a HomeBrandAdapter or
 * refills the current one. brandId and disposable track which brand is loaded and whether a
 * request is pending, and the request is tied to the hosting activity's lifecycle.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Brand;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

class HomeBrandHolder extends MultiTypeHolder implements View.OnClickListener, OnItemClickListener {

    private final ImageView logoImage;
    private final RecyclerView recyclerView;
    private RequestOptions holderOptions = new RequestOptions().placeholder(R.drawable.holder_home_hot_brand);
    /**
     * Brand whose goods the strip shows or is fetching; 0 means none yet, or that the last request
     * failed.
     */
    private long brandId;
    private HomeAdapter parentAdapter;
    /**
     * Pending request, kept so it can be disposed when the holder switches brand; null once a
     * result or an error arrives.
     */
    private Disposable disposable;

    HomeBrandHolder(HomeAdapter parentAdapter, ViewGroup parent) {
        super(parentAdapter.inflater.inflate(R.layout.item_home_brand, parent, false), 100);
        this.parentAdapter = parentAdapter;
        // The layout manager uses the top activity as its context, not the adapter's activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance().getTopActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView = (RecyclerView) findView(R.id.rv_home_brand);
        recyclerView.setLayoutManager(layoutManager);
        logoImage = (ImageView) findView(R.id.iv_logo);
        logoImage.setOnClickListener(this);
    }

    @Override
    protected void onBind(Object data) {
        bindBrand((Brand) data);
    }

    @Override
    public void onItemClick(Object item, @Nullable String requestId) {
        onBrandClick((Brand) item, requestId);
    }

    protected void bindBrand(Brand brand) {
        // The logo gets a placeholder only, without rounding.
        parentAdapter.requestManager.load(brand.getHomePicurl()).apply(holderOptions).into(logoImage);
        loadGoods(brand.getId());
    }

    public void onBrandClick(Brand brand, @Nullable String requestId) {
        Skip.startBrandDetail(App.getInstance().getTopActivity(), brand.getId(), brand.getName());
    }

    @Override
    public void onClick(View v) {
        // Reads the brand from the bound data field, so onBind must have run first.
        Skip.startBrandDetail(App.getInstance().getTopActivity(), ((Brand) data).getId(), ((Brand) data).getName());
    }

    private void loadGoods(long brandId) {
        // Recycled holders rebound to the same brand keep their strip without a new request.
        if (brandId == this.brandId) return;
        this.brandId = brandId;
        // Clearing the adapter at once keeps the previous brand's goods off this row while
        // loading, and tells showGoods to build a fresh adapter.
        recyclerView.setAdapter(null);
        // Disposes the old brand's request so its late result cannot fill the new brand's row.
        if (disposable != null) disposable.dispose();
        // RemoteDataObserver needs the hosting activity to implement LifeCycle, or the cast
        // throws.
        DataManager.getInstance().getGoodsByBrand(brandId, 1)
                .subscribe(new RemoteDataObserver((LifeCycle) parentAdapter.mActivity) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        HomeBrandHolder.this.disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        showGoods((GoodsList) o);
                    }

                    public void showGoods(GoodsList goodsList) {

                        List<Goods> list = goodsList.getGoodsList();
                        // Caps the strip at eight: a 12-item response shows its first 8. subList
                        // is a view over the response list.
                        if (list.size() > 8) list = list.subList(0, 8);

                        // loadGoods drops the adapter when the brand changes, so each brand's first
                        // result builds one with its id; a later result feeds it new data.
                        if (recyclerView.getAdapter() == null) {
                            HomeBrandAdapter adapter = new HomeBrandAdapter(parentAdapter.inflater, parentAdapter.requestManager, recyclerView, list, HomeBrandHolder.this.brandId);
                            recyclerView.setAdapter(adapter);
                        } else {
                            HomeBrandAdapter adapter = (HomeBrandAdapter) recyclerView.getAdapter();
                            adapter.setData(list);
                        }
                        // Marks the request finished, so the next switch has nothing to dispose.
                        HomeBrandHolder.this.disposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeBrandHolder.this.disposable = null;
                        // Resetting brandId lets a later bind of the same brand retry instead of
                        // being skipped by the check in loadGoods.
                        HomeBrandHolder.this.brandId = 0;
                    }
                });
    }
}
