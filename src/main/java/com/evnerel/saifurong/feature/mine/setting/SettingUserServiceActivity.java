/*
 * Sets the toolbar title to the service-terms string and routes clicks by view id to
 * Skip.openWebPage.
 */
package com.evnerel.saifurong.feature.mine.setting;

import android.view.View;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

/**
 * Lists the service-term entries. Each one passes its page address to Skip.openWebPage.
 */
public class SettingUserServiceActivity extends AppBaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings_service;
	}

	@Override
	protected void initViews(View view) {
		ToolbarBuilder.with(this).setTitle(R.string.setting_service_term).build();
	}

	@Override
	public void onClick(View view) {
		// Only the two service rows are handled, and a click from any other view id falls through
		// the switch and does nothing. Both rows pass 0 as the second argument and differ only in
		// the page they open.
		switch (view.getId()) {
			case R.id.fl_setting_service_user:
				Skip.openWebPage(this, 0, "https://app.example/protocol/html/20191218/%E7%94%A8%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8D%8F%E8%AE%AE.html");
				break;
			case R.id.fl_setting_service_secret:
				Skip.openWebPage(this, 0, "https://app.example/protocol/html/20191218/%E7%94%A8%E6%88%B7%E6%8E%88%E6%9D%83%E5%8F%8A%E9%9A%90%E7%A7%81%E4%BF%9D%E6%8A%A4%E6%94%BF%E7%AD%96.html");
				break;
		}
	}
}
