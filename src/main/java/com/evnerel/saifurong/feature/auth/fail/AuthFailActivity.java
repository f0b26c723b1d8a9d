/*
 * Shows the failed-verification screen and lets the user restart identity verification or open
 * customer service. When a result with request code 158 and result code 200 comes back, it passes
 * 200 on and finishes.
 */
package com.evnerel.saifurong.feature.auth.fail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;

/**
 * 实名状态：实名失败界面
 */
public class AuthFailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tvTitle;

    @Override
    protected void initViews(View rootView) {
        ActivityToolbar activityToolbar = ToolbarBuilder.with(this)
                .setTitle(R.string.cart_title)
                .build();
        tvTitle = findViewById(R.id.tv_title);

        // The toolbar title comes from the "title" extra, default 0. The "content" text replaces
        // the layout's own text only when that title is not R.string.auth_identity and the content
        // is non-empty.
        int titleResId = getIntent().getIntExtra("title", 0);
        String title = getIntent().getStringExtra("content");
        activityToolbar.setTitle(titleResId);
        if (titleResId != R.string.auth_identity && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 158 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                Skip.startAuthIdentity(this);
                break;
            case R.id.ll_service:
                QiyuUtil.openCustomerService(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_fail;
    }
}
