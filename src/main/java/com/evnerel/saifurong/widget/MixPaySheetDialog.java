/*
 * Shows a bottom sheet for paying an order. It swaps four panels in and out of one root layout:
 * the order summary, a channel picker, a password pad and a red-package choice. setOrderInfo must
 * run before show, because onShow rejects a missing trade number or an unknown pay type.
 * setOrderInfo fills in the prices, picks a default channel from the user's credit state and
 * starts loadBalance, whose result sets the red-package deduction that updateRedPackageAmount
 * applies to the payable price. Pressing pay either hands a PayParameter to the OnPayClickListener
 * or, for credit, moves to the password pad, whose completion starts payment directly.
 */
package com.evnerel.saifurong.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.UserAccount;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.data.remote.RemoteError;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderActivity;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.EncryptUtils;
import com.evnerel.saifurong.view.PayPasswordInputView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Objects;

public class MixPaySheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener, PayPasswordInputView.InputCompleteListener {

    /**
     * Deduction taken from the user's balance, set asynchronously by loadBalance and capped there
     * to stay below totalAmount; it stays null until the balance arrives, and
     * updateRedPackageAmount treats null as no deduction.
     */
    private BigDecimal redPackageAmount;
    /**
     * Selected channel, always one of "alipay", "wechatPay" or "creditPay"; onClick checks for
     * "creditPay" to decide whether a password is needed.
     */
    private String payChannel = "alipay";
    private Context context;
    private String payType;
    private String tradeNo;
    private BigDecimal totalAmount;
    private String tradeDesc;
    private int orderId;
    /**
     * Cleared by setOrderInfo when the user is not credit-certified; the credit row then opens an
     * authentication prompt instead of selecting credit.
     */
    private boolean creditAuthenticated = true;
    private int orderType;
    /**
     * Balance request started by loadBalance; onDismiss disposes it if it is still running.
     */
    private Disposable paySubscription;
    private OnPayClickListener payClickListener;

    /**
     * Holds exactly one of the four panels at a time; every navigation step removes the current
     * panel before adding the next.
     */
    private LinearLayout rootLayout;
    private View mainLayout;
    private View wayLayout;
    private View passwordLayout;
    private View redPackageLayout;

    private TextView orderDescText;
    private TextView payPriceText;
    private TextView totalPriceText;
    private TextView redPackageText;
    private LinearLayout redPackageLine;
    private TextView payWayText;
    private ImageView creditTick;
    private TextView creditText;
    private ImageView alipayTick;
    private ImageView wechatTick;

    private PayPasswordInputView passwordInput;
    private LinearLayout creditPayLine;

    private TextView redPackageAmountText;
    private CheckBox useRedPackageBox;
    private CheckBox notUseRedPackageBox;

    public MixPaySheetDialog(@NonNull Context context) {
        super(context);

        // The context is later cast to Activity to navigate and to finish the host, so any other
        // kind of context is rejected here.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be activity context");
        }

        this.context = context;

