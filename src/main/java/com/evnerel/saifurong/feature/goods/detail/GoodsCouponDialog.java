/*
 * Shows a goods item's coupons in a bottom sheet, one row per CouponItemBean, with a collect
 * button on each row and a submit button that closes the sheet. Each row's collect button carries
 * its coupon id as a view tag. One shared click listener reads that tag and sends it to
 * DataManager.useCoupon, then toasts success when the response arrives. The dialog builds its list
 * once, in the constructor, from the list it is given.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.SingleToast;

import java.util.List;

public class GoodsCouponDialog extends BottomSheetDialog {
    /**
     * The activity is used as the layout manager's context, as the request observer's lifecycle
     * and for string resources, so it must outlive the dialog.
     */
    public GoodsCouponDialog(@NonNull ActivityT activity, List<CouponItemBean> couponList) {
        super(activity);
        setContentView(R.layout.dialog_goods_coupon);
        RecyclerView rvCoupon = findViewById(R.id.rv_goods_detail_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(activity));
        rvCoupon.setAdapter(new ExampleRecyclerAdapter(couponList) {
            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                return createCouponHolder(parent);
            }

            // Created once per adapter and shared by every row; rows tell it which coupon was
            // tapped only through the tag set in bindCoupon.
            private View.OnClickListener collectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the coupon id stored on the button by bindCoupon, so it must be bound
                    // before any click.
                    int id = (int) v.getTag();
                    DataManager.getInstance().useCoupon(id)
                            .subscribe(new RemoteDataObserver<BaseBean>(activity) {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    handleCollected(baseBean);
                                }

                                public void handleCollected(BaseBean baseBean) {
                                    // Only the success path toasts; error handling is left to
                                    // RemoteDataObserver.
                                    SingleToast.showToast("领取成功!");
                                }
                            });
                }
            };

            protected BaseViewHolder createCouponHolder(ViewGroup parent) {
                return new BaseViewHolder(R.layout.item_goods_coupon, parent) {
                    @Override
                    protected void onBind(Object item) {
                        bindCoupon((CouponItemBean) item);
                    }

                    protected void bindCoupon(CouponItemBean item) {
                        // Tag and listener are reset on every bind, so a recycled row always
                        // reports the coupon it now shows.
                        findView(R.id.tv_coupon_collect).setTag(item.getId());
                        findView(R.id.tv_coupon_collect).setOnClickListener(collectListener);
                        TextView tvCouponPeriod = findTextView(R.id.tv_coupon_period);
                        // A missing end time means no period, so the fixed unlimited-time text is
                        // shown instead of "start-end".
                        if (item.getEndTime() == null) {
                            tvCouponPeriod.setText(R.string.coupon_unlimit_time);
                        } else {
                            tvCouponPeriod.setText(item.getStartTime() + "-" + item.getEndTime());
                        }
                        findTextView(R.id.tv_coupon_reduction)
                                .setText(activity.getResources()
                                        .getString(R.string.coupon_reduction_no_rmb, item.getFullReduction(), item.getMoney()));
                        findTextView(R.id.tv_coupon_value).setText(item.getMoney().toString());
                        int type = item.getCouponType();
                        // Type codes 0, 1 and 2 give the store-wide, category and brand labels;
                        // any other code, including unknown ones, falls through to single-item.
                        findTextView(R.id.tv_coupon_type)
                                .setText(type == 0 ? "全场优惠券"
                                        : type == 1 ? "分类优惠券"
                                        : type == 2 ? "品牌优惠券"
                                        : "单品优惠券");
                    }
                };
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
