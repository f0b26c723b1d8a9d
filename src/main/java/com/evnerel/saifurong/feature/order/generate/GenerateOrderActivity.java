/*
 * Builds an order-confirmation screen for a cart: it shows the cart lines, delivery address,
 * coupon, red-package deduction, credit line and payable total, then submits the order and opens
 * payment. The presenter is created with the cart id and order type, then loads data and answers
 * through the View callbacks (showCarts, setTotalPrice, showCouponDialog, showRedPackage and
 * others). The payable amount is recomputed in three places (setTotalPrice, the coupon listener
 * and the red-package listener), all from the shared totalPrice, couponDialog and redPackageDialog
 * fields. Address changes arrive by activity result or EventBus events, so the activity registers
 * in initViews and unregisters in onDestroy.
 */
package com.evnerel.saifurong.feature.order.generate;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.GenerateOrderCartAdapter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.ActivityRule;
import com.evnerel.saifurong.data.entity.CartRule;
import com.evnerel.saifurong.data.entity.CheckedCart;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.DetailAddressBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.data.event.DeleteAddressEvent;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.ProguardUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CouponSelectDialog;
import com.evnerel.saifurong.widget.MixPaySheetDialog;
import com.evnerel.saifurong.widget.OnPayClickListener;
import com.evnerel.saifurong.widget.RedPackageSelectDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenerateOrderActivity extends AppBaseActivity implements View.OnClickListener,
        GenerateOrderContract.View {

    /**
     * Cart id from the launching intent; 0 when the extra is missing. It is passed to the
     * presenter for loading and submitting.
     */
    private long cartId;
    /**
     * Currently chosen address id; 0 means no address, which checkAddress rejects and which makes
     * onModifyAddressEvent accept any edited address.
     */
    private long addressId = 0;
    /**
     * 0 until showMixPaySheet stores the created order id here; after that, the go-pay button
     * opens the order detail instead of submitting a second order.
     */
    private int payType = 0;

    private LinearLayout addAddressLayout, selectAddressLayout;
    private TextView addressNameView, couponReductionView, addressPhoneView, addressView,
            cartCountView, totalPriceView, goPayView,
            creditLineView;
    private EditText idAuthEdit, remarkEdit;
    private ConstraintLayout idAuthLayout;
    private TextView redPackageReductionView;//红包金额

    private CouponSelectDialog couponDialog;
    //红包选择弹框
    private RedPackageSelectDialog redPackageDialog;

    /**
     * Cart total before coupon or red package; null until the presenter calls setTotalPrice, so
     * refreshCreditLine returns early before then.
     */
    private BigDecimal totalPrice;
    /**
     * Set by refreshCreditLine; while false, tapping the credit row opens the auth screen.
     */
    private boolean creditAvailable = false;

    private GenerateOrderCartAdapter cartAdapter;
    private GenerateOrderContract.Presenter presenter;

    /**
     * Passed as the activity id on submit only when some cart line carries the group-buy rule;
     * otherwise null is sent.
     */
    private int groupId = -1;//团购生成订单的团购ID
    private int orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_order;
    }

    @Override
    protected void initViews(View container) {
        EventBus.getDefault().register(this);
        // The extras are read before the presenter is built, because the presenter needs orderType
        // and loadCart needs cartId.
        cartId = getIntent().getLongExtra("cartId", 0);
        groupId = getIntent().getIntExtra("id", -1);//团购生成订单的团购ID
        orderType = getIntent().getIntExtra("type", 0);
        presenter = new GenerateOrderPresenter(this, orderType);
        presenter.loadCart(cartId);
        presenter.loadOrderInfo();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 17 carries the picked address and id number in extras and fills the address
        // block. Result code 18 returns the screen to the empty "add address" state.
        if (requestCode == 1
                && resultCode == 17) {
            // The id is read as an int extra, so an address id only sent as a long would read as 0
            // here.
            addressId = data.getIntExtra("addressId", 0);
            String receivedUserName = data.getStringExtra("receivedUserName");
            String receivedUserPhone = data.getStringExtra("receivedUserPhone");
            String detailedAddress = data.getStringExtra("detailedAddress");
            String idNo = data.getStringExtra("idNo");
            addAddressLayout.setVisibility(View.GONE);
            selectAddressLayout.setVisibility(View.VISIBLE);
            addressNameView.setText(receivedUserName);
            addressPhoneView.setText(ProguardUtils.maskPhone(receivedUserPhone));
            addressView.setText(detailedAddress);
            idAuthEdit.setText(idNo);
        } else if (requestCode == 1
                && resultCode == 18) {

            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
            addressId = 0;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_generate_order_add_address:
            case R.id.ll_generate_order_select_address:
                // Both address rows open the same picker with the current id, so it can mark the
                // current choice.
                Skip.startSelectAddressDefault(this, addressId);
                break;
            case R.id.ll_order_coupon:
                if (couponDialog != null)
                    couponDialog.show();
                break;
            case R.id.ll_order_red_package_select:
                initRedPackageDialog();
                // The red package may cover at most the total minus the coupon and one cent, so
                // some amount is always left to pay. For example, 100 − (10 + 0.01) = 89.99.
                redPackageDialog.setAvailableMoney(totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney().
                        add(new BigDecimal("0.01"))));
                redPackageDialog.show();
                break;
            case R.id.rl_generate_order_credit: {
                if (!creditAvailable)
                    Skip.openAuth(this);
            }
            break;
            case R.id.tv_generate_order_go_pay: {
                // Checks run in order. A missing address stops the flow before the id number is
                // checked, and each check shows its own toast.
                if (!checkAddress())
                    return;
                if (!checkIdAuth())
                    return;
                List<CartRule> list = cartAdapter.getCartRuleList();
                boolean isGroupBuy = false;
                // The scan stops at the first cart line whose activity rule is named 团购, so a
                // single group-buy line marks the whole order as group buy.
                for (CartRule cartRule : list) {
                    CheckedCart cart = cartRule.getCart();
                    ActivityRule activityRule = presenter.getActivityRule(cart.getId());
                    if (activityRule != null && "团购".equals(activityRule.getName())) {
                        isGroupBuy = true;
                        break;
                    }
                }
                // Submit only before an order exists; see payType.
                if (payType == 0) {
                    String remark = remarkEdit.getText().toString();
                    // The id-number variant is used only when showIdAuth made the id section
                    // visible, which matches checkIdAuth's rule.
                    if (idAuthLayout.getVisibility() == View.GONE) {
                        presenter.submitOrder(cartId, addressId,
                                couponDialog.getSelectedCoupon().getId(), remark,
                                isGroupBuy ? groupId : null);
                    } else {
                        String idNo = idAuthEdit.getText().toString();
                        presenter.submitOrderWithIdNo(cartId, addressId,
                                couponDialog.getSelectedCoupon().getId(), remark, idNo,
                                isGroupBuy ? groupId : null);
                    }
                } else {
                    Skip.startOrderDetail(this, payType, isGroupBuy ? 1 : 0);
                }
            }
            break;
        }
    }

    @Override
    public void showAddress(DetailAddressBean address) {
        addressId = address.getId();
        // The presenter reports "no address" with an id of 0. In that case only the add-address
        // prompt is shown.
        if (address.getId() == 0) {
            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            selectAddressLayout.setVisibility(View.VISIBLE);
            addressNameView.setText(address.getName());
            addressPhoneView.setText(ProguardUtils.maskPhone(address.getMobile()));
            // Joins province, city, area, town and street with single spaces; a null part would
            // appear as the text "null".
            String detailAddress = address.getProvinceName()
                    + " "
                    + address.getCityName()
                    + " "
                    + address.getAreaName()
                    + " "
                    + address.getTownName() + " " + address.getAddress();
            addressView.setText(detailAddress);
        }
        // The stored id number is copied only when the id section is already visible and the
        // address has one, so text typed by the user is not overwritten with an empty value.
        if (idAuthLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(address.getIdNo()))
                idAuthEdit.setText(address.getIdNo());
        }
    }

    @Override
    public void showCarts(List<CartRule> carts) {
        cartAdapter.setData(carts);
    }

    @Override
    public void setCartCount(int count) {
        cartCountView.setText(String.format(getString(R.string.generate_order_cart_count), count));
    }

    @Override
    public void setTotalPrice(BigDecimal price) {
        this.totalPrice = price;
        // Shows the raw total first. When a coupon dialog exists, it is replaced below by the
        // discounted amount.
        totalPriceView.setText(String.format(getString(R.string.common_money_rmb), price));
        if (couponDialog != null) {
            couponReductionView.setText(couponDialog.describeCoupon(couponDialog.getSelectedCoupon()));
            //点击优惠券后，价格减去优惠金额
            BigDecimal subCut = totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney());
            //当判断红包的使用
            if (redPackageDialog != null && redPackageDialog.isUseRedPackage()) {
                // The red-package amount is taken from the coupon-reduced price and floored at 0.
                // For example, 90 − 95 = −5 shows 0.
                BigDecimal subRedCut = subCut.subtract(redPackageDialog.getSelectedAmount());
                if (subRedCut.floatValue() < 0) {
                    subRedCut = new BigDecimal(0);
                }
                totalPriceView.setText(String.format(getString(R.string.common_money_rmb), subRedCut));
            } else {
                totalPriceView.setText(String.format(getString(R.string.common_money_rmb), subCut));
            }
        }
        if (redPackageDialog != null && couponDialog != null) {
            // Keeps the red-package cap in line with the new total, using the same total − (coupon
            // + 0.01) rule as the click handler.
            redPackageDialog.setAvailableMoney(totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney().add(new BigDecimal("0.01"))));
        }
    }

    @Override
    public void showCouponDialog(List<CouponItemBean> coupons) {
        // The dialog and its coupon list are built only on the first call; later calls keep the
        // existing dialog.
        if (couponDialog == null) {
            couponDialog = new CouponSelectDialog(this, coupons, new OnItemClickListener<CouponItemBean>() {
                @Override
                public void onItemClick(CouponItemBean data, String input) {
                    couponReductionView.setText(couponDialog.describeCoupon(data));
                    //点击优惠券后，价格减去优惠金额
                    BigDecimal subCut = totalPrice.subtract(data.getMoney());
                    initRedPackageDialog();//先初始化才能使用
                    // Here the cap is computed from the tapped coupon rather than from
                    // getSelectedCoupon. For example, 100 − 10 − 0.01 = 89.99.
                    redPackageDialog.setAvailableMoney(subCut.subtract(new BigDecimal("0.01")));
                    //当判断红包的使用
                    if (redPackageDialog != null && redPackageDialog.isUseRedPackage()) {
                        BigDecimal subRedCut = subCut.subtract(redPackageDialog.getSelectedAmount());
                        // In this path a negative result is floored at 0.01, not at 0 as in
                        // setTotalPrice and the red-package listener.
                        if (subRedCut.floatValue() < 0) {
                            subRedCut = new BigDecimal("0.01");
                        }
                        totalPriceView.setText(String.format(getString(R.string.common_money_rmb), subRedCut));
                    } else {
                        totalPriceView.setText(String.format(getString(R.string.common_money_rmb), subCut));
                    }
                }
            });
        }
    }

    @Override
    public void refreshCreditLine() {
        if (null == totalPrice)
            return;
        UserInfo userInfo = CoreData.getUserInfoOrEmpty();
        if (!userInfo.isCredit() || userInfo.getCreditLine().doubleValue() < totalPrice.doubleValue()) {
            creditLineView.setText(R.string.generate_order_credit_not_enough);
            creditLineView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.ic_generate_order_go_auth, 0);
            creditLineView.setTextColor(ContextCompat.getColor(this, R.color.red_FF));
            creditAvailable = false;
        } else {
            creditLineView.setText(String.format(getString(R.string.generate_order_credit),
                    userInfo.getRestLine()));
            creditLineView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            creditLineView.setTextColor(ContextCompat.getColor(this, R.color.gray_99));
            creditAvailable = true;
        }
    }

    @Override
    public void showMixPaySheet(String orderGroupNo, int orderId, int orderType) {
        // Storing the order id here switches the go-pay button to the order-detail path on later
        // taps.
        payType = orderId;
        MixPaySheetDialog dialog = new MixPaySheetDialog(this);
        /**
         * 需要确认是否使用红包
         */
        dialog.setUseRedPackage(redPackageDialog != null && redPackageDialog.isUseRedPackage());
        // The amount passed to payment is the total minus the coupon only. The red-package choice
        // travels separately through setUseRedPackage.
        dialog.setOrderInfo("01", orderGroupNo, orderId, totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney()), orderGroupNo, orderType);
        dialog.setOnPayClickListener(new OnPayClickListener() {
            @Override
            public void onPayClick(PayParameter payParameter) {
                Skip.startPay(GenerateOrderActivity.this, payParameter);
                // The activity closes once payment starts, so returning from payment does not land
                // back on this screen.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showIdAuth() {
        idAuthLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRedPackage(BigDecimal money) {
        // A null or zero red-package balance hides the red-package row entirely, so no red-package
        // dialog is created here.
        if (money == null || money.floatValue() == 0.00f) {
            findViewById(R.id.ll_order_red_package_select).setVisibility(View.GONE);
        } else {
            initRedPackageDialog();
            redPackageDialog.setBalance(money);
            redPackageDialog.setAvailableMoney(totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney().add(new BigDecimal("0.01"))));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAddressEvent(DeleteAddressEvent event) {
        // Only deleting the address currently in use resets the screen to the "add address" state.
        if (event.getId() == addressId) {
            addAddressLayout.setVisibility(View.VISIBLE);
            selectAddressLayout.setVisibility(View.GONE);
            addressId = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAddressEvent(EditAddressSuccessBean event) {
        // Applies the edit when it targets the current address or when none is chosen yet.
        // getAddressId must be numeric text, since Integer.parseInt throws otherwise.
        if (Integer.parseInt(event.getAddressId()) != addressId && addressId != 0)
            return;

        addAddressLayout.setVisibility(View.GONE);
        selectAddressLayout.setVisibility(View.VISIBLE);
        addressId = Integer.parseInt(event.getAddressId());
        addressNameView.setText(event.getData().getName());
        addressPhoneView.setText(ProguardUtils.maskPhone(event.getData().getMobile()));
        addressView.setText(event.getData().getDetailedAddress());
    }


    private void initView() {
        addAddressLayout = (LinearLayout) findViewById(R.id.ll_generate_order_add_address);
        selectAddressLayout = (LinearLayout) findViewById(R.id.ll_generate_order_select_address);
        addressNameView = (TextView) findViewById(R.id.tv_generate_order_address_name);
        couponReductionView = (TextView) findViewById(R.id.tv_coupon_reduction);
        addressPhoneView = (TextView) findViewById(R.id.tv_generate_order_address_phone);
        addressView = (TextView) findViewById(R.id.tv_generate_order_address);
        cartCountView = (TextView) findViewById(R.id.tv_generate_order_cart_count);
        totalPriceView = (TextView) findViewById(R.id.tv_generate_order_total_price);
        creditLineView = (TextView) findViewById(R.id.tv_generate_order_credit_line);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_generate_order_cart_list);
        goPayView = (TextView) findViewById(R.id.tv_generate_order_go_pay);
        idAuthLayout = (ConstraintLayout) findViewById(R.id.cl_generate_order_id_auth);
        idAuthEdit = (EditText) findViewById(R.id.et_generate_order_id_auth);
        remarkEdit = (EditText) findViewById(R.id.et_generate_order_remark);
        redPackageReductionView = (TextView) findViewById(R.id.tv_red_package_reduction);
        // The credit row is shown or hidden per channel by ChannelUtils.hideCreditEntries.
        if (ChannelUtils.hideCreditEntries) {
            findViewById(R.id.rl_generate_order_credit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_generate_order_credit).setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts empty and gets the presenter, so cart lines can reach it; showCarts
        // fills it later.
        cartAdapter = new GenerateOrderCartAdapter(this, presenter, new ArrayList<>());
        recyclerView.setAdapter(cartAdapter);

        findViewById(R.id.rl_generate_order_credit).setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
        // The add-address prompt stays hidden until showAddress or an address result decides which
        // block to show.
        addAddressLayout.setVisibility(View.GONE);
        ToolbarBuilder.with(this)
                .setTitle(R.string.generate_order_title)
                .build();
        goPayView.setOnClickListener(this);
    }

    private boolean checkAddress() {
        if (addressId == 0) {
            SingleToast.showToast(R.string.generate_order_address_empty);
            return false;
        }
        return true;
    }

    private boolean checkIdAuth() {
        if (idAuthLayout.getVisibility() == View.GONE) {
            return true;
        }
        if (TextUtils.isEmpty(idAuthEdit.getText().toString())) {
            SingleToast.showToast(R.string.generate_order_id_auth_need);
            return false;
        }
        return true;
    }

    /**
     * 初始化红包dialog
     */
    private void initRedPackageDialog() {
        // Creates the dialog once and reuses it. Callers call this before touching
        // redPackageDialog, because the field is otherwise null until the first red-package
        // balance or coupon pick.
        if (redPackageDialog == null) {
            redPackageDialog = new RedPackageSelectDialog(this);
            redPackageDialog.setChangeListener(new RedPackageSelectDialog.OnRedPackageSelectChangeListener() {
                @Override
                public void onChanged(String input) {
                    // Each red-package change shows the entered text and recomputes the price from
                    // totalPrice and the selected coupon, with the same floor at 0 used in
                    // setTotalPrice.
                    redPackageReductionView.setText(input);
                    //点击优惠券后，价格减去优惠金额
                    BigDecimal subCut = totalPrice.subtract(couponDialog.getSelectedCoupon().getMoney());
                    //判断是否使用红包
                    if (redPackageDialog.isUseRedPackage()) {
                        BigDecimal subRedCut = subCut.subtract(redPackageDialog.getSelectedAmount());
                        if (subRedCut.floatValue() < 0) {
                            subRedCut = new BigDecimal(0);
                        }
                        totalPriceView.setText(getString(R.string.common_money_rmb, subRedCut));
                    } else {
                        totalPriceView.setText(String.format(getString(R.string.common_money_rmb), subCut));
                    }
                }
            });
        }
    }
}
