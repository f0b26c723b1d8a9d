/*
 * Collects a bank card number, phone number and verification code, and shows the holder name and
 * ID number taken from the starting Intent. The work goes to AuthBankCardPresenter, whose
 * callbacks start the code countdown or re-enable the send button. Its submit result closes the
 * screen with result code 200 or 202.
 */
package com.evnerel.saifurong.feature.auth.card;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.VerifyCaptchaCountDownUtils;

public class AuthBankCardActivity extends AppBaseActivity implements TextWatcher, View.OnClickListener, AuthBankCardContract.View {

    private EditText etCardNumber;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private TextView tvSubmit;
    private TextView tvIdNumber;
    private TextView tvSendVerifyCode;
    private AuthBankCardContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_card;
    }

    @Override
    protected void initViews(View rootView) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.add_bank_card)
                .build();
        // The activity itself is passed as the presenter's LifeCycle, so presenter callbacks land
        // on onVerifyCodeResult and onSubmitResult here.
        presenter = new AuthBankCardPresenter(this);
        etCardNumber = findViewById(R.id.et_card_number);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etVerifyCode = findViewById(R.id.et_verify_code);
        etCardNumber.addTextChangedListener(this);
        etPhoneNumber.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);

        tvIdNumber = findViewById(R.id.tv_id_number);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSendVerifyCode = findViewById(R.id.tv_send_verify_code);
        TextView tvCardHolder = findViewById(R.id.tv_card_holder);
        tvIdNumber = findViewById(R.id.tv_id_number);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String idCard = intent.getStringExtra("identity");

        tvCardHolder.setText(name);
        tvIdNumber.setText(idCard);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher is shared by all three fields, so this runs after any of them changes.
        // Submit is enabled only when all three hold at least one character; for example, card and
        // phone filled with the code empty leaves it disabled.
        boolean cardNumberExist = etCardNumber.getText().length() > 0;
        boolean phoneExist = etPhoneNumber.getText().length() > 0;
        boolean verifyCodeExist = etVerifyCode.getText().length() > 0;
        if (cardNumberExist && phoneExist && verifyCodeExist) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    @Override
    public void onVerifyCodeResult(String code, boolean success) {
        if (success) {
            // A non-empty code from the server is filled in for the user; an empty one leaves the
            // field as typed.
            if (!TextUtils.isEmpty(code))
                etVerifyCode.setText(code);
            //验证码发送成功，开始倒计时
            VerifyCaptchaCountDownUtils.startCaptchaCountdown(this, tvSendVerifyCode);
        } else {
            //验证码发送失败
            SingleToast.showToast("发送验证码失败");
            // Re-enables the button that onClick disabled before sending, so the user can retry.
            tvSendVerifyCode.setClickable(true);
        }
    }

    @Override
    public void onSubmitResult(boolean isOk) {
        if (isOk) {
            // The screen closes either way; the caller tells the outcomes apart only by result
            // code 200 or 202.
            setResult(200);
            finish();
        } else {
            setResult(202);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitBankCard();
                break;
            case R.id.tv_send_verify_code:
                String phone = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || !CheckUtils.isPhoneNumber(phone)) {
                    SingleToast.showToast(R.string.error_phone_format);
                    return;
                }
                // Disabled before the request so repeated taps do not send several codes;
                // onVerifyCodeResult re-enables it on failure.
                tvSendVerifyCode.setClickable(false);
                presenter.sendVerifyCode(phone);
                break;
        }
    }

    private void submitBankCard() {
        String cardNumber = etCardNumber.getText().toString().trim();
        String phone = etPhoneNumber.getText().toString().trim();
        String verify = etVerifyCode.getText().toString().trim();
        // Checked again after trimming, because the enabled state of submit looks only at raw
        // length, so spaces alone pass that test.
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify)) {
            SingleToast.showToast(R.string.common_input_complete_info);
            return;
        }
        presenter.submitBankCard(cardNumber, phone, verify);
    }
}
