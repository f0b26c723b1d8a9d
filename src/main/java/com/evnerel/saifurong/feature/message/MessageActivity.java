/*
 * Hosts the message tabs: a ViewPager fed by MessagePagerAdapter, linked to a TabLayout for the
 * tab strip.
 */
package com.evnerel.saifurong.feature.message;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

/**
 * 消息中心：活动福利、订单通知、系统通知三个标签页。
 */
public class MessageActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.message_title).build();
        TabLayout tabLayout = findViewById(R.id.tab_message);
        ViewPager viewPager = findViewById(R.id.vp_message);
        // With three pages, a limit of 2 keeps every page alive from any position. Swiping between
        // them therefore does not rebuild a page's view or reload its list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes the tab titles from the pager adapter's page titles and keeps
        // the tab selection and the pages in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
