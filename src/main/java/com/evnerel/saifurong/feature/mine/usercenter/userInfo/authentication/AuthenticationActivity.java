/*
 * Collects a real name and an ID number and turns on the submit button only while both are
 * non-empty after trimming. It then hands them to the presenter for a remote identity match. A
 * pass opens the new-phone binding screen, and a failure only shows a toast. The activity
 * registers on the default EventBus in initViews and unregisters in onDestroy. It finishes itself
 * when a BindPhoneSuccessEvent reports the phone as bound, so it leaves the back stack once the
 * follow-up screen succeeds.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.authentication;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.event.BindPhoneSuccessEvent;
import com.evnerel.saifurong.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationActivity extends AppBaseActivity implements View.OnClickListener, AuthenticationContract.View {

    private EditText realNameInput;
    private EditText idNoInput;
    private Button submitButton;

    /**
     * Trimmed copies of the two inputs, kept current by the text watchers. Each stays null until
     * its field first changes, and isNotEmpty treats null as empty.
     */
    private String realName;
    private String idNo;

    private AuthenticationContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initViews(View root) {
        // The presenter gets this activity as its LifeCycle and calls showVerifyResult on it when
        // the match request answers.
        presenter = new AuthenticationPresenter(this);
        EventBus.getDefault().register(this);
        realNameInput = findViewById(R.id.et_realName_authentication);
        idNoInput = findViewById(R.id.et_idNo_authentication);
        submitButton = findViewById(R.id.btn_authentication);

        initTextWatchers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs there. An event whose isBound() is false
     * leaves this screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        if (event.isBound()) {
            finish();
        }
    }

    private void initTextWatchers() {

        realNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = s.toString().trim();
                // The button needs both values. For example, a name typed as "  abc " trims to
                // "abc", but an ID field that was never touched is still null, so the button stays
                // disabled.
                if (isNotEmpty(realName) && isNotEmpty(idNo)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        idNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idNo = s.toString().trim();

                // This is the same rule as the name watcher, so the button state is correct
                // whichever field changes last.
                if (isNotEmpty(realName) && isNotEmpty(idNo)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    private boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_authentication:
                onBackPressed();
                break;

            case R.id.btn_authentication:
                // The ID number goes first and the name second, matching the order of the verify
                // signature.
                presenter.verify(idNo, realName);
                break;
        }
    }

    @Override
    public void showVerifyResult(boolean verifyPass) {
        if (verifyPass) {
            SingleToast.showToast(getString(R.string.verify_success));
            // Opens the binding screen while this one stays underneath until the bind-success
            // event finishes it.
            Skip.startBoundNewPhone(this, null);
        } else {
            SingleToast.showToast(getString(R.string.verify_failed));
        }
    }
}
