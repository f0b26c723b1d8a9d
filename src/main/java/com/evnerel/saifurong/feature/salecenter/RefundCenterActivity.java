/*
 * Shows the user's refund entries in a pull-to-refresh list and lets them open either the goods
 * page or the refund detail for each entry. RefreshUtils wires three callbacks together: one loads
 * the list from DataManager, one adjusts the divider from the result, and one creates a Holder for
 * each row. configureAdapter then sets the empty-state layout and the row click handler. Clicks on
 * the toolbar and on the activity's buttons go to onClick, while the refund-detail link inside
 * each row is handled by Holder's own onClick.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.RefundCenterItem;
import com.evnerel.saifurong.feature.order.OrderHelper;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;

import io.reactivex.Observable;

import java.util.List;

public class RefundCenterActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Keeps the helper returned by createRefreshWithHolder, which owns the refresh layout, the
     * list and the adapter wiring for this screen.
     */
    private RefreshUtils.SimpleRefresh refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_center;
    }

    @Override
    protected void initViews(View contentView) {
        // The back ImgItem is given this activity as its listener, so its clicks reach onClick.
        // The third toolbar slot is null, so no right-hand item is shown.
        ToolbarBuilder.with(this).setItems(
                new TextItem(R.string.refund_center).setTextColor(Color.WHITE),
                new ImgItem(R.drawable.ic_back_white, this),
                null
        ).setBackgroundColor(Color.TRANSPARENT).setImmersive(true).build();
        refreshHelper = RefreshUtils.createRefreshWithHolder(this, (SmartRefreshLayout) findViewById(R.id.refresh_sale_center), (RecyclerView) findViewById(R.id.recycler_sale_center),

                new IConvert<Integer, Observable<List<RefundCenterItem>>>() {
                    @Override
                    public Observable<List<RefundCenterItem>> convert(Integer integer) {
                        // The Integer argument is ignored, so every refresh requests the same full
                        // list from DataManager.
                        return DataManager.getInstance().getRefundCenterList();
                    }
                }, new IConvert<List<RefundCenterItem>, List<RefundCenterItem>>() {
            @Override
            public List<RefundCenterItem> convert(List<RefundCenterItem> list) {
                // Show the divider only when there are refund items
                if (list == null || list.size() == 0) {
                    RefundCenterActivity.this.findViewById(R.id.div2).setVisibility(View.GONE);
                } else {
                    RefundCenterActivity.this.findViewById(R.id.div2).setVisibility(View.VISIBLE);
                }
                // The list is returned unchanged, including null or empty, so the divider toggle
                // is this step's only effect.
                return list;
            }
        }, new IConvert<ViewGroup, BaseViewHolder>() {
            @Override
            public BaseViewHolder convert(ViewGroup parent) {
                return new Holder(parent);
            }
        }).configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
            @Override
            public void notifyT(BaseRecyclerAdapter adapter) {
                // When the list comes back empty, this empty layout is shown and the divider is
                // also hidden by the step above.
                adapter.setEmptyLayout(R.layout.layout_empty_order);
                adapter.setOnItemClickListener(new OnItemClickListener<RefundCenterItem>() {

                    @Override
                    public void onItemClick(RefundCenterItem o, @Nullable String extra) {

                        //进入商品详情
                        Skip.startGoodsDetail(RefundCenterActivity.this, o.getGoodsId());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_back:
                onBackPressed();
                break;
            // Opens the customer service chat through QiyuUtil.
            case R.id.tv_submit:
                QiyuUtil.openCustomerService(this);
                break;
        }
    }

    /**
     * Declared as an inner, non-static class so it can use RefundCenterActivity.this as the Glide
     * context and for navigation.
     */
    class Holder extends BaseViewHolder implements View.OnClickListener {
        Holder(ViewGroup parent) {
            super(R.layout.item_sale_center, parent);
            // The listener is attached once, in the constructor. onClick reads the bound data only
            // when the click happens, so a recycled holder opens whichever item it currently
            // shows.
            findView(R.id.tv_refund_detail).setOnClickListener(this);
        }

        @Override
        protected void onBind(Object obj) {
            // Assumes the adapter holds only RefundCenterItem objects; any other type would throw
            // ClassCastException here.
            RefundCenterItem item = (RefundCenterItem) obj;
            fillItem(item);
        }

        protected void fillItem(RefundCenterItem item) {
            findTextView(R.id.tv_order_time).setText(item.getAddTime());
            findTextView(R.id.tv_goods_name).setText(item.getGoodsName());
            // A quantity of 2, for example, is shown as "x2".
            findTextView(R.id.tv_goods_number).setText("x" + item.getAsGoodsNumber());
            findTextView(R.id.tv_goods_desc).setText(OrderHelper.joinSpecifications(item.getGoodsSpecifications()));
            findTextView(R.id.tv_goods_price).setText(PriceUtils.formatPrice(item.getProductPrice()));
            Glide.with(RefundCenterActivity.this).load(item.getGoodsPicUrl()).apply(GlideOptions.roundedSmallOptions).into(findImageView(R.id.iv_logo));
            // The status text and its styling are chosen by RefundHelper from the order state.
            RefundHelper.setRefundStatus(item.getAsOrderState(), findTextView(R.id.tv_order_type));
            // Type 0 gets the refund-only label and the service1 icon. Any other value falls to
            // the return-and-refund label and the service2 icon.
            if (item.getAsOrderType() == 0) {
                findTextView(R.id.tv_order_status).setText("仅退款");
                findImageView(R.id.iv_1).setImageResource(R.drawable.ic_refund_service1);
            } else {
                findTextView(R.id.tv_order_status).setText("退货退款");
                findImageView(R.id.iv_1).setImageResource(R.drawable.ic_refund_service2);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_refund_detail:
                    // data is the item bound to this holder, cast the same way as in onBind; its
                    // id selects the refund detail to open.
                    Skip.toRefundDetail(RefundCenterActivity.this, ((RefundCenterItem) data).getId());
                    break;
            }
        }
    }
}
