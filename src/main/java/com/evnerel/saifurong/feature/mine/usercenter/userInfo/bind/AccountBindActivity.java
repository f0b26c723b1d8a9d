/*
 * Shows whether the account is linked to WeChat and lets the user link or unlink it. loadBindInfo,
 * run through the loading page's Notify callback, fetches the account's bindings and writes the
 * status label from entries of type 0. Linking and unlinking go through ThirdLoginUtils, whose
 * NotifyT callback rewrites the same label from a Boolean result read against the utility's
 * current login type. The label text is itself the state that onClick reads to choose between
 * linking and unlinking.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.bind;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AccountBindBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.ThirdLoginUtils;
import com.evnerel.saifurong.widget.CommonDialog;

import java.util.List;

public class AccountBindActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView bindStatusText;
    private ThirdLoginUtils thirdLoginUtils;
    private LoadingPageUtils.LoadingPage loadingPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this).setTitle(R.string.setting_bind_account).build();
        // This callback uses bindStatusText, which is assigned at the end of initViews, so it
        // relies on results arriving after initViews returns.
        thirdLoginUtils = new ThirdLoginUtils(this, new NotifyT() {
            @Override
            public void notifyT(Object data) {
                updateBindStatus((Boolean) data);
            }

            public void updateBindStatus(Boolean data) {
                int loginType = thirdLoginUtils.getLoginType();
                // For login type 0, true means linked, shown in red_F7. For login type 1 the
                // meaning is reversed, so true shows unlinked in black_33. Any other type leaves
                // the label unchanged.
                if (loginType == 0) {
                    bindStatusText.setText(data ? R.string.account_bind : R.string.account_unbind);
                    bindStatusText.setTextColor(getResources().getColor(data ? R.color.red_F7 : R.color.black_33));
                } else if (loginType == 1) {
                    bindStatusText.setText(data ? R.string.account_unbind : R.string.account_bind);
                    bindStatusText.setTextColor(getResources().getColor(data ? R.color.black_33 : R.color.red_F7));
                }
            }
        });

        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadBindInfo();
            }
        });
        bindStatusText = findViewById(R.id.tv_account_bind_wechat);
    }

    private void loadBindInfo() {
        DataManager.getInstance().getAccountBind()
                .subscribe(new RemoteDataObserver(this, true) {
                    @Override
                    public void onNext(Object result) {
                        handleAccountBind((AccountBindBean) result);
                    }

                    public void handleAccountBind(AccountBindBean accountBindBean) {
                        // Hides the loading page before the list is read, so it is hidden even
                        // when the list is null or empty, which leaves the label at its layout
                        // text.
                        loadingPage.hide();
                        List<AccountBindBean.BindinfoBean> bindInfo = accountBindBean.getBindinfo();
                        if (bindInfo != null && bindInfo.size() > 0) {
                            for (AccountBindBean.BindinfoBean bindinfoBean : bindInfo) {
                                // Only entries of type 0 touch the label. If several entries have
                                // type 0, the last one in the list decides.
                                if (bindinfoBean.getType() == 0) {
                                    bindStatusText.setText(bindinfoBean.isState() ? R.string.account_bind : R.string.account_unbind);
                                    bindStatusText.setTextColor(getResources().getColor(bindinfoBean.isState() ? R.color.red_F7 : R.color.black_33));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Switches the loading page to its empty or error state before the
                        // observer's default error handling runs.
                        loadingPage.showEmptyError();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_wechat:
                // Compares the label with the account_unbind string, so the choice follows the
                // last text written by loadBindInfo or the NotifyT callback. Any other text,
                // including the layout's initial text, opens the unlink confirmation instead.
                if (bindStatusText.getText().equals(getString(R.string.account_unbind))) {
                    thirdLoginUtils.bindWeChat();
                } else {
                    // The left button has no listener. The right button calls syncWeChatAccount,
                    // whose outcome comes back through the NotifyT callback above.
                    final CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.setContent("确定要解除微信与帐号的关联吗?\n解除后无法用微信登录此帐号");
                    commonDialog.setLeftButton("取消", null);
                    commonDialog.setRightButton("解除绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thirdLoginUtils.syncWeChatAccount();
                        }
                    });
                    commonDialog.show();
                }
                break;
        }
    }
}
