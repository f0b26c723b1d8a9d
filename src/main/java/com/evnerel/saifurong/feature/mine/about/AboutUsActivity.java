/*
 * Shows the about screen. It sets the toolbar title, fills the version label with the installed
 * package's versionName, and opens a web page when the enterprise-auth row is clicked.
 */
package com.evnerel.saifurong.feature.mine.about;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

public class AboutUsActivity extends AppBaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(View savedInstanceState) {
        ToolbarBuilder.with(this).setTitle(R.string.about_app).build();
        // getPackageInfo can throw NameNotFoundException. In that case the stack trace is printed,
        // setText is never reached, and the version label keeps whatever text the layout gives it.
        try {
            TextView textView = (TextView) findViewById(R.id.tv_versionName);
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The versionName string resource is used as a format pattern, and the version string
            // is its only argument.
            textView.setText(String.format(getString(R.string.versionName), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_about_us_enterprise_auth:
                Skip.openWebPage(this, R.string.about_us_enterprise_auth, "https://mall.example/specialActivities/buslic.html");
                break;
        }
    }
}
