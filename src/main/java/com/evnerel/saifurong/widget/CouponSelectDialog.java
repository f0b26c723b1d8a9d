/*
 * Presents a bottom sheet listing coupons plus an extra no-coupon choice, lets the user pick one,
 * and reports the pick to the listener given at construction when submit is tapped. The
 * constructor appends the no-coupon entry, chooses the initial selection and wires up a
 * RecyclerView. Each row compares itself by identity against the shared selectedCoupon field.
 * Tapping a row only moves that field and redraws the list; nothing is reported until submit. When
 * shown, the sheet is forced fully open.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CouponItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 优惠卷选择对话框
 */
public class CouponSelectDialog extends android.support.design.widget.BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Receives the chosen coupon on submit, with an empty operation name; if it is null, submit
     * only dismisses.
     */
    private OnItemClickListener<CouponItemBean> itemClickListener;

    /**
     * Always one of the list's own objects, since the row check uses reference equality rather
     * than equals.
     */
    private CouponItemBean selectedCoupon;

    public CouponSelectDialog(@NonNull Context context, List<CouponItemBean> list, OnItemClickListener<CouponItemBean> listener) {
        super(context);
        this.itemClickListener = listener;
        // The no-coupon entry has id 0, zero money and a fixed name, which describeCoupon matches
        // so that no reduction text is added.
        CouponItemBean couponNone = new CouponItemBean();
        couponNone.setId(0);
        couponNone.setName("不使用优惠券");
        couponNone.setMoney(BigDecimal.ZERO);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appended to the list object the caller passed in, or to a fresh list for null, so it is
        // always the last row.
        list.add(couponNone);
        // A size above one means real coupons exist. With two coupons passed in, the size becomes
        // 3 and the first coupon is preselected; with null or empty input, the size is 1 and the
        // no-coupon entry is preselected.
        if (list.size() > 1) {
            selectedCoupon = list.get(0);
        } else {
            selectedCoupon = couponNone;
        }
        setContentView(R.layout.dialog_coupon_select);
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        RecyclerView rvSelectCoupon = (RecyclerView) findViewById(R.id.rv_select_coupon);
        rvSelectCoupon.setLayoutManager(new LinearLayoutManager(context));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(list) {
            @Override
            protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false);
                return new BaseViewHolder(itemView) {
                    @Override
                    protected void onBind(Object data) {
                        bindCoupon((CouponItemBean) data);
                    }

                    protected void bindCoupon(CouponItemBean item) {
                        findTextView(R.id.tv_content).setText(describeCoupon(item));
                        if (item == selectedCoupon) {
                            findImageView(R.id.iv_check).setImageResource(R.drawable.choice_s);
                        } else {
                            findImageView(R.id.iv_check).setImageResource(R.drawable.ic_uncheck);
                        }
                    }
                };
            }

            @Override
            protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
                ((BaseViewHolder) holder).setData((CouponItemBean) data);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String operationName) {
                CouponItemBean item = (CouponItemBean) data;
                // Tapping the already-selected row skips the redraw; otherwise the whole list
                // refreshes so the old row loses its check icon.
                if (selectedCoupon != item) {
                    selectedCoupon = item;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvSelectCoupon.setAdapter(adapter);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        android.support.design.widget.BottomSheetDialog d = (android.support.design.widget.BottomSheetDialog) dialog;
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // The state change is deferred by posting it to the sheet view's queue, and the view
            // is found by the design library's own container id.
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    /**
     * For a named coupon with full reduction 100 and money 10, the result is the name followed by
     * the coupon_reduction string formatted with 100 and 10; a null name leaves only the formatted
     * text.
     */
    public String describeCoupon(CouponItemBean item) {
        String name = item.getName();
        if ("不使用优惠券".equals(name)) {
            return name;
        }
        String desc = getContext().getString(R.string.coupon_reduction, item.getFullReduction(),item.getMoney());
        if (name != null) {
            desc = name + desc;
        }
        return desc;
    }

    @Override
    public void onClick(View v) {
        // Submit reports the current selection and then falls through to close; the close icon
        // dismisses without reporting anything.
        switch (v.getId()) {
            case R.id.tv_submit:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedCoupon, "");
                }
                // falls through: submitting also closes the dialog
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Returns the preselected entry if the user never tapped a row.
     */
    public CouponItemBean getSelectedCoupon() {
        return selectedCoupon;
    }
}
