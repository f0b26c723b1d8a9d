/*
 * Activity that supplies the one-click login layout resource to its base class and implements the
 * view click listener interface.
 */
package com.evnerel.saifurong.feature.account.login;

import android.view.View;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

public class OneClickLoginActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        // The layout resource id returned to the base class for this screen.
        return R.layout.activity_one_click_login;
    }

    @Override
    protected void initViews(View parentView) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
