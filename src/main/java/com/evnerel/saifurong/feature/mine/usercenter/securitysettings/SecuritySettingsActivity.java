/*
 * Security settings menu: it supplies its layout and routes taps to back navigation or to the
 * login-password and pay-password change screens through Skip. It keeps no state, and initViews
 * does nothing.
 */
package com.evnerel.saifurong.feature.mine.usercenter.securitysettings;

import android.view.View;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

public class SecuritySettingsActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_settings;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public void onClick(View view) {
        // Any id not listed falls to default and is ignored.
        int id = view.getId();
        switch (id) {
            case R.id.img_back_securitySettings: // 返回
                onBackPressed();
                break;
            case R.id.relayout_loginPassword: // 修改登录密码
                Skip.startModifyLoginPassword(this);
                break;
            case R.id.relayout_payPassword: //  修改支付密码
                Skip.startModifyPayPassword(this);
                break;
            default:
                break;
        }
    }
}
