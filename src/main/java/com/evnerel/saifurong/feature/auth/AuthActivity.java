/*
 * Shows three verification steps (liveness, bank card and carrier), keeps each step's state in an
 * AuthItem, and enforces their order. AuthPresenter delivers the server status to
 * onAuthStatusLoaded, which updates the items, the progress bar and the headline. Row taps reach
 * onClick with the item's request code as the view tag. Each step starts a flow directly, asks for
 * permissions first and then continues in onRequestPermissionsResult, or goes through the
 * presenter. Finished flows reload the status, so the server's state replaces any state set
 * locally.
 */
package com.evnerel.saifurong.feature.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnerel.auth.base.interfaces.NotifyT;
import com.evnerel.auth.data.entity.AuthStatus;
import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.AuthBasicInfo;
import com.evnerel.saifurong.data.entity.AuthStatusBean;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.spec.AuthProgressView;

import java.util.ArrayList;

public class AuthActivity extends AppBaseActivity implements View.OnClickListener, AuthContract.View {
    /**
     * The third argument is the item's request code: 158 liveness, 153 bank card, 154 carrier.
     * onClick reads it from the row tag, and onActivityResult matches the same numbers.
     */
    public AuthItem identityItem = new AuthItem(R.string.auth_identity, R.drawable.ic_auth_living, 158, this);
    public AuthItem cardItem = new AuthItem(R.string.auth_card, R.drawable.ic_auth_card, 153, this);
    public AuthItem operatorItem = new AuthItem(R.string.auth_operator, R.drawable.ic_auth_operator, 154, this);
    private TextView stateText;
    private TextView descText;
    private AuthProgressView progressView;

    /**
     * Built on the first status load, in display order; it stays null until then, so setItemState
     * only refreshes rows after that.
     */
    private ArrayList<AuthItem> authItems;
    private AuthBasicAdapter basicAdapter;
    private AuthContract.Presenter presenter;

