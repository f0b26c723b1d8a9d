/*
 * Shows the user's current phone number with its middle digits masked and offers two ways to
 * change it: one through an SMS code and one through an authentication screen. It listens on the
 * default EventBus for a bind-phone result and closes itself when a bound event arrives. It is
 * subscribed only from initViews until onDestroy.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.changeboundphone;

import android.view.View;
import android.widget.TextView;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.event.BindPhoneSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBoundPhoneActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bound_phone;
    }

    @Override
    protected void initViews(View v) {
        EventBus.getDefault().register(this);
        TextView tvPhoneNum = findViewById(R.id.tv_phoneNum_changeBoundPhone);
        if(CoreData.getUserInfo() != null){
            // Replaces the first run of eleven digits, keeping the first three and the last four,
            // so 13812345678 becomes 138****5678; a number without such a run is shown unchanged.
            tvPhoneNum.setText(CoreData.getUserInfo().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        if(event.isBound()){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_changeBoundPhone:
                onBackPressed();
                break;
            case R.id.relayout_primaryPhoneReceiveSMS:
                Skip.startSmsCode(this);
                break;
            case R.id.relayout_primaryPhoneCannotReceiveSMS:
                Skip.startAuthentication(this);
                break;
        }
    }
}
