/*
 * Bottom-sheet picker that lets the user apply or skip red-package balance on a payment and
 * reports the resulting discount text to a listener. The caller sets the ceiling with
 * setAvailableMoney. Showing the sheet fetches the account balance while selectedAmount is still
 * zero. That result and setUsedAmount both clamp selectedAmount and redraw the amount text. The
 * two check boxes act as a pair, and a box change or a new amount calls onChanged with
 * getSummaryText.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.UserAccount;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Objects;

public class RedPackageSelectDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,View.OnClickListener {

  /**
   * check状态修改了
   */
  public interface OnRedPackageSelectChangeListener {

    /**
     * 使用了能抵扣多少
     */
    void onChanged(String text);
  }

  private LinearLayout amountLayout; // 能抵多少的布局
  private TextView amountText; // 能抵扣多少的文案
  private CheckBox useCheckBox; // 使用 check
  private CheckBox notUseCheckBox; // 不使用 check

  private Disposable subscription;
  private OnRedPackageSelectChangeListener changeListener;

  /**
   * Null until setAvailableMoney runs; loadBalance and setAvailableMoney both compare against it.
   */
  private BigDecimal maxAmount; // 当前最大可使用的金额
  /**
   * Starting at zero makes the first onShow fetch the balance.
   */
  private BigDecimal selectedAmount = BigDecimal.ZERO; // 用户选择的使用金额
  private BigDecimal balance = BigDecimal.ZERO; // 用户的红包余额

  public RedPackageSelectDialog(@NonNull Context context) {
    super(context);

    setContentView(R.layout.layout_pay_red_package_select);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnShowListener(this);

    amountLayout = findViewById(R.id.ll_red_package_amount);
    amountText = findViewById(R.id.tv_red_package_amount);
    useCheckBox = findViewById(R.id.cb_red_package_use);
    notUseCheckBox = findViewById(R.id.cb_red_package_not_use);

    Objects.<View>requireNonNull(findViewById(R.id.iv_pay_red_package_close)).setOnClickListener(this);
    Objects.<View>requireNonNull(findViewById(R.id.btn_pay_red_package_confirm)).setOnClickListener(this);

    // One listener serves both boxes and sets the other box to the opposite state, with that box's
    // listener detached during the set, so the change does not fire back into this method and
    // loop.
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == useCheckBox.getId()) {
          notUseCheckBox.setOnCheckedChangeListener(null);
          notUseCheckBox.setChecked(!isChecked);
          notUseCheckBox.setOnCheckedChangeListener(this);
        } else {
          useCheckBox.setOnCheckedChangeListener(null);
          useCheckBox.setChecked(!isChecked);
          useCheckBox.setOnCheckedChangeListener(this);
        }

        if (changeListener != null) {
          changeListener.onChanged(getSummaryText());
        }
      }
    };

    useCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    notUseCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
  }

  /**
   * 设置监听器
   */
  public void setChangeListener(OnRedPackageSelectChangeListener listener) {
    this.changeListener = listener;
  }

  /**
   * Disposes a balance load that is still running, so its callback is no longer delivered.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    // 取消订阅
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
    final FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
    if (bottomSheet != null) {
      // Posted so the expand runs after the current layout pass, opening the sheet fully instead
      // of at its collapsed peek height.
      bottomSheet.post(new Runnable() {

        @Override
        public void run() {
          BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
      });
    }

    // 从服务端动态拉取用户可使用的红包金额数
    // 支付的时候如果红包数为0，则不显示这个红包选择view
    if (selectedAmount.equals(BigDecimal.ZERO)) {
      // BigDecimal.equals also compares scale, so a zero of scale 0, such as the initial value,
      // triggers the load, while a zero stored as 0.00 does not.
      loadBalance();
    }
  }

  @Override
  public void onClick(View v) {
    final int vid = v.getId();
    switch (vid) {
      case R.id.btn_pay_red_package_confirm:
      case R.id.iv_pay_red_package_close:
        dismiss();
        break;
    }
  }

  /**
   * 保存用户的红包余额
   */
  public void setBalance(BigDecimal balance) {
    this.balance = balance;
  }

  /**
   * Fetches the account and caps the amount to spend at one cent below maxAmount. For example,
   * maxAmount 50 and balance 80 give 49.99. maxAmount must be set before the result
   * arrives.
   */
  private void loadBalance() {
    // The subscription is kept so onDismiss can dispose it; no scheduler is set here, so the
    // callbacks run on whatever thread getUserAccount emits on.
    subscription = DataManager.getInstance().getUserAccount()
            .subscribe(new Consumer<UserAccount>() {

              @Override
              public void accept(UserAccount userAccount) throws Exception {
                setBalance(userAccount.getBalance());

                // Both fields take the fetched balance, and the branches below only lower
                // selectedAmount. A balance below maxAmount, say 30 against 50, matches no branch,
                // stays 30 and leaves the check boxes as they were.
                selectedAmount = balance = userAccount.getBalance();

                // 参与运算的金额是用余额和最大可抵扣中较小的一个金额
                if (selectedAmount.floatValue() == 0) { // 如果余额等于0，则隐藏红包选择区域
                  amountLayout.setVisibility(View.GONE);
                  notUseCheckBox.setChecked(true);
                } else if (maxAmount.compareTo(selectedAmount) == 0) {
                  // 如果可用余额等于支付金额，最多使用的金额是 可用金额-0.01
                  selectedAmount = selectedAmount.subtract(new BigDecimal("0.01"));
                  // Checking the box fires the pair listener when its state changes, so the
                  // listener may get onChanged twice for one load.
                  useCheckBox.setChecked(true);
                } else if (maxAmount.compareTo(selectedAmount) < 0) { // maxAmount小于selectedAmount
                  selectedAmount = maxAmount.subtract(new BigDecimal("0.01"));
                  useCheckBox.setChecked(true);
                }

                // Covers a maxAmount below one cent: maxAmount 0 with balance 5 gives -0.01, which
                // is raised to 0.
                if(selectedAmount.compareTo(BigDecimal.ZERO) < 0){
                  selectedAmount = BigDecimal.ZERO;
                }

                // 更新显示信息
                amountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), selectedAmount));

                // 通知抵扣金额变化
                if (changeListener != null) {
                  changeListener.onChanged(getSummaryText());
                }
              }
            }, new Consumer<Throwable>() {

              @Override
              public void accept(Throwable throwable) throws Exception {
              }
            });
  }

  /**
   * Sets the most that may be used, which the next balance load caps to. An amount already
   * selected above it is lowered to it at once.
   */
  public void setAvailableMoney(BigDecimal money) {
    this.maxAmount = money;
    // Selected 80 with money 50 calls setUsedAmount(50), which then takes the smaller of 50 and
    // the balance. money must not be null, because it is passed to compareTo.
    if (selectedAmount.compareTo(money) > 0) {
      setUsedAmount(money);
    }
  }

  /**
   * 设置用户可使用的红包金额
   */
  public void setUsedAmount(BigDecimal amount) {
    // Takes the smaller of balance and amount: balance 30 with amount 50 gives 30, and balance 80
    // with amount 50 gives 50.
    this.selectedAmount = balance.compareTo(amount) < 0 ? balance : amount;

    // Only a zero amount changes the views here; a non-zero amount leaves the layout visibility
    // and the check boxes as they are.
    if (selectedAmount.floatValue() == 0) { // 如果金额等于0，则隐藏红包选择区域
      amountLayout.setVisibility(View.GONE);
      notUseCheckBox.setChecked(true);
    }

    amountText.setText(String.format(getContext().getString(R.string.pay_red_package_holder), selectedAmount));

    // 通知抵扣金额变化
    if (changeListener != null) {
      changeListener.onChanged(getSummaryText());
    }
  }

  /**
   * Gives the not-use text when that box is checked. Otherwise it formats the absolute
   * selectedAmount, converted to float, with the negative money format.
   */
  private String getSummaryText() {
    String text;
    if (notUseCheckBox.isChecked()) {
      text = getContext().getString(R.string.pay_not_use_red_package);
    } else {
      text = String.format(getContext().getString(R.string.common_money_rmb_negative), Math.abs(selectedAmount.floatValue()));
    }

    return text;
  }

  /**
   * 是否使用了红包
   */
  public boolean isUseRedPackage() {
    return useCheckBox != null && useCheckBox.isChecked();
  }

  /**
   * 下单提交的红包金额
   */
  public BigDecimal getSelectedAmount() {
    // Returned whether or not the use box is checked, so read it together with isUseRedPackage.
    return selectedAmount;
  }

}