    private LoadingPageUtils.LoadingPage loadingPage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.auth_mine).build();
        presenter = new AuthPresenter(this);

        stateText = (TextView) findViewById(R.id.tv_auth_state);
        descText = (TextView) findViewById(R.id.tv_auth_desc);
        progressView = (AuthProgressView) findViewById(R.id.progress_auth);
        progressView.setRange(0.85271317F, 3);
        RecyclerView basic = (RecyclerView) findViewById(R.id.rv_basic);
        basic.setLayoutManager(new LinearLayoutManager(this));
        basicAdapter = new AuthBasicAdapter(this);
        basic.setAdapter(basicAdapter);
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                presenter.loadAuthStatus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading page comes from initViews, so it is released here before the base teardown.
        loadingPage.destroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer request code that AuthBasicAdapter sets on each row.
        int requestCode = (Integer) v.getTag();
        //检查前置条件
        if (!checkPrerequisite(requestCode))
            return;

        switch (requestCode) {
            case 154:
                // If the check fails, the carrier screen can still be opened by the granted branch
                // for code 6 in onRequestPermissionsResult.
                if (PermissionsUtils.checkContactsPermission(this))
                    Skip.startAuthOperator(this);
                break;
            case 153:
                presenter.requestAuth(requestCode);
                break;
            case 158:
                if (PermissionsUtils.checkLivingPermissions(this))
                    startLivingAuth();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The carrier screen returning 157 moves on to the presenter, liveness counts only on
        // result 200, and the bank card screen reloads on any result. State 10 has no label of its
        // own in the adapter, so the row shows the in-progress text until the reload replaces it.
        if (requestCode == 154 && resultCode == 157) {
            presenter.requestAuth(requestCode);
        } else if (requestCode == 158 && resultCode == 200) {
            setItemState(identityItem, 10);
            presenter.loadAuthStatus();
        } else if (requestCode == 153) {
            setItemState(cardItem, 10);
            presenter.loadAuthStatus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Stops at the first denied permission. Example: permissions {A, B} with results {granted,
        // denied} return at index 1. The app settings page opens if the user chose not to be asked
        // again; otherwise there is only a toast.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { //未授权 不一定是永久性禁止，可能在第一次请求的时候点击了禁止
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) { //勾选了不再提示
                    //直接跳转到应用详情设置页面
                    String permissionNote = "";
                    if (requestCode == 8) { //read phone state
                        permissionNote = "读取手机状态、相机、写入SD卡";
                    } else if (requestCode == 6) {
                        permissionNote = "读取联系人";
                    }
                    SingleToast.showToast("请打开所需的权限:" + permissionNote);
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                } else {
                    SingleToast.showToast("没有权限无法进行下一步操作!");
                }
                return;
            }
        }

        //已经授权
        if (requestCode == 8) {//已经获取到了读取手机状态的权限
            startLivingAuth();
        } else if (requestCode == 6) {//已经获取到了读取联系人的权限
            Skip.startAuthOperator(this);
        }
    }

    public void showAuthStatus(AuthStatusBean status) {

        // The clause dialog appears while not all steps have passed and the protocol is not
        // accepted; cancelling it finishes this activity.
        if (status.getHasAllPass() == 0 && !status.isProtocol())
            new AuthClauseDialog(this).show();

        if (authItems == null) {
            authItems = new ArrayList<>();
            authItems.add(identityItem);
            authItems.add(cardItem);
            authItems.add(operatorItem);
        }

        // Server states overwrite local ones set earlier, such as 10 after an activity result or 1
        // after a liveness callback.
        setItemState(identityItem, status.getLivingCheck());
        setItemState(cardItem, status.getBankCardCheck());
        setItemState(operatorItem, status.getOperatorCheck());

        basicAdapter.setData(authItems);

        //任务完成情况
        int passedCount = 0;
        // Only state 1 counts as passed; negative and pending states add nothing.
        if (status.getLivingCheck() == 1) {
            passedCount++;
        }

        if (status.getBankCardCheck() == 1) {
            passedCount++;
        }

        if (status.getOperatorCheck() == 1) {
            passedCount++;
        }

        final int finalPassedCount = passedCount;
        // The bar update is posted to run 100 ms later on the view's queue, not at once.
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(finalPassedCount, 3);
            }
        }, 100);

        //判定是否认证成功
        if (status.getHasAllPass() == 1) { //所有认证通过，更新core data
            CoreData.refreshUserInfo();
            stateText.setText(R.string.auth_passed);
            descText.setText("恭喜您认证成功" + status.getMoney().intValue() + "元白条额度已到账");
        } else if (status.getLivingCheck() < 0 || status.getBankCardCheck() < 0 || status.getOperatorCheck() < 0) { //三项认证至少一项认证不成功
            stateText.setText(R.string.auth_fail);
            descText.setText("很抱歉您的" + (status.getLivingCheck() < 0 ? "实名" : status.getBankCardCheck() < 0 ? "银行卡" : "运营商") + "认证审核未通过");
        } else { //未全部通过
            // Neither all passed nor any failed, so the headline shows the count, e.g. 2/3.
            stateText.setText(passedCount + "/3");
        }

        // Kept for checkItemState, which passes it to the failure screen only for the liveness
        // item.
        reason = status.getReason();
    }

    private String reason;

    @Override
    public void onAuthInfoSubmit(int requestCode, AuthBasicInfo info) {
        // These codes differ from the item request codes 153 and 154; they arrive with the user's
        // name and id number from the presenter.
        if (requestCode == 0x99) { //绑定银行卡
            Skip.startAuthBankCard(this, info.getName(), info.getIdNum());
        } else if (requestCode == 0x9A) { //运营商认证
            startOperatorAuth(info);
        }
    }

    @Override
    public void onAuthStatusLoaded(AuthStatusBean status) {
        // A null status counts as a load failure and shows the error page with its retry action.
        if (status == null) {
            loadingPage.showEmptyError();
        } else {
            loadingPage.hide();
            showAuthStatus(status);
        }
    }

    private void setItemState(AuthItem item, int state) {
        item.setState(state);
        // Before the first load only the item's field changes; rows are refreshed once authItems
        // exists.
        if (authItems != null && authItems.indexOf(item) >= 0) {
            basicAdapter.notifyItemChanged(authItems.indexOf(item));
        }
    }

    /**
     * Enforces the order liveness, then bank card, then carrier. Example: tapping the carrier row
     * with liveness 1 and bank card 0 shows the bank card hint and returns false; with both at 1,
     * the carrier item's own state decides.
     */
    private boolean checkPrerequisite(int requestCode) {
        if (requestCode == 158)
            return checkItemState(identityItem);
        else if (identityItem.getState() != 1) {
            SingleToast.showToast("请先完成活体认证");
            return false;
        } else if (requestCode == 153) {
            return checkItemState(cardItem);
        } else if (requestCode == 154) {
            if (cardItem.state != 1) {
                SingleToast.showToast("请先完成银行卡认证");
                return false;
            }
            return checkItemState(operatorItem);
        }
        return true;

    }

    /**
     * 检查单个条目状态，未认证时返回true
     */
    private boolean checkItemState(AuthItem auth) {
        int state = auth.getState();
        switch (state) {
            case 0:
                return true;
            case -1:
            case -2:
            case 3:
                // States -1, -2 and 3 open the failure screen instead of starting the flow; only
                // the liveness item gets the stored reason, the others an empty string.
                Skip.startAuthFail(this, auth.title, auth.title == R.string.auth_identity ? reason : "");
                break;
            case 1:
                SingleToast.showToast(R.string.authed);
                break;
            // Any other state, including 2 and the local 10, is treated as in progress.
            default:
                SingleToast.showToast(R.string.authing);
        }
        return false;
    }

    private void startLivingAuth() {
        // Success and failure set the row at once and then reload, so the server state replaces
        // the local one; cancel and unknown only show a toast. The user id and the current time in
        // milliseconds are passed as strings.
        EvnerelAuth.startAuthLiving(this, new NotifyT(){
            @Override
            public void notifyT(Object o) {
                onStatus((AuthStatus) o);
            }

            public void onStatus(AuthStatus status) {
                if (status == AuthStatus.AUTH_SUCCESS) {
                    //设置成功状态
                    setItemState(identityItem, 1);
                    presenter.loadAuthStatus();
                } else if (status == AuthStatus.AUTH_FAIL) {
                    //设置失败状态
                    setItemState(identityItem, -1);
                    presenter.loadAuthStatus();
                } else if (status == AuthStatus.AUTH_CANCEL) {
                    //用户取消
                    SingleToast.showToast("认证取消");
                } else if (status == AuthStatus.AUTH_UNKNOW) {
                    SingleToast.showToast("系统异常");
                }
            }

        }, String.valueOf(CoreData.getId()), String.valueOf(System.currentTimeMillis()));
    }

    private void startOperatorAuth(AuthBasicInfo info) {
        EvnerelAuth.startAuthOperator(this, new NotifyT() {
            @Override
            public void notifyT(Object o) {
                onStatus((AuthStatus) o);
            }

            // Every outcome, whatever its status, just reloads the status.
            public void onStatus(AuthStatus status) {
                presenter.loadAuthStatus();
            }
        }, String.valueOf(CoreData.getId()),
                info.getName(),
                info.getIdNum(),
                CoreData.getUserInfoOrEmpty().getMobile(),
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 认证项目
     */
    public static class AuthItem {
        /**
         * String resource id; it is also compared with R.string.auth_identity to decide whether
         * the failure reason is passed on.
         */
        @StringRes
        final int title;
        /**
         * 0 not started, 1 passed, -1, -2 or 3 failed, 2 or any other value in progress, as read
         * by checkItemState and the adapter.
         */
        int state;
        @DrawableRes
        final int iconRes;
        final int requestCode;
        /**
         * All three items share the activity as listener, so onClick tells them apart by the row
         * tag.
         */
        final View.OnClickListener clickListener;

        AuthItem(int title, int iconRes, int requestCode, View.OnClickListener listener) {
            this.title = title;
            this.iconRes = iconRes;
            this.requestCode = requestCode;
            this.clickListener = listener;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

}
