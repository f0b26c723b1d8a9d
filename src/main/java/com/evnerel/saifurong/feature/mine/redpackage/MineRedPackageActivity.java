/*
 * Screen for the user's red packets that only sets its toolbar title and layout; initViews loads
 * no data and binds no views.
 */
package com.evnerel.saifurong.feature.mine.redpackage;

import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

/**
 * 我的红包页面
 */
public class MineRedPackageActivity extends AppBaseActivity {

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.mine_red_packet).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_redpackage;
    }

}
