/*
 * Builds and drives the account screen. onCreateView binds the views, wires the scroll, refresh
 * and click handlers, and creates a MinePresenter with this fragment as its view. Each time the
 * screen resumes, becomes visible again or is pulled to refresh, initData shows the cached
 * CoreData user and starts six presenter requests. Their results come back asynchronously through
 * the show* callbacks. Clicks are routed through Skip to other screens or web pages. The
 * userInfoLoaded flag gates updateUserInfo, and the unread message badge is fed by a listener
 * registered with CoreDataHelper.
 */
package com.evnerel.saifurong.feature.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.MineCountBean;
import com.evnerel.saifurong.data.entity.MineMyFansBean;
import com.evnerel.saifurong.data.entity.OrdersCountBean;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.PriceUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.CircleImageView;
import com.evnerel.saifurong.view.MineRefreshHeader;

import java.math.BigDecimal;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View {

    private TextView userNameText, footprintAmountText, redPacAmountText, msgAmountText, creditLineText, creditNameText,
            couponsText, accountAmountText, payCountText, deliverCountText, confirmCountText, commitCountText,
            fansNumberText, fansRedEnvCountText, fansNewText, fansNewYesterdayText, mineFriendText, inviteTimeText;
    private View creditBillView, authView, inviteView;
    private ImageView headImage, dropDownIcon, friendIcon, creditSubmitIcon;
    private FrameLayout friendLayout;
    private MineContract.Presenter presenter;
    private android.support.v7.widget.RecyclerView hotRecycler;
    private SmartRefreshLayout refreshLayout;

    /**
     * Receives unread counts from CoreDataHelper once it is registered in onCreateView. A count of
     * 0 or less hides the badge, 5 shows the msg_amount format filled with 5, and 12 shows "9+".
     * The null check skips any update while msgAmountText is still unset.
     */
    private NotifyT<Integer> msgCountNotifier = new NotifyT<Integer>() {
        @Override
        public void notifyT(Integer integer) {
            showMsgCount(integer);
        }

        private void showMsgCount(Integer integer) {
            if (msgAmountText != null) {
                if (integer > 0) {
                    msgAmountText.setVisibility(View.VISIBLE);
                    if (integer > 9) {
                        msgAmountText.setText("9+");
                    } else {
                        msgAmountText.setText(String.format(getString(R.string.msg_amount), integer));
                    }
                } else {
                    msgAmountText.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Gate for updateUserInfo. initData sets it to true just before it renders the cached user,
     * and updateUserInfo clears it again at its end. It stays true only when the user is null but
     * CoreData still holds a nonzero id.
     */
    private boolean userInfoLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Every view is looked up by id from this SparseArray and cast on the spot, so if the
        // layout changes a view's type, these casts are where it fails.
        SparseArray<View> views = BindViewUtils.collectViewsById(view);
        ImageView bgImage = (ImageView) views.get(R.id.img_bg_mine);
        NestedScrollView scrollView = (NestedScrollView) views.get(R.id.scrollView_mine);
        userNameText = (TextView) views.get(R.id.tv_userName_mine);
        footprintAmountText = (TextView) views.get(R.id.tv_footprint_amount);
        redPacAmountText = (TextView) views.get(R.id.tv_redPac_amount);
        accountAmountText = (TextView) views.get(R.id.tv_account_amount);
        msgAmountText = (TextView) views.get(R.id.tv_msg_amount);
        creditLineText = (TextView) views.get(R.id.tv_mine_creditLine);
        creditNameText = (TextView) views.get(R.id.tv_mine_creditName);
        creditSubmitIcon = (ImageView) views.get(R.id.iv_mine_creditSubmit);
        couponsText = (TextView) views.get(R.id.tv_coupons);
        headImage = (CircleImageView) views.get(R.id.circleImg_mine);
        payCountText = (TextView) views.get(R.id.tv_order_pay_count);
        deliverCountText = (TextView) views.get(R.id.tv_order_deliver_count);
        confirmCountText = (TextView) views.get(R.id.tv_order_confirm_count);
        commitCountText = (TextView) views.get(R.id.tv_order_commit_count);
        fansNumberText = (TextView) views.get(R.id.tv_fans_number);
        fansRedEnvCountText = (TextView) views.get(R.id.tv_fans_redenv_count);
        fansNewText = (TextView) views.get(R.id.tv_fans_new);
        fansNewYesterdayText = (TextView) views.get(R.id.tv_fans_new_yesterday);
        mineFriendText = (TextView) views.get(R.id.tv_mine_friend);
        inviteTimeText = (TextView) views.get(R.id.tv_mine_invite_time);
        inviteView = views.get(R.id.v_mine_invite);
        dropDownIcon = (ImageView) views.get(R.id.iv_drop_down);
        friendLayout = (FrameLayout) views.get(R.id.fl_friend);

        accountAmountText = (TextView) views.get(R.id.tv_account_amount);
        footprintAmountText = (TextView) views.get(R.id.tv_footprint_amount);
        friendIcon = (ImageView) views.get(R.id.iv_mine_friend);

        refreshLayout = (SmartRefreshLayout) views.get(R.id.refresh_mine);
        // MineRefreshHeader is the pull header whose movement drives the background offset below.
        refreshLayout.setRefreshHeader(new MineRefreshHeader(mActivity));
        hotRecycler = (RecyclerView) views.get(R.id.rv_mine_hot);
        // Nested scrolling is switched off so the outer NestedScrollView scrolls the two-column
        // hot goods grid together with the rest of the page.
        hotRecycler.setNestedScrollingEnabled(false);
        hotRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));

        // A pull refresh reruns initData, which calls finishRefresh itself. While the header
        // moves, the background shifts down by the header offset in pixels, so at moved 120 the
        // image sits 120px lower.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int moved, int maxDragHeight, int headerHeight) {
                bgImage.setTranslationY(moved);
            }
        });

        // 背景图跟随滚动
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down by 200px moves the background up by 200px, which keeps it in step
                // with the content.
                bgImage.setTranslationY(-scrollY);
            }
        });

        // Each of these entries, and inviteView below, is handled by onClick, which switches on
        // the view id.
        views.get(R.id.v_toOrder).setOnClickListener(this);
        views.get(R.id.v_myFans).setOnClickListener(this);
        views.get(R.id.ll_order_pay).setOnClickListener(this);
        views.get(R.id.ll_mine_collection).setOnClickListener(this);
        views.get(R.id.ll_order_deliver).setOnClickListener(this);
        views.get(R.id.fl_order_confirm).setOnClickListener(this);
        views.get(R.id.ll_order_commit).setOnClickListener(this);
        views.get(R.id.fl_after_sale).setOnClickListener(this);
        views.get(R.id.ll_mine_financial).setOnClickListener(this);
        views.get(R.id.fl_coupons_mine).setOnClickListener(this);
        views.get(R.id.ll_mine_credit_bill).setOnClickListener(this);
        views.get(R.id.ll_mine_address).setOnClickListener(this);
        views.get(R.id.v_toShare).setOnClickListener(this);
        views.get(R.id.iv_setting_mine).setOnClickListener(this);
        views.get(R.id.v_toUserInfo).setOnClickListener(this);
        views.get(R.id.ll_mine_extractivecash).setOnClickListener(this);
        views.get(R.id.ll_mine_footprint).setOnClickListener(this);
        views.get(R.id.fl_redPacket_mine).setOnClickListener(this);
        views.get(R.id.ll_mine_lottery_record).setOnClickListener(this);
        views.get(R.id.ll_mine_amount).setOnClickListener(this);
        views.get(R.id.ll_mine_help).setOnClickListener(this);
        views.get(R.id.iv_message_mine).setOnClickListener(this);
        views.get(R.id.ll_mine_service).setOnClickListener(this);
        views.get(R.id.v_toAuth).setOnClickListener(this);

        inviteView.setOnClickListener(this);

        // Credit entries follow ChannelUtils.hideCreditEntries. Here the bill entry becomes
        // INVISIBLE and keeps its space, while onHiddenChanged later uses GONE for both entries.
        creditBillView = views.get(R.id.ll_mine_credit_bill);
        authView = views.get(R.id.v_toAuth);
        if (ChannelUtils.hideCreditEntries) {
            creditBillView.setVisibility(View.INVISIBLE);
            authView.setVisibility(View.GONE);
        } else {
            creditBillView.setVisibility(View.VISIBLE);
            authView.setVisibility(View.VISIBLE);
        }

        // The presenter keeps this fragment as its view, so every request result lands in one of
        // the show* methods.
        presenter = new MinePresenter(this);

        // The message badge listener is registered only if a user is already logged in when the
        // view is created.
        if (CoreData.getUserInfo() != null) {
            CoreDataHelper.addAmountListener(msgCountNotifier);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so returning from any screen opened through onClick refreshes the
        // page.
        initData();
    }

    /**
     * 隐藏显示回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the channel check so the credit entries match the current flag, then reloads the
        // data.
        if (!hidden) {
            // 显示的时候
            if (ChannelUtils.hideCreditEntries) {
                creditBillView.setVisibility(View.GONE);
                authView.setVisibility(View.GONE);
            } else {
                creditBillView.setVisibility(View.VISIBLE);
                authView.setVisibility(View.VISIBLE);
            }
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_toAuth:
                Skip.openAuth(mActivity);
                break;
            case R.id.ll_mine_footprint:
                Skip.startMyFootprint(mActivity);
                break;
            case R.id.ll_mine_extractivecash:
            case R.id.ll_mine_amount:
                Skip.startAccountAmount(mActivity);
                break;
            case R.id.ll_mine_collection:
                Skip.startMyCollection(mActivity);
                break;
            case R.id.ll_mine_help:
                Skip.startHelpCenter(mActivity);
                break;
            case R.id.ll_mine_lottery_record:
                Skip.openWebPage(mActivity, 0, Config.LOTTERY_RECORD_URL + CoreData.getToken() + "&prePage=no");
                break;
            case R.id.ll_mine_service:
                Skip.openWebPage(mActivity, R.string.setting_contact_us, Config.CONTACT_US_URL);
                break;
            case R.id.ll_mine_address:
                Skip.startAddress(mActivity);
                break;
            case R.id.iv_message_mine:
                Skip.startMessage(getActivity());
                break;
            // Order list indices 1 to 4 follow the badge order used in showUserInfo: awaiting
            // payment, awaiting shipment, awaiting receipt, awaiting comment.
            case R.id.ll_order_pay:
                Skip.startOrderList(mActivity, 1);
                break;
            case R.id.ll_order_deliver:
                Skip.startOrderList(mActivity, 2);
                break;
            case R.id.fl_order_confirm:
                Skip.startOrderList(mActivity, 3);
                break;
            case R.id.ll_order_commit:
                Skip.startOrderList(mActivity, 4);
                break;
            case R.id.fl_after_sale:
                Skip.openWebPage(getActivity(), R.string.mine_after_sale, Config.AFTER_SALE_URL);
                break;
            case R.id.v_toOrder:
                Skip.startOrderListAll(mActivity);
                break;
            case R.id.v_toShare:
                // The share link, like the lottery record URL above, is built by appending the
                // current CoreData token to a Config URL.
                Skip.openWebPage(mActivity, R.string.redPacket_shareLinks, Config.SHARE_LINK_URL + CoreData.getToken());
                break;
            case R.id.fl_redPacket_mine:
                break;
            case R.id.iv_setting_mine:
                Skip.startSetting(mActivity);
                break;
            case R.id.v_toUserInfo:
                Skip.startUserInfo(mActivity);
                break;
            case R.id.fl_coupons_mine:
                Skip.startCoupon(getActivity());
                break;
            case R.id.ll_mine_financial:
                Skip.startFinancialManager(mActivity);
                break;
            case R.id.ll_mine_credit_bill:
                Skip.openBill(mActivity);
                break;
            case R.id.v_myFans:
                Skip.startMyFans(mActivity);
                break;
            // Toggles the inviter panel. A visible panel is hidden and its arrow points right;
            // otherwise the panel is shown and the arrow points down.
            case R.id.v_mine_invite:
                if (friendLayout.getVisibility() == View.VISIBLE) {
                    dropDownIcon.setImageResource(R.drawable.ic_arrow_right_gray);
                    friendLayout.setVisibility(View.GONE);
                } else {
                    dropDownIcon.setImageResource(R.drawable.ic_arrow_down);
                    friendLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A response is stored in CoreData, its user is rendered, and then the four order badges are
     * set. A null response keeps the badges as they are when CoreData already holds order counts,
     * and otherwise hides all four.
     */
    @Override
    public void showUserInfo(GetUserInfoResp getUserInfoResp) {
        OrdersCountBean ordersCountBean;
        if (getUserInfoResp != null) {
            CoreData.getInstance().applyUserInfoResp(getUserInfoResp);
            updateUserInfo(getUserInfoResp.getUserInfo());
            ordersCountBean = getUserInfoResp.getOrdersCount(); // 获取订单统计
        } else { // 这里不处理，尽量保留userinfo 中的order信息
            if (CoreData.getInstance().getOrdersCount() != null) {
                return;
            }
            payCountText.setVisibility(View.GONE);
            deliverCountText.setVisibility(View.GONE);
            confirmCountText.setVisibility(View.GONE);
            commitCountText.setVisibility(View.GONE);
            return;
        }
        // 显示订单数量
        // 1 待付款
        if (ordersCountBean.getPayOrdersCount() > 0) {
            payCountText.setVisibility(View.VISIBLE);
            payCountText.setText(String.valueOf(ordersCountBean.getPayOrdersCount()));
        } else {
            payCountText.setVisibility(View.GONE);
        }
        // 2 待发货
        if (ordersCountBean.getShipOrdersCount() > 0) {
            deliverCountText.setVisibility(View.VISIBLE);
            deliverCountText.setText(String.valueOf(ordersCountBean.getShipOrdersCount()));
        } else {
            deliverCountText.setVisibility(View.GONE);
        }
        // 3 待收货
        if (ordersCountBean.getConfirmOrdersCount() > 0) {
            confirmCountText.setVisibility(View.VISIBLE);
            confirmCountText.setText(String.valueOf(ordersCountBean.getConfirmOrdersCount()));
        } else {
            confirmCountText.setVisibility(View.GONE);
        }
        // 4 待评价
        if (ordersCountBean.getCommentOrdersCount() > 0) {
            commitCountText.setVisibility(View.VISIBLE);
            commitCountText.setText(String.valueOf(ordersCountBean.getCommentOrdersCount()));
        } else {
            commitCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the coupon count from the response is displayed.
     */
    @Override
    public void showCounts(MineCountBean mineCountBean) {
        // 优惠券
        couponsText.setText(String.valueOf(mineCountBean.getCountByCoupon()));
    }

    @Override
    public void showFans(MineMyFansBean mineMyFansBean) {
        // Total fans, today's and yesterday's new fans are always written. The red envelope badge
        // depends on its count.
        fansNumberText.setText(String.valueOf(mineMyFansBean.getCount()));
        fansNewText.setText(String.valueOf(mineMyFansBean.getNowToday()));
        if (mineMyFansBean.getOpenRedEnvelopeCount() > 0) {
            fansRedEnvCountText.setVisibility(View.VISIBLE);
            fansRedEnvCountText.setText(String.valueOf(mineMyFansBean.getOpenRedEnvelopeCount()));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row.
            fansRedEnvCountText.setVisibility(View.INVISIBLE);
        }
        fansNewYesterdayText.setText(String.valueOf(mineMyFansBean.getYesterday()));

        // 邀请人信息
        MineMyFansBean.MyInviterBean myInviter = mineMyFansBean.getMyInviter();
        // The inviter row appears only when an invite time is present. The avatar loads with
        // ic_mine_friend as a placeholder until the image arrives.
        if (myInviter != null && !TextUtils.isEmpty(myInviter.getTime())) {
            inviteView.setVisibility(View.VISIBLE);
            mineFriendText.setText(myInviter.getWeiXinNickName());
            Glide.with(mActivity).load(myInviter.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_mine_friend))
                    .into(friendIcon);
            inviteTimeText.setText(getString(R.string.mine_invite_time, myInviter.getTime() == null ? "" : myInviter.getTime()));
        } else {
            inviteView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showAccount(AccountAmountBean accountAmountBean) {
        // The total amount fills the account text, and the withdraw amount fills
        // footprintAmountText. Both are formatted by PriceUtils.formatPrice.
        accountAmountText.setText(PriceUtils.formatPrice(mActivity, accountAmountBean.getTotalAmount()));
        footprintAmountText.setText(PriceUtils.formatPrice(mActivity, accountAmountBean.getWithdraw()));
    }

    /**
     * Receives a non-null balance only, because the presenter skips null balances.
     */
    @Override
    public void showBalance(BigDecimal balance) {
        redPacAmountText.setText(PriceUtils.formatPrice(mActivity, balance));
    }

    @Override
    public void showGoods(List<Goods> lists) {
        // A null or empty list returns early, leaving the previous items on screen.
        if (lists == null || lists.size() == 0) {
            return;
        }
        // The adapter is created on the first non-empty list and reused afterwards. Later lists
        // only replace its data through setData.
        if (hotRecycler.getAdapter() == null) {
            MineHotAdapter mineHotAdapter = new MineHotAdapter();
            mineHotAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object item, @Nullable String tag) {
                    openGoods((Goods) item, tag);
                }

                private void openGoods(Goods item, @Nullable String tag) {
                    // Opens goods detail by item id, starting it from the app's top activity.
                    Skip.startGoodsDetail(App.getInstance().getTopActivity(), item.getId());
                }

            });
            hotRecycler.setAdapter(mineHotAdapter);
        }
        ((MineHotAdapter) hotRecycler.getAdapter()).setData(lists);
    }

    /**
     * Does nothing while no user is logged in. Otherwise it opens the updateUserInfo gate, renders
     * the cached user at once, and fires six requests. loadAccount brings user info, loadCounts
     * the counts, loadFans the fans, loadGoods the account amounts, loadUserInfo the balance and
     * loadBalance the hot goods. finishRefresh runs as soon as the requests are sent, not when
     * they complete.
     */
    private void initData() {
        // 是否登录
        if (CoreData.getUserInfo() == null) { //未登录
            return;
        }
        userInfoLoaded = true;
        updateUserInfo(CoreData.getUserInfo());
        presenter.loadAccount();
        presenter.loadCounts();
        presenter.loadFans();
        presenter.loadGoods();
        presenter.loadUserInfo();
        presenter.loadBalance();
        refreshLayout.finishRefresh(); // 停止刷新
    }

    private void updateUserInfo(UserInfo userInfo) {
        // Runs only right after initData has opened the gate. With a non-null cached user, this
        // call closes the gate at its end. A later call from showUserInfo, after the user info
        // request returns, therefore returns here until the next initData.
        if (!userInfoLoaded) {
            return;
        }
        if (userInfo != null) {
            String avatarUrl = userInfo.getAvatarUrl();
            // An empty or null avatar URL leaves the current head image in place.
            if (avatarUrl != null && !avatarUrl.equals("")) {
                Glide.with(mActivity).load(avatarUrl)
                        .into(headImage);
            }
            //处理用户名显示
            if (userInfo.getNickname() != null && userInfo.getNickname().equals(userInfo.getMobile())) {
                String mobile = userInfo.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                userNameText.setText(mobile);
            } else {
                // Other nicknames longer than 11 characters are cut to 11 characters plus "...",
                // so a 15-character name shows as 14 characters.
                if (userInfo.getNickname() != null && userInfo.getNickname().length() > 11) {
                    userNameText.setText(userInfo.getNickname().substring(0, 11) + "...");
                } else {
                    userNameText.setText(userInfo.getNickname());
                }
            }
            // For credit users, the remaining line is read from CoreData's current user rather
            // than from the argument, and formatted with common_money_rmb.
            if (userInfo.isCredit()) {
                creditLineText.setText(String.format(getString(R.string.common_money_rmb), CoreData.getUserInfo().getRestLine()));
                creditNameText.setText(getString(R.string.mine_credit_verified));
                creditSubmitIcon.setImageResource(R.drawable.ic_mine_auth_enable);
            } else {
                creditNameText.setText(getString(R.string.mine_credit_notVerify));
                creditLineText.setText(R.string.home_credit_max_num);
                creditSubmitIcon.setImageResource(R.drawable.ic_mine_auth);
            }
        } else { // 登录失效
            // A null user shows the login toast and the default head image. If CoreData still has
            // a nonzero id, the gate stays open and the method returns before the reset below.
            SingleToast.showToast(R.string.please_login);
            headImage.setImageResource(R.drawable.ic_mine_head);
            if (CoreData.getId() != 0) {
                userInfoLoaded = true;
                return;
            }
        }
        // Closes the gate, so any further call is ignored until initData runs again.
        userInfoLoaded = false;
    }

}
