/*
 * Shows a group that succeeded, or any group the user belongs to: goods name, pay time, consignee,
 * address, the starter's avatar and, for members, the user's own avatar. "Buy again" fetches the
 * goods detail once, splits its products into regular and activity products, and opens the spec
 * picker in group-buy mode. When the picker reports buy-now, the chosen product is added to the
 * cart and the user is sent to order creation while this page closes. Goods, order and card clicks
 * read goodsId and orderId from the host GroupDetailActivity.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.BaseFragment;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.FastAddCartResp;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GroupDetailBean;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.widget.SpecPickSheetDialog;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailSuccessFragment extends BaseFragment implements View.OnClickListener,
        SpecPickSheetDialog.CallBack {

    private TextView nameView;
    private TextView receiverView;
    private TextView addressView;
    private TextView groupTimeView;
    private SpecPickSheetDialog specDialog;
    private GoodsDetail goodsDetail;
    /**
     * Regular products of the fetched goods; the map step below removes from it each product moved
     * into activityProducts.
     */
    private List<Product> products;
    /**
     * Products whose activity entry has id 1000, passed to the spec dialog when it is first built.
     */
    private List<Product> activityProducts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_detail_success, container, false);
        nameView = root.findViewById(R.id.tv_goods_name);
        receiverView = root.findViewById(R.id.tv_receiver_name);
        addressView = root.findViewById(R.id.tv_shopping_address_detail);
        groupTimeView = root.findViewById(R.id.tv_group_time);
        ImageView headDaddyView = root.findViewById(R.id.iv_head);
        ImageView headView = root.findViewById(R.id.iv_head_member);
        root.findViewById(R.id.tv_submit).setOnClickListener(this);
        root.findViewById(R.id.tv_goods_detail).setOnClickListener(this);
        root.findViewById(R.id.tv_goods_group).setOnClickListener(this);

        // Reads the data the host stored just before committing this fragment; the order DTO is
        // read below unconditionally, so it must be present.
        GroupDetailBean groupDetail = ((GroupDetailActivity) mActivity).groupDetail;
        GroupDetailBean.OrderGroupDetailDTOBean orderDetail = groupDetail.getOrderGroupDetailDTO();
        nameView.setText(groupDetail.getGoodsName());
        // The pay time string is shown unformatted as the group time.
        groupTimeView.setText(orderDetail.getPayTime());
        receiverView.setText(groupDetail.getConsignee());
        addressView.setText(groupDetail.getAddress());
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_group_portrait).circleCrop();
        // 团长头像
        Glide.with(mActivity).load(orderDetail.getHeadAvatar())
                .apply(options).into(headDaddyView);
        // Only members get their own avatar loaded; for others the member image view keeps
        // whatever the layout gives it.
        if (groupDetail.isMember()) {
            // 个人头像
            Glide.with(mActivity).load(CoreData.getUserInfo().getAvatarUrl())
                    .apply(options).into(headView);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //再次购买
                loadAndShowSpecDialog();
                break;
            case R.id.tv_goods_detail:
                //商品卡片点击
                Skip.startGoodsDetail((Context) mActivity, (long) ((GroupDetailActivity) mActivity).groupDetail.getGoodsId());
                break;
            case R.id.tv_goods_group:
                //订单卡片点击
                Skip.startOrderDetail(mActivity, ((GroupDetailActivity) mActivity).orderId, 1);
                break;
        }
    }

    /**
     * The goods detail is fetched at most once: after the first success goodsDetail is cached and
     * later taps reuse it and the dialog.
     */
    private void loadAndShowSpecDialog() {
        GroupDetailActivity act = (GroupDetailActivity) mActivity;
        if (goodsDetail != null) {
            showDialog();
        } else {
            DataManager.getInstance().getGoodsDetail(act.groupDetail.getGoodsId())
                    .map(new Function<GoodsDetail, GoodsDetail>() {
                        @Override
                        public GoodsDetail apply(GoodsDetail goodsDetail) throws Exception {
                            // The fragment's fields are filled in the map step, before onNext
                            // runs, so showDialog finds them ready.
                            GroupDetailSuccessFragment.this.goodsDetail = goodsDetail;
                            products = goodsDetail.getProductList();
                            activityProducts = new ArrayList<>();
                            // Products are indexed by id so each activity entry can find its
                            // product without a nested scan.
                            ArrayMap<Long, Product> productMap = new ArrayMap<>();
                            for (Product product : products) {
                                productMap.put(product.getId(), product);
                            }
                            List<ActivityGoods> redEnvelopeGoods = goodsDetail.getActivityProductList();
                            // Each activity entry tags its product with the activity id and price.
                            // For example, with products 1 and 2 and one entry for product 2 with
                            // activity id 1000, products ends as [1], activityProducts as [2], and
                            // product 2 carries activityRuleId 1000.
                            for (ActivityGoods goods : redEnvelopeGoods) {
                                Product product = productMap.get(goods.getProductId());
                                product.activityRuleId = goods.getActivityId();
                                product.activityPrice = goods.getActivityPrice();
                                if (goods.getActivityId() == 1000) {
                                    // Removing from products changes the list the goods detail
                                    // returned, not a copy made here.
                                    products.remove(product);
                                    activityProducts.add(product);
                                }
                            }
                            // The index is only needed during this pass.
                            productMap.clear();
                            return goodsDetail;
                        }
                    })
                    .subscribe(new RemoteDataObserver(this, true) {
                        @Override
                        public void onNext(Object o) {
                            GoodsDetail goodsDetail = (GoodsDetail) o;
                            showDialog();
                        }
                    });
        }
    }

    private void showDialog() {
        // The dialog is created and bound to the goods data only once; each later call just shows
        // it again in group-buy mode.
        if (this.specDialog == null) {
            this.specDialog = new SpecPickSheetDialog(mActivity, this);
            this.specDialog.bindGroupGoodsDetail(this.goodsDetail, activityProducts);
        }
        this.specDialog.showGroupBuyMode();
    }

    @Override
    public void onProductChanged(Product product, boolean shouldFetchPriceFromServer) {

    }

    @Override
    public void onAddToCart() {

    }

    @Override
    public void onBuyNow(boolean isGroupMode) {

        Product selectedProduct = specDialog.getSelectedProduct();
        // Without a selected product or with a count of zero or less, buy-now does nothing.
        if (selectedProduct == null || specDialog.getCount() <= 0) {
            return;
        }

        // The product's activityRuleId, set while loading the goods detail, tells the server which
        // activity price applies to this cart entry.
        DataManager.getInstance().addToCartFast(((GroupDetailActivity) mActivity).groupDetail
                .getGoodsId(), specDialog.getCount(), selectedProduct.getId(), selectedProduct.activityRuleId)
                .subscribe(new RemoteDataObserver(this, true) {
                    @Override
                    public void onNext(Object o) {
                        addToCartResult((FastAddCartResp) o);
                    }

                    public void addToCartResult(FastAddCartResp data) {
                        Product selectedProduct = specDialog.getSelectedProduct();
                        long selectedProductId = selectedProduct.getId();
                        for (ActivityGoods activity : specDialog.getActivityProductList()) {
                            if (selectedProductId == activity.getProductId()) {
                                activity.isRedEnvelope();
                                break;
                            }
                        }
                        // Order creation starts from the returned cart id, and the detail page is
                        // then closed so back does not return to it.
                        Skip.startGenerateOrder(mActivity, data.getCartId(), 0, 1);
                        mActivity.finish();
                    }
                });
    }
}
