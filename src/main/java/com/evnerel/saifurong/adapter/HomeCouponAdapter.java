/*
 * Builds the home coupon list: each CouponItemBean in the data becomes a coupon row, each String
 * becomes a placeholder row, and an optional footer view adds one row after all of them.
 * getItemType picks a type from the position, and createTypedHolder builds the matching holder.
 * Holder binds one coupon and, when its collect button is tapped, sends a use-coupon request
 * through DataManager. The adapter reports the footer row only while a footer view is set.
 */
package com.evnerel.saifurong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseMultiRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteError;
import com.evnerel.saifurong.data.remote.converter.ApiException;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.functions.Consumer;

public class HomeCouponAdapter extends BaseMultiRecyclerAdapter {

    /**
     * Shown after the last coupon row, when set.
     */
    private View footerView;

    /**
     * Only stores the view and does not notify the adapter, so the extra row appears the next time
     * the list reads getItemCount.
     */
    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemCount() {
        // Example: 5 data rows plus a footer give 6 rows, and the footer sits at position 5.
        return super.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    protected int getItemType(int position) {
        // Type 2 is the footer, which sits after every data row.
        if (footerView != null && position == (dataList == null ? 0 : dataList.size()))
            return 2;
        // Every position that is not the footer indexes straight into dataList: a String gives
        // type 1 (placeholder) and anything else gives 0 (coupon).
        if(dataList.get(position) instanceof String)
            return 1;
        return 0;
    }

    @Override
    protected MultiTypeHolder createTypedHolder(ViewGroup parent, int type) {
        // Type 0 must stay the coupon type, because Holder passes 0 to its super constructor and
        // getItemType returns 0 for non-String items.
        // The footer holder takes the empty holder's type 9999, so bindHolder never binds data to it.
        if (type == 2) {
            // Wraps the caller's footer view as it is; onBind is empty because the footer has no
            // data item.
            return new MultiTypeHolder(footerView, 9999) {
                @Override
                protected void onBind(Object data) {
                }
            };
        }
        if(type == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_coupon,parent,false);
            return new Holder(view);
        }
        else {
            // Every other type, in practice 1, gets the placeholder holder.
            return new EmptyHolder(parent, type);
        }
    }

    /**
     * Inflates the placeholder layout and always registers type 1, whatever type it is given;
     * bindEmpty does nothing, so the row shows only the layout's own content.
     */
    static class EmptyHolder extends MultiTypeHolder {

        @Override
        protected void onBind(Object item) {
            bindEmpty((String) item);
        }

        EmptyHolder(ViewGroup parent, int type) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_coupon_empty,parent,false),1);
        }

        protected void bindEmpty(String item){

        }
    }

    /**
     * Coupon row holder. It keeps the collect button's original background and text so that each
     * bind can put them back.
     */
    static class Holder extends MultiTypeHolder implements View.OnClickListener {

        private TextView valueText;
        private TextView typeText;
        private TextView limitText;
        private TextView timeLimitText;
        private TextView collectButton;
        private TextView nameText;
        private Drawable collectBackground;
        private CharSequence collectText;

        public Holder(View itemView) {
            super(itemView, 0);
            valueText = findTextView(R.id.tv_home_coupon_value);
            typeText = findTextView(R.id.tv_coupon_type);
            limitText = findTextView(R.id.tv_home_coupon_limit);
            timeLimitText = findTextView(R.id.tv_home_coupon_time_limit);
            collectButton = findTextView(R.id.tv_coupon_collect);
            nameText = findTextView(R.id.tv_home_coupon_name);
            // The holder itself handles clicks, so onClick works on whichever coupon is currently
            // bound to this row.
            collectButton.setOnClickListener(this);
            // This snapshot is taken once, before any bind, so it holds the layout's default look
            // and not a state set later by an error.
            collectBackground = collectButton.getBackground();
            collectText = collectButton.getText();
        }

        @Override
        protected void onBind(Object item) {
            bindCoupon((CouponItemBean) item);
        }

        protected void bindCoupon(CouponItemBean item) {
            Context context = itemView.getContext();
            // Restoring first matters for recycled rows: a row switched to the "all finished" look
            // by a 4083 error would otherwise show that look on a different coupon.
            collectButton.setBackground(collectBackground);
            collectButton.setText(collectText);
            // The amount is truncated to an int, so 12.9 shows as "12". Four or more characters
            // (for example 1000, or -100) drop the text size from 32 to 26.
            int value = item.getMoney().intValue();
            String money = String.valueOf(value);
            valueText.setText(money);
            if (money.length() > 3) {
                valueText.setTextSize(26);
            } else {
                valueText.setTextSize(32);
            }
            // The full-reduction threshold is truncated to an int the same way before it fills the
            // format string.
            limitText.setText(String.format(context.getString(R.string.home_coupon_limit), item.getFullReduction().intValue()));
            nameText.setText(item.getName());

            String time;
            // A date range is shown only when a start time exists and the effective time is 0.
            // Each end keeps only the text before its first space, so a "<date> <time>" value
            // shows just the date. In this branch getEndTime must be non-null. In every other case
            // the row shows the unlimited-time string.
            if (!TextUtils.isEmpty(item.getStartTime()) && item.getEffectiveTime() == 0) {
                time = item.getStartTime().split(" ")[0] +
                    "-" +
                    item.getEndTime().split(" ")[0];

            } else {
                time = context.getString(R.string.coupon_unlimit);
            }
            // 0 and 1 select their own fixed labels; any other value, including unexpected codes,
            // falls through to the certified-users label.
            int userType = item.getUserType();
            String type;
            if (userType == 0) {
                type = "所有用户可用";
            } else if (userType == 1) {
                type = "新用户专享";
            } else {
                type = "认证专享";
            }
            typeText.setText(type);
            timeLimitText.setText(time);
        }

        @Override
        public void onClick(View view) {
            // Reads the holder's data field as the coupon to collect.
            CouponItemBean bean = (CouponItemBean) data;
            // No scheduler is chosen here, so the callbacks run on whatever thread the observable
            // from useCoupon delivers on. On success the only effect is a toast.
            DataManager.getInstance().useCoupon(bean.getId()).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    showSuccess(baseBean);
                }

                public void showSuccess(BaseBean baseBean) throws Exception {
                    SingleToast.showToast(R.string.home_coupon_collect_success);
                }
            },new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Every error goes to RemoteError.handle first. Only error code 4083 also
                    // changes the button, and that look stays until the row is bound again.
                    RemoteError.handle(throwable);
                    // 4083: no coupons left to collect
                    if (throwable instanceof ApiException && ((ApiException) throwable).getErrorCode() == 4083){
                        collectButton.setBackgroundResource(R.drawable.shape_rec_r12_redffd2);
                        collectButton.setText(R.string.coupon_all_finished);
                    }
                }
            });
        }
    }
}
