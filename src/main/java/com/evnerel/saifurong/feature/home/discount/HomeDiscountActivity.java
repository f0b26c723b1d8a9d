/*
 * Shows discount items in a two-column grid that loads from DataManager's discount list, and opens
 * the goods detail screen when an item is tapped. RefreshUtils.createRefreshWithHolder is given
 * three converters: one turns the Integer it supplies into a request, one pulls the item list out
 * of each response, and one builds a HomeDiscountHolder for each cell. configureAdapter then makes
 * this activity the adapter's click listener, so taps arrive in onItemClick.
 */
package com.evnerel.saifurong.feature.home.discount;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.DiscountList;
import com.evnerel.saifurong.feature.home.adapter.HomeDiscountHolder;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

public class HomeDiscountActivity extends AppBaseActivity implements OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this)
                .setTitle("领券折上折")
                .build();

        SmartRefreshLayout swipeRefreshLayout = findViewById(R.id.refresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Two spans per row, so the holders from the third converter fill a two-column grid.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        RefreshUtils.createRefreshWithHolder(
                this,
                swipeRefreshLayout,
                recyclerView,
                new IConvert<Integer, Observable<DiscountList>>() {

                    @Override
                    public Observable<DiscountList> convert(Integer integer) {
                        // The Integer that RefreshUtils passes in goes straight to
                        // getDiscountList, with no offset or check added here.
                        return DataManager.getInstance().getDiscountList(integer);
                    }
                }, new IConvert<DiscountList, List<DiscountList.Item>>() {

                    @Override
                    public List<DiscountList.Item> convert(DiscountList discountList) {
                        // Only the response's item list reaches the adapter. Other fields of
                        // DiscountList are dropped at this point.
                        return discountList.getList();
                    }
                }, new IConvert<ViewGroup, BaseViewHolder>() {

                    @Override
                    public BaseViewHolder convert(ViewGroup viewGroup) {
                        return new HomeDiscountHolder(HomeDiscountActivity.this, viewGroup);
                    }
                })
                .configureAdapter(new NotifyT<BaseRecyclerAdapter>() {

                    @Override
                    public void notifyT(BaseRecyclerAdapter adapter) {
                        // The activity itself is the listener, so every tap on a cell ends up in
                        // onItemClick below.
                        adapter.setOnItemClickListener(HomeDiscountActivity.this);
                    }
                });
    }

    @Override
    public void onItemClick(Object item, @Nullable String ext) {
        // The cast depends on the adapter holding only DiscountList.Item objects, which are the
        // objects the second converter returns.
        openGoods((DiscountList.Item) item, ext);
    }

    public void openGoods(DiscountList.Item item, @Nullable String ext) {
        // Only the goods id is used. The ext argument plays no part in where the user is sent.
        Skip.startGoodsDetail(this, item.getGoodsId());
    }

}
