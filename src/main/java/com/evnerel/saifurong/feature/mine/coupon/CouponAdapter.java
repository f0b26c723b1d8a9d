/*
 * Binds coupon rows for four screens, chosen by type: -1 for the coupon center, 0 for my coupons,
 * 1 for used and 2 for expired. The constructor sets type and collectable before any row exists,
 * because every ItemHolder reads both when it inflates its layout and sets up its button.
 * bindCoupon fills each row's period, value, threshold, labels and logo. onClick either navigates
 * to the goods the coupon applies to (type 0) or claims the coupon through DataManager.useCoupon
 * (type -1).
 */
package com.evnerel.saifurong.feature.mine.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteError;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter {


    //-1: 优惠券中心
    //0： 我的优惠券
    //1： 已使用优惠券
    //2： 已过期优惠券
    private int type = -1;

    /**
     * One options object is shared by all rows. Each bind applies a placeholder to it that matches
     * collectable.
     */
    private RequestOptions requestOptions = new RequestOptions().dontAnimate();

    private boolean collectable;//按钮是否可点击

    CouponAdapter(List<CouponItemBean> list, int type) {
        super(list);
        this.type = type;
        // Only the center (-1) and my-coupons (0) lists get the active layout and a live button.
        // Used and expired rows get item_coupon2 with a disabled button.
        collectable = type == 0 || type == -1;
        setEmptyLayout(R.layout.layout_empty);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return newItemHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        bindHolder((ItemHolder) holder, (CouponItemBean) data);
    }

    /**
     * 提供ViewHolder
     *
     * @param parent ViewGroup
     * @return ViewHolder
     */
    protected ItemHolder newItemHolder(ViewGroup parent) {
        ItemHolder vh = new ItemHolder(parent);
        return vh;
    }

    /**
     * 将数据绑定到Holder内的View
     *
     * @param holder ViewHolder
     * @param data   当前位置数据
     */
    protected void bindHolder(ItemHolder holder, CouponItemBean data) {
        holder.setData(data);
    }

    public class ItemHolder extends BaseViewHolder implements View.OnClickListener {
        ItemHolder(ViewGroup parent) {
            // The layout choice depends on the outer adapter's collectable, so this must run after
            // the adapter constructor has set it.
            super(LayoutInflater.from(parent.getContext()).inflate(collectable ? R.layout.item_coupon : R.layout.item_coupon2, parent, false));
            if (collectable) {
                findTextView(R.id.tv_submit).setOnClickListener(this);
            }
            if (collectable) {
                findTextView(R.id.tv_submit).setEnabled(true);
                // In the center the button reads as a claim action. For type 0 it keeps the text
                // from the layout.
                if (type == -1) {
                    findTextView(R.id.tv_submit).setText(R.string.home_coupon_get_now);
                }
            } else {
                findTextView(R.id.tv_submit).setEnabled(false);
                // Type 1 is labelled used. Any other non-collectable type, in practice 2, is
                // labelled expired.
                if (type == 1) {
                    findTextView(R.id.tv_submit).setText(R.string.used);
                } else {
                    findTextView(R.id.tv_submit).setText(R.string.deprecated);
                }
            }
        }

        @Override
        protected void onBind(Object data) {
            bindCoupon((CouponItemBean) data);
        }

        protected void bindCoupon(CouponItemBean data) {
            Context context = itemView.getContext();
            ImageView english = findImageView(R.id.iv_coupon_logo);
            TextView tvPeriod = findTextView(R.id.tv_coupon_period);
            TextView tvValue = findTextView(R.id.tv_coupon_value);
            TextView tvReduction = findTextView(R.id.tv_coupon_reduction);
            // A missing end time shows the unlimited-period text. Otherwise the start and end are
            // joined with a hyphen.
            if (data.getEndTime() == null) {
                tvPeriod.setText(R.string.coupon_unlimit);
            } else {
                tvPeriod.setText(data.getStartTime() + "-" + data.getEndTime());
            }
            // Shows only the integer part of the amount, so 15.8 becomes "¥15". The span then
            // shrinks just the first character, the currency sign, to 46% of the text size.
            SpannableString sp = new SpannableString("¥" + data.getMoney().intValue());
            sp.setSpan(new RelativeSizeSpan(0.46f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvValue.setText(sp);
            // The resource is formatted with the threshold first and then the full, unrounded
            // money value.
            tvReduction.setText(context.getString(R.string.coupon_reduction_no_rmb, data.getFullReduction(), data.getMoney()));
            int couponType = data.getCouponType();
            int userType = data.getUserType();
            // userType 0 uses the all-users string, 1 means new users only, and any other value is
            // labelled for verified users.
            findTextView(R.id.tv_coupon_type).setText(userType == 0 ? context.getString(R.string.coupon_full_user) : userType == 1 ? "新用户专享" : "认证专享");
            // couponType 0 is store-wide, 1 is a category, 2 is a brand, and any other value is
            // treated as a single item.
            findTextView(R.id.tv_coupon_title).setText(couponType == 0 ? "全场通用优惠券" : couponType == 1 ? "分类优惠券" : couponType == 2 ? "品牌优惠券" : "单品优惠券");
            findTextView(R.id.tv_coupon_desc).setText("限" + data.getName() + "使用");
            // Center items are loaded from getImage, and all other types from getImageurl.
            // Collectable rows get the colored placeholder, the rest the gray one.
            Glide.with(english)
                    .load(type == -1 ? data.getImage() : data.getImageurl())
                    .apply(requestOptions.placeholder(collectable ? R.drawable.ic_coupon_logo : R.drawable.ic_coupon_logo_gray))
                    .into(english);
        }

        @Override
        public void onClick(View v) {
            // The listener is attached only when collectable is true, so only types 0 and -1 get
            // here.
            if (type == 0) {
                int couponType = ((CouponItemBean) data).getCouponType();
                // The holder has no activity of its own, so navigation starts from the app's top
                // activity.
                Activity top = App.getInstance().getTopActivity();
                // couponType 2 (brand) matches no branch, so tapping it does nothing.
                if (couponType == 0) {
                    Skip.startMainActivity(top);
                } else if (couponType == 1) {
                    Skip.startCategoryDetail(top, ((CouponItemBean) data).getName(), ((CouponItemBean) data).getCetogoryId(), 0L);
                } else if (couponType == 3) {
                    Skip.startGoodsDetail(top, ((CouponItemBean) data).getCetogoryId());
                }
            } else if (type == -1) {
                final CouponItemBean data = (CouponItemBean) this.data;
                // Claims the coupon by its id. Success shows a toast, and failures are passed to
                // RemoteError.handle. The row itself is not changed either way.
                DataManager.getInstance().useCoupon(((CouponItemBean) this.data).getId())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onCollected((BaseBean) o);
                            }

                            void onCollected(BaseBean base) throws Exception {
                                SingleToast.showToast(R.string.home_coupon_collect_success);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                RemoteError.handle(e);
                            }
                        });
            }
        }
    }
}