        setContentView(R.layout.dialog_mix_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        rootLayout = findViewById(R.id.ll_mix_pay_root);
        // Panels are inflated unattached so they can be added to and removed from rootLayout on
        // demand; only mainLayout is shown at first.
        mainLayout = LayoutInflater.from(context).inflate(R.layout.layout_mix_pay_main, rootLayout, false);
        wayLayout = LayoutInflater.from(context).inflate(R.layout.layout_mix_pay_way_select, rootLayout, false);
        passwordLayout = LayoutInflater.from(context).inflate(R.layout.layout_pay_password_input, rootLayout, false);
        redPackageLayout = LayoutInflater.from(context).inflate(R.layout.layout_pay_red_package_select, rootLayout,
                false);

        rootLayout.addView(mainLayout);

        orderDescText = mainLayout.findViewById(R.id.tv_mix_pay_order_desc);
        payPriceText = mainLayout.findViewById(R.id.tv_mix_pay_price);
        totalPriceText = mainLayout.findViewById(R.id.tv_mix_pay_order_price);
        redPackageText = mainLayout.findViewById(R.id.tv_mix_pay_red_package);
        redPackageLine = mainLayout.findViewById(R.id.ll_mix_pay_red_package_line);
        payWayText = mainLayout.findViewById(R.id.tv_mix_pay_pay_way);

        creditTick = wayLayout.findViewById(R.id.iv_pay_select_credit_pay_tick);
        creditText = wayLayout.findViewById(R.id.tv_pay_select_credit_pay);
        alipayTick = wayLayout.findViewById(R.id.iv_pay_select_alipay_tick);
        wechatTick = wayLayout.findViewById(R.id.iv_pay_select_wechat_pay_tick);

        passwordInput = passwordLayout.findViewById(R.id.view_pay_password_input);
        creditPayLine = wayLayout.findViewById(R.id.ll_pay_select_credit_pay);

        redPackageAmountText = redPackageLayout.findViewById(R.id.tv_red_package_amount);
        useRedPackageBox = redPackageLayout.findViewById(R.id.cb_red_package_use);
        notUseRedPackageBox = redPackageLayout.findViewById(R.id.cb_red_package_not_use);

        passwordInput.setInputCompleteListener(this);

        creditPayLine.setOnClickListener(this);
        redPackageLine.setOnClickListener(this);

        Objects.<View>requireNonNull(findViewById(R.id.iv_mix_pay_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(mainLayout.findViewById(R.id.btn_mix_pay_right_now)).setOnClickListener(this);
        Objects.<View>requireNonNull(mainLayout.findViewById(R.id.ll_mix_pay_way_select)).setOnClickListener(this);

        Objects.<View>requireNonNull(wayLayout.findViewById(R.id.ll_pay_select_alipay)).setOnClickListener(this);
        Objects.<View>requireNonNull(wayLayout.findViewById(R.id.ll_pay_select_wechat_pay)).setOnClickListener(this);
        Objects.<View>requireNonNull(wayLayout.findViewById(R.id.iv_mix_pay_way_close)).setOnClickListener(this);

        Objects.<View>requireNonNull(passwordLayout.findViewById(R.id.iv_pay_password_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(passwordLayout.findViewById(R.id.tv_pay_password_forget)).setOnClickListener(this);

        Objects.<View>requireNonNull(redPackageLayout.findViewById(R.id.iv_pay_red_package_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(redPackageLayout.findViewById(R.id.btn_pay_red_package_confirm)).setOnClickListener(this);

        // Keeps the "use" and "not use" boxes mutually exclusive
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == useRedPackageBox.getId()) {
                    // The partner's listener is detached while it is being set, so the two
                    // callbacks cannot trigger each other; whichever box changes, the other ends
                    // up in the opposite state.
                    notUseRedPackageBox.setOnCheckedChangeListener(null);
                    notUseRedPackageBox.setChecked(!isChecked);
                    notUseRedPackageBox.setOnCheckedChangeListener(this);
                } else {
                    useRedPackageBox.setOnCheckedChangeListener(null);
                    useRedPackageBox.setChecked(!isChecked);
                    useRedPackageBox.setOnCheckedChangeListener(this);
                }
            }
        };

        useRedPackageBox.setOnCheckedChangeListener(checkedChangeListener);
        notUseRedPackageBox.setOnCheckedChangeListener(checkedChangeListener);
        // Defaults to using the red package; the listener unchecks the "not use" box as a result.
        useRedPackageBox.setChecked(true);
    }

    /**
     * Stores the order and shows the full price in both the payable and total labels until the
     * balance arrives. The default channel follows this order: credit entries hidden gives alipay
     * with the credit row removed; a user without credit certification gives alipay with
     * creditAuthenticated cleared; a remaining credit line below the total gives alipay with the
     * credit row dimmed and unclickable. In every other case the initial alipay channel is kept.
     * The method ends by requesting the balance.
     */
    public void setOrderInfo(String payType, String tradeNo, int orderId, BigDecimal totalMoney, String tradeDes,
                             int orderType) {
        this.payType = payType;
        this.tradeNo = tradeNo;
        this.orderId = orderId;
        this.orderType = orderType;

        totalAmount = totalMoney;
        tradeDesc = tradeDes;

        payPriceText.setText(String.format(getContext().getString(R.string.common_money_rmb), totalMoney));
        totalPriceText.setText(String.format(getContext().getString(R.string.common_money_rmb), totalMoney));
        orderDescText.setText(tradeDesc);

        UserInfo userInfo = CoreData.getUserInfo();

        if (ChannelUtils.hideCreditEntries) {
            creditPayLine.setVisibility(View.GONE);

            alipayTick.setVisibility(View.VISIBLE);
            wechatTick.setVisibility(View.GONE);

            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);
        } else if (!userInfo.isCredit()) {
            creditTick.setVisibility(View.GONE);
            alipayTick.setVisibility(View.VISIBLE);
            wechatTick.setVisibility(View.GONE);

            creditAuthenticated = false;
            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);
        } else if (userInfo.getRestLine().compareTo(totalMoney) < 0) {
            creditTick.setVisibility(View.GONE);
            alipayTick.setVisibility(View.VISIBLE);
            wechatTick.setVisibility(View.GONE);

            payChannel = "alipay";
            payWayText.setText(R.string.pay_alipay);

            creditText.setTextColor(0xFF999999);
            creditPayLine.setClickable(false);
        }

        loadBalance();
    }

    public void setOnPayClickListener(@Nullable OnPayClickListener listener) {
        payClickListener = listener;
    }

    /**
     * Checking either box is enough, because the listener unchecks the other one; the price is
     * recomputed only when leaving the red-package panel or when the balance loads.
     */
    public void setUseRedPackage(boolean use) {
        if (use) {
            useRedPackageBox.setChecked(true);
        } else {
            notUseRedPackageBox.setChecked(true);
        }
    }

    /**
     * Throws from the show callback unless setOrderInfo supplied a trade number and one of the
     * five accepted pay type codes, then expands the sheet.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (TextUtils.isEmpty(tradeNo)) {
            throw new IllegalArgumentException("Please set order info before show this dialog");
        }

        if (!"01".equals(payType) && !"02".equals(payType) &&
                !"03".equals(payType) && !"04".equals(payType) &&
                !"05".equals(payType)) {
            throw new IllegalArgumentException("Please set correct pay type before show this dialog");
        }

        // The expansion is posted so it runs after the sheet has been laid out, which opens the
        // sheet fully instead of at its peek height.
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);

        if (null != bottomSheet) {
            bottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Disposing the request stops its callback from updating views that are no longer shown.
        if (null != paySubscription && !paySubscription.isDisposed()) {
            paySubscription.dispose();
        }
    }

    /**
     * Handles clicks from all four panels. Navigation swaps panels in rootLayout, and each channel
     * row updates payChannel, the tick marks and the channel label together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mix_pay_right_now:
                // Credit payment needs the password panel, and onInputComplete then finishes the
                // payment; other channels close the sheet and pass a PayParameter with no password
                // to the listener.
                if (payChannel.equals("creditPay")) {
                    rootLayout.removeView(mainLayout);
                    rootLayout.addView(passwordLayout);

                    passwordInput.focusInput();
                } else {
                    dismiss();

                    if (null != payClickListener) {
                        PayParameter parameter = new PayParameter.Builder()
                                .setPayChannel(payChannel)
                                .setPayType(payType)
                                .setTradeNo(tradeNo)
                                .setOrderId(orderId)
                                .setOrderType(orderType)
                                .setTradeDesc(tradeDesc)
                                .setPayPassword(null)
                                .setUseRedPackage(useRedPackageBox.isChecked())
                                .build();

                        payClickListener.onPayClick(parameter);
                    }
                }
                break;
            case R.id.iv_mix_pay_close:
                dismiss();
                break;
            case R.id.ll_mix_pay_way_select:
                // Adding wayLayout while it is already attached would throw, so the switch only
                // happens while the main panel is showing.
                if (mainLayout.getParent() != null) {
                    rootLayout.removeView(mainLayout);
                    rootLayout.addView(wayLayout);
                }
                break;
            case R.id.ll_mix_pay_red_package_line:
                rootLayout.removeView(mainLayout);
                rootLayout.addView(redPackageLayout);
                break;
            case R.id.iv_mix_pay_way_close:
                rootLayout.removeView(wayLayout);
                rootLayout.addView(mainLayout);
                break;
            case R.id.iv_pay_password_close:
                rootLayout.removeView(passwordLayout);
                rootLayout.addView(mainLayout);

                // Clears the typed digits so the panel starts empty the next time it opens.
                passwordInput.clearInput();
                break;
            case R.id.iv_pay_red_package_close:
            // Close and confirm act the same way, because the boxes already hold the choice; the
            // payable price is recomputed from them.
            case R.id.btn_pay_red_package_confirm:
                rootLayout.removeView(redPackageLayout);
                rootLayout.addView(mainLayout);

                updateRedPackageAmount();
                break;
            case R.id.ll_pay_select_alipay:
                payChannel = "alipay";

                creditTick.setVisibility(View.GONE);
                alipayTick.setVisibility(View.VISIBLE);
                wechatTick.setVisibility(View.GONE);

                payWayText.setText(R.string.pay_alipay);

                rootLayout.removeView(wayLayout);
                rootLayout.addView(mainLayout);
                break;
            case R.id.ll_pay_select_credit_pay:
                // Without certification the channel is left unchanged and a dialog offers to open
                // the authentication screen.
                if (creditAuthenticated) {
                    payChannel = "creditPay";

                    creditTick.setVisibility(View.VISIBLE);
                    alipayTick.setVisibility(View.GONE);
                    wechatTick.setVisibility(View.GONE);

                    payWayText.setText(R.string.pay_credit_pay);

                    rootLayout.removeView(wayLayout);
                    rootLayout.addView(mainLayout);
                } else {
                    final CommonDialog dialog = new CommonDialog(context);

                    dialog.setContent("请先认证!");
                    dialog.setRightButton("去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Skip.openAuth((Activity) context);
                            dialog.dismiss();
                        }
                    });
                    dialog.setLeftButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_pay_select_wechat_pay:
                payChannel = "wechatPay";

                creditTick.setVisibility(View.GONE);
                alipayTick.setVisibility(View.GONE);
                wechatTick.setVisibility(View.VISIBLE);

                payWayText.setText(R.string.pay_wechat);

                rootLayout.removeView(wayLayout);
                rootLayout.addView(mainLayout);
                break;
            case R.id.tv_pay_password_forget:
                // Opens the verification-code flow from the top activity with the user's mobile
                // number, then closes the sheet.
                Skip.startVerifyCode(App.getInstance().getTopActivity(),
                        CoreData.getUserInfo().getMobile(), 3);
                dismiss();
                break;
        }
    }

    @Override
    public void onInputChanged(int count) {

    }

    /**
     * Runs when the pad is full. It hashes the entered password with MD5 and always starts the pay
     * screen itself on the credit channel, without calling payClickListener.
     */
    @Override
    public void onInputComplete() {
        String password = EncryptUtils.md5String(passwordInput.getEditContent());

        PayParameter parameter = new PayParameter.Builder()
                .setPayChannel("creditPay")
                .setPayType(payType)
                .setTradeNo(tradeNo)
                .setOrderId(orderId)
                .setOrderType(orderType)
                .setTradeDesc(tradeDesc)
                .setPayPassword(password)
                .setUseRedPackage(useRedPackageBox.isChecked())
                .build();

        Skip.startPay((Activity) context, parameter);
        dismiss();

        // If an order-generation activity is in the stack, the hosting activity is also finished
        // after the pay screen starts.
        if (App.getInstance().hasActivity(GenerateOrderActivity.class)) {
            ((Activity) context).finish();
        }
    }

    /**
     * A deduction applies only when "use" is checked and the amount is loaded and nonzero;
     * otherwise the label shows zero and the full total. For example, a total of 100 with a
     * deduction of 30 shows -30 and a payable price of 70.
     */
    private void updateRedPackageAmount() {
        if (useRedPackageBox.isChecked() && redPackageAmount != null && redPackageAmount.compareTo(BigDecimal.ZERO) != 0) {
            redPackageText.setText(String.format(this.getContext().getString(R.string.common_money_rmb_negative), redPackageAmount));
            payPriceText.setText(String.format(this.getContext().getString(R.string.common_money_rmb), totalAmount.subtract(redPackageAmount)));
        } else {
            redPackageText.setText(String.format(this.getContext().getString(R.string.common_money_rmb_negative), 0.0D));
            payPriceText.setText(String.format(this.getContext().getString(R.string.common_money_rmb), totalAmount.subtract(BigDecimal.ZERO)));
        }
    }

    /**
     * Fetches the account and uses its balance as the red-package amount. A zero balance hides the
     * red-package row; any other balance is capped one cent below the total. With a total of 20, a
     * balance of 20 or 35 becomes 19.99, while a balance of 12 stays 12.
     */
    private void loadBalance() {
        paySubscription = DataManager.getInstance().getUserAccount().subscribe(new Consumer<UserAccount>() {
            @Override
            public void accept(UserAccount userAccount) throws Exception {
                redPackageAmount = userAccount.getBalance();
                if (redPackageAmount.floatValue() == 0) {
                    redPackageLine.setVisibility(View.GONE);
                } else {
                    // The red package may not cover the whole amount
                    if (totalAmount.compareTo(redPackageAmount) == 0) {
                        redPackageAmount = redPackageAmount.subtract(new BigDecimal("0.01"));
                    } else if (totalAmount.compareTo(redPackageAmount) < 0) {
                        redPackageAmount = totalAmount.subtract(new BigDecimal("0.01"));
                    }
                }

                updateRedPackageAmount();

                redPackageAmountText.setText(String.format(MixPaySheetDialog.this.
                        getContext().getString(R.string.pay_red_package_holder), redPackageAmount));

                UserInfo userInfo = CoreData.getUserInfo();
                // When the remaining credit line exceeds the price after deduction and credit
                // entries are not hidden, the credit row becomes clickable and its label colour is
                // restored, while the selection resets to alipay. For example, a line of 90
                // against a total of 100 minus a deduction of 20 leaves 80, so credit becomes
                // selectable.
                if (userInfo.getRestLine().compareTo(totalAmount.subtract(redPackageAmount)) > 0 && !ChannelUtils.hideCreditEntries) {
                    creditTick.setVisibility(View.GONE);
                    alipayTick.setVisibility(View.VISIBLE);
                    wechatTick.setVisibility(View.GONE);

                    payChannel = "alipay";
                    payWayText.setText(R.string.pay_alipay);

                    creditText.setTextColor(0xFF333333);
                    creditPayLine.setClickable(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors go to the shared remote handler, and redPackageAmount stays null, which
                // later price updates treat as no deduction.
                RemoteError.handle(throwable);
            }
        });
    }
}
