/*
 * Offers new-user coupons in a centred, non-cancelable dialog and reports back through a single
 * callback. loadCoupons fetches the coupons and shows the dialog only when some exist. An empty
 * result or a failed request runs the callback without showing the dialog; otherwise the dismiss
 * listener runs it when the dialog closes. Both buttons try to claim the coupons, which first
 * needs a logged-in user with a token. The submit path confirms with a toast, opens the coupon
 * screen and closes, while the cancel path claims quietly and closes at once.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.evnerel.base.ActivityT;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.HomeCouponAdapter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.SingleToast;

import java.util.List;

@SuppressWarnings("unused")
public class MainNewUserCouponDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private final ActivityT activity;
    private final RecyclerView couponRecycler;
    private final Notify callback;

    public MainNewUserCouponDialog(@NonNull ActivityT context, Notify callback) {
        super(context);
        this.activity = context;
        this.callback = callback;
        // Because it is not cancelable, back presses and outside taps do not close it; only the
        // buttons or a successful claim do.
        setCancelable(false);
        setContentView(R.layout.dialog_main_newuser_coupons);


        // Dismissal is where the callback runs once the dialog has been shown.
        setOnDismissListener(this);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        // A transparent window background means only the layout's own shapes are visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        couponRecycler = (RecyclerView) findViewById(R.id.rv_new_user_coupon);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Claims without a toast, then closes whether or not the request has finished or
                // login was needed.
                receiveCoupon(false);
                this.dismiss();
                break;
            case R.id.tv_submit:
                // The dialog stays open here; it is dismissed only when the claim succeeds.
                receiveCoupon(true);
                break;

        }
    }

    public void loadCoupons() {
        DataManager.getInstance().getNewUserCoupons().subscribe(new RemoteDataObserver<List<CouponItemBean>>(activity) {
            @Override
            public void onNext(List<CouponItemBean> couponItemBeans) {
                showCoupons(couponItemBeans);
            }

            public void showCoupons(List<CouponItemBean> couponItemBeans) {
                // With nothing to offer, the dialog is skipped and the caller continues straight
                // away.
                if (couponItemBeans.size() == 0) {
                    MainNewUserCouponDialog.this.callback.run();
                    return;
                }
                couponRecycler.setLayoutManager(new LinearLayoutManager(activity));
                HomeCouponAdapter adapter = new HomeCouponAdapter();
                adapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.layout_mine_bottom, couponRecycler, false));
                // The raw cast passes the coupon list to the adapter without a generic type check.
                adapter.setData((List) couponItemBeans);
                couponRecycler.setAdapter(adapter);
                // Shown only after the adapter is in place, so the first frame already has the
                // list.
                MainNewUserCouponDialog.this.show();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a failed fetch the dialog never appears, so the callback is run here
                // instead.
                MainNewUserCouponDialog.this.callback.run();
            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.run();
    }

    private void receiveCoupon(boolean needToast) {
        // When not logged in, login opens and no request is sent; on the submit path the dialog
        // stays open.
        if (CoreData.getUserInfo() == null || TextUtils.isEmpty(CoreData.getToken())) {
            Skip.startLogin(activity);
            return;
        }
        DataManager.getInstance().receiveNewUserCoupons().subscribe(new RemoteDataObserver<BaseBean>(activity, needToast) {
            @Override
            public void onNext(BaseBean bean) {
                onCouponReceived(bean);

            }

            public void onCouponReceived(BaseBean bean) {
                // Only the submit path reacts to success, because the quiet claim from the cancel
                // button has already closed the dialog.
                if (needToast) {
                    SingleToast.showToast("领取成功!");
                    Skip.startCoupon(activity);
                    MainNewUserCouponDialog.this.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
