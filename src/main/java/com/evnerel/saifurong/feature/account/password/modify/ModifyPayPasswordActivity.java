/*
 * Shows a form that either sets a first pay password or changes an existing one, and the server's
 * answer decides which form appears. initViews builds the toolbar, finds both layouts and the
 * submit button, then asks the presenter for the pay password state. The presenter calls back
 * setPayPasswordEmpty, which shows one layout, looks up its inputs and attaches its watcher. The
 * stored flag later steers onClick to check the matching fields and pass them to the presenter.
 * The presenter's result callbacks show the server message and leave the screen.
 */
package com.evnerel.saifurong.feature.account.password.modify;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

public class ModifyPayPasswordActivity extends AppBaseActivity implements View.OnClickListener, ModifyPayPasswordContract.View {
    private ActivityToolbar toolbar;
    private LinearLayout emptyPayPasswordLayout;
    private LinearLayout notEmptyPayPasswordLayout;
    private EditText oldPayPasswordInput;
    private EditText newPayPasswordInput;
    private EditText confirmNewPayPasswordInput;
    private EditText payPasswordInput;
    private EditText confirmPayPasswordInput;
    private Button submitButton;
    private ModifyPayPasswordContract.Presenter presenter;
    /**
     * Copied from the server result in setPayPasswordEmpty and read by onClick to choose between
     * the set checks and the change checks.
     */
    private boolean payPasswordEmpty;
    private ImageView oldPayPasswordEyeIcon;
    private ImageView newPayPasswordEyeIcon;
    private ImageView confirmNewPayPasswordEyeIcon;
    private ImageView payPasswordEyeIcon;
    private ImageView confirmPayPasswordEyeIcon;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pay_password;
    }

    /**
     * Every field is assigned before loadPayPasswordState runs, because the callback writes to the
     * toolbar and the layouts. The toolbar starts with the set title and is retitled once the
     * state arrives.
     */
    @Override
    protected void initViews(View view) {
        toolbar = ToolbarBuilder.with(this).setTitle(R.string.setPayPassword).build();
        emptyPayPasswordLayout = findViewById(R.id.lLayout_payPasswordEmpty);
        notEmptyPayPasswordLayout = findViewById(R.id.lLayout_payPasswordNotEmpty);
        submitButton = findViewById(R.id.btn_sure_updatePayPassword);

        presenter = new ModifyPayPasswordPresenter(this);
        presenter.loadPayPasswordState();
    }

    /**
     * Only one of the two layouts becomes visible, and only its inputs and eye icons are looked
     * up, so the other form's fields are not assigned here.
     */
    @Override
    public void setPayPasswordEmpty(boolean payPasswordEmpty) {
        this.payPasswordEmpty = payPasswordEmpty;
        if (payPasswordEmpty) {
            toolbar.setTitle(R.string.setPayPassword);
            emptyPayPasswordLayout.setVisibility(View.VISIBLE);
            initEmptyPayViews();
        } else {
            toolbar.setTitle(R.string.changePayPassword);
            notEmptyPayPasswordLayout.setVisibility(View.VISIBLE);
            initChangePayViews();
        }
    }

    private void initEmptyPayViews() {
        payPasswordInput = findViewById(R.id.et_password_payUpdate);
        confirmPayPasswordInput = findViewById(R.id.et_confirmPassword_payUpdate);
        payPasswordEyeIcon = findViewById(R.id.password_eye_updatePay);
        confirmPayPasswordEyeIcon = findViewById(R.id.confirmPassword_eye_updatePay);
        addEmptyPayWatcher();
    }

    /**
     * The watcher is attached only to the confirm field, so the button is re-evaluated when that
     * field changes, not when the first field does. The first field is trimmed but the confirm
     * text s is not. For example, with the first field at "246810", typing the confirm up to five
     * characters sets the button disabled, and the sixth character enables it.
     */
    private void addEmptyPayWatcher() {
        confirmPayPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = payPasswordInput.getText().toString().trim().length() >= 6;
                if (enable) {
                    submitButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    private void initChangePayViews() {
        oldPayPasswordInput = findViewById(R.id.et_oldPassword_payUpdate);
        newPayPasswordInput = findViewById(R.id.et_newPassword_payUpdate);
        confirmNewPayPasswordInput = findViewById(R.id.et_confirmNewPassword_payUpdate);
        newPayPasswordEyeIcon = findViewById(R.id.newPassword_eye_updatePay);
        oldPayPasswordEyeIcon = findViewById(R.id.oldPassword_eye_updatePay);
        confirmNewPayPasswordEyeIcon = findViewById(R.id.confirmNewPassword_eye_updatePay);
        addChangePayWatcher();
    }

    /**
     * Works like the set form's watcher, except that both the old and the new field must reach six
     * trimmed characters before the confirm length decides the button state.
     */
    private void addChangePayWatcher() {
        confirmNewPayPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = newPayPasswordInput.getText().toString().trim().length() >= 6
                        && oldPayPasswordInput.getText().toString().trim().length() >= 6;
                if (enable) {
                    submitButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    /**
     * The submit case checks the input again because the watcher only counts characters. It reads
     * the fields that setPayPasswordEmpty assigned, so it relies on that callback having run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_updatePayPassword: {
                // The set path checks only trimmed length and then equality, stopping at the first
                // failure with one toast. For example, "12345" shows the format toast, and
                // "123456" against "123457" shows the mismatch toast.
                if (payPasswordEmpty) {
                    String password = payPasswordInput.getText().toString().trim();
                    String confirmPassword = confirmPayPasswordInput.getText().toString().trim();
                    if (password.length() < 6 || confirmPassword.length() < 6) {
                        SingleToast.showToast(R.string.error_pay_password_format);
                    } else if (!password.equals(confirmPassword)) {
                        SingleToast.showToast(R.string.password_do_not_match);
                    } else {
                        presenter.setPayPassword(password);
                    }
                } else {
                    // The change path runs each field through CheckUtils.isValidPayPassword and
                    // sends all three strings in new, old, confirm order without comparing them
                    // here.
                    String newPassword = newPayPasswordInput.getText().toString().trim();
                    String oldPassword = oldPayPasswordInput.getText().toString().trim();
                    String confirmNewPassword = confirmNewPayPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isValidPayPassword(newPassword) || !CheckUtils.isValidPayPassword(oldPassword) || !CheckUtils.isValidPayPassword(confirmNewPassword)) {
                        SingleToast.showToast(R.string.error_pay_password_format);
                    } else {
                        presenter.updatePayPassword(newPassword, oldPassword, confirmNewPassword);
                    }
                }
                break;
            }
            // Each eye icon toggles only its own field, using the field and icon pair from
            // whichever form is active.
            case R.id.password_eye_updatePay:
                togglePasswordVisibility(payPasswordInput, payPasswordEyeIcon);
                break;
            case R.id.confirmPassword_eye_updatePay:
                togglePasswordVisibility(confirmPayPasswordInput, confirmPayPasswordEyeIcon);
                break;
            case R.id.oldPassword_eye_updatePay:
                togglePasswordVisibility(oldPayPasswordInput, oldPayPasswordEyeIcon);
                break;
            case R.id.newPassword_eye_updatePay:
                togglePasswordVisibility(newPayPasswordInput, newPayPasswordEyeIcon);
                break;
            case R.id.confirmNewPassword_eye_updatePay:
                togglePasswordVisibility(confirmNewPayPasswordInput, confirmNewPayPasswordEyeIcon);
                break;
            default:
                break;
        }
    }
    /**
     * A field whose input type equals plain TYPE_CLASS_TEXT counts as shown: it is hidden and gets
     * the hide icon. Any other type, including text plus the password variation, is switched to
     * plain text and gets the show icon, so a field declared as a password is revealed on the
     * first tap. The selection is then set after the last character, so typing continues at the
     * end after the type change.
     */
    private void togglePasswordVisibility(EditText editText, ImageView imageView) {
        if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
            imageView.setImageResource(R.drawable.ic_pwd_hide);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            imageView.setImageResource(R.drawable.ic_pwd_show);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editText.setSelection(editText.getText().length());
    }


    /**
     * Both result callbacks show the server message and close the screen through onBackPressed,
     * whatever that message says.
     */
    @Override
    public void showUpdateResult(String msg) {
        SingleToast.showToast(msg);
        onBackPressed();
    }

    @Override
    public void showSetResult(String msg) {
        SingleToast.showToast(msg);
        onBackPressed();
    }

}
