/*
 * Shows a form that either sets a first login password or changes an existing one, and the
 * server's answer decides which form appears. initViews builds the toolbar, finds both layouts and
 * the submit button, then asks the presenter for the password state. The presenter calls back
 * setPasswordEmpty, which shows one layout, looks up that layout's inputs and attaches its
 * watcher. The stored flag later steers onClick to check the matching fields and pass them to the
 * presenter. The presenter's result callbacks show the server message and leave the screen.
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

public class ModifyLoginPasswordActivity extends AppBaseActivity implements View.OnClickListener, ModifyLoginPasswordContract.View {
    private ActivityToolbar toolbar;
    private LinearLayout emptyPasswordLayout;
    private LinearLayout notEmptyPasswordLayout;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmNewPasswordInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private ModifyLoginPasswordContract.Presenter presenter;
    /**
     * Copied from the server result in setPasswordEmpty and read by onClick to choose between the
     * set checks and the change checks.
     */
    private boolean passwordEmpty;
    private ImageView oldPasswordEyeIcon;
    private ImageView newPasswordEyeIcon;
    private ImageView confirmNewPasswordEyeIcon;
    private ImageView passwordEyeIcon;
    private ImageView confirmPasswordEyeIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_login_password;
    }

    /**
     * Every field is assigned before loadPasswordState runs, because the callback writes to the
     * toolbar and the layouts. The toolbar starts with the set title and is retitled once the
     * state arrives.
     */
    @Override
    protected void initViews(View view) {
        toolbar = ToolbarBuilder.with(this).setTitle(R.string.setLoginPassword).build();
        emptyPasswordLayout = findViewById(R.id.lLayout_loginPasswordEmpty);
        notEmptyPasswordLayout = findViewById(R.id.lLayout_loginPasswordNotEmpty);
        submitButton = findViewById(R.id.btn_sure_updateLoginPassword);

        presenter = new ModifyLoginPasswordPresenter(this);
        presenter.loadPasswordState();
    }

    /**
     * Only one of the two layouts becomes visible, and only its inputs and eye icons are looked
     * up, so the other form's fields are not assigned here.
     */
    @Override
    public void setPasswordEmpty(boolean passwordEmpty) {
        this.passwordEmpty = passwordEmpty;
        if (passwordEmpty) {
            toolbar.setTitle(R.string.setLoginPassword);
            emptyPasswordLayout.setVisibility(View.VISIBLE);
            initEmptyPasswordViews();
        } else {
            toolbar.setTitle(R.string.changeLoginPassword);
            notEmptyPasswordLayout.setVisibility(View.VISIBLE);
            initChangePasswordViews();
        }
    }

    private void initEmptyPasswordViews() {
        passwordInput = findViewById(R.id.et_password_loginUpdate);
        confirmPasswordInput = findViewById(R.id.et_confirmPassword_loginUpdate);
        passwordEyeIcon = findViewById(R.id.password_eye_updateLogin);
        confirmPasswordEyeIcon = findViewById(R.id.confirmPassword_eye_updateLogin);
        addEmptyPasswordWatcher();
    }

    /**
     * The watcher is attached only to the confirm field, so the button is re-evaluated when that
     * field changes, not when the first field does. The first field is trimmed but the confirm
     * text s is not. For example, with the first field at "abc123", typing the confirm up to
     * "abc12" sets the button disabled, and the next character enables it.
     */
    private void addEmptyPasswordWatcher() {
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = passwordInput.getText().toString().trim().length() >= 6;
                if (enable) {
                    submitButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    private void initChangePasswordViews() {
        oldPasswordInput = findViewById(R.id.et_oldPassword_loginUpdate);
        newPasswordInput = findViewById(R.id.et_newPassword_loginUpdate);
        confirmNewPasswordInput = findViewById(R.id.et_confirmNewPassword_loginUpdate);
        newPasswordEyeIcon = findViewById(R.id.newPassword_eye_updateLogin);
        oldPasswordEyeIcon = findViewById(R.id.oldPassword_eye_updateLogin);
        confirmNewPasswordEyeIcon = findViewById(R.id.confirmNewPassword_eye_updateLogin);
        addChangePasswordWatcher();
    }

    /**
     * Works like the set form's watcher, except that both the old and the new field must reach six
     * trimmed characters before the confirm length decides the button state.
     */
    private void addChangePasswordWatcher() {
        confirmNewPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = newPasswordInput.getText().toString().trim().length() >= 6
                        && oldPasswordInput.getText().toString().trim().length() >= 6;
                if (enable) {
                    submitButton.setEnabled(s.length() >= 6);
                }
            }
        });
    }

    /**
     * The submit case checks the input again because the watcher only counts characters. It reads
     * the fields that setPasswordEmpty assigned, so it relies on that callback having run. The set
     * path checks the format of both fields and then whether they match, stopping at the first
     * failure with one toast. The change path checks the format only and sends all three strings
     * in new, old, confirm order without comparing them here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_updateLoginPassword: {
                if (passwordEmpty) {
                    String password = passwordInput.getText().toString().trim();
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isValidPassword(password) || !CheckUtils.isValidPassword(confirmPassword)) {
                        SingleToast.showToast(R.string.error_password_format);
                    } else if (!password.equals(confirmPassword)) {
                        SingleToast.showToast(R.string.password_do_not_match);
                    } else {
                        presenter.setLoginPassword(password);
                    }
                } else {
                    String newPassword = newPasswordInput.getText().toString().trim();
                    String oldPassword = oldPasswordInput.getText().toString().trim();
                    String confirmNewPassword = confirmNewPasswordInput.getText().toString().trim();
                    if (!CheckUtils.isValidPassword(newPassword) || !CheckUtils.isValidPassword(oldPassword) || !CheckUtils.isValidPassword(confirmNewPassword)) {
                        SingleToast.showToast(R.string.error_password_format);
                    } else {
                        presenter.updateLoginPassword(newPassword, oldPassword, confirmNewPassword);
                    }
                }
                break;
            }
            // Each eye icon toggles only its own field, using the field and icon pair from
            // whichever form is active.
            case R.id.password_eye_updateLogin:
                togglePasswordVisibility(passwordInput, passwordEyeIcon);
                break;
            case R.id.confirmPassword_eye_updateLogin:
                togglePasswordVisibility(confirmPasswordInput, confirmPasswordEyeIcon);
                break;
            case R.id.oldPassword_eye_updateLogin:
                togglePasswordVisibility(oldPasswordInput, oldPasswordEyeIcon);
                break;
            case R.id.newPassword_eye_updateLogin:
                togglePasswordVisibility(newPasswordInput, newPasswordEyeIcon);
                break;
            case R.id.confirmNewPassword_eye_updateLogin:
                togglePasswordVisibility(confirmNewPasswordInput, confirmNewPasswordEyeIcon);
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
