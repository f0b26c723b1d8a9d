/*
 * Shows the screen for a credit bill that has not been opened yet. It sets a dark-mode status bar
 * and a transparent, immersive toolbar with a white title and back icon. Clicks are routed by view
 * id: one view starts the authorization flow and leaves this screen, and three others open fixed
 * agreement pages while this screen stays open.
 */
package com.evnerel.saifurong.feature.blanknote.unopen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

public class BillUnopenActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the activity is set up before its status bar style
        // changes.
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void initViews(View view) {
        // Items are a white text title, a white back icon and null for the third slot.
        ToolbarBuilder.with(this)
                .setItems(
                        new TextItem(R.string.bill_title).setTextColor(Color.WHITE),
                        new ImgItem(R.drawable.ic_back_white),
                        null)
                .setBackgroundColor(Color.TRANSPARENT)
                .setImmersive(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bill_open:
                // Finishing right after starting authorization means pressing back there does not
                // return to this screen.
                Skip.openAuth(this);
                finish();
                break;
            // Each agreement view opens its own fixed page with 0 as the second argument.
            case R.id.tv_protocol_white:
                Skip.openWebPage(this, 0, "http://files.example/protocol/html/app/%EF%BC%88%E4%B8%80%EF%BC%89%E7%99%BD%E6%9D%A1%E6%9C%8D%E5%8A%A1%E5%90%88%E5%90%8C.html");
                break;

            case R.id.tv_protocol_rule:
                Skip.openWebPage(this, 0, "http://files.example/protocol/html/%E6%96%87%E4%BB%B6%E4%BA%94%EF%BC%9A%E9%87%91%E5%8D%8E%E5%B8%82%E4%BB%B2%E8%A3%81%E5%A7%94%EF%BC%88%E7%BD%91%E7%BB%9C%EF%BC%89%E4%BA%92%E8%81%94%E7%BD%91%E4%BB%B2%E8%A3%81%E8%A7%84.html");
                break;
            case R.id.tv_protocol_auth:
                Skip.openWebPage(this, 0, "http://files.example/protocol/html/%E9%9A%90%E7%A7%81%E6%9D%A1%E6%AC%BE.html");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_blank;
    }
}
