/*
 * Shows a group that is still gathering members: goods card, prices, the user's own avatar, a
 * countdown and an invitation text with two characters in red. All data comes from the host
 * GroupDetailActivity's groupDetail and orderId, which must be set before the view is created.
 * Clicks lead to the goods detail, the order detail or the home page, or open a share dialog for
 * inviting others. The countdown is driven by CountDownUtils, which is handed this fragment, the
 * pay time and a one-day length, and calls back with the remaining time.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.GroupDetailBean;
import com.evnerel.saifurong.utils.CountDownUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.TimeUtils;
import com.evnerel.saifurong.view.transform.GlideCircleBorderTransform;
import com.evnerel.saifurong.widget.share.NewShareGroupDialog;

import java.math.BigDecimal;

public class GroupDetailGoingFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvTitle;
    private TextView priceView;
    private TextView descView;
    private ImageView logoView;
    private TextView contentView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView nameView;
    private NewShareGroupDialog shareDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_detail, container, false);
        SparseArray<View> views = BindViewUtils.collectViewsById(root);

        logoView = (ImageView) views.get(R.id.iv_logo);
        tvTitle = (TextView) views.get(R.id.tv_title);
        priceView = (TextView) views.get(R.id.tv_goods_price);
        descView = (TextView) views.get(R.id.tv_goods_desc);
        contentView = (TextView) views.get(R.id.tv_content);
        hourView = (TextView) views.get(R.id.tv_home_seckill_hour);
        minuteView = (TextView) views.get(R.id.tv_home_seckill_minute);
        secondView = (TextView) views.get(R.id.tv_home_seckill_second);
        nameView = (TextView) views.get(R.id.tv_goods_name);

        views.get(R.id.tv_group_detail_go_home).setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getString(R.string.group_detail_invert_member));
        // Colours the characters at indices 4 and 5 of the invitation string red; the string
        // resource must be at least six characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0C15), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);

        views.get(R.id.div3).setOnClickListener(this);//商品卡片点击事件
        views.get(R.id.div4).setOnClickListener(this);//订单卡片点击事件
        views.get(R.id.tv_submit).setOnClickListener(this);//邀请拼团点击事件

        // The in-progress page is only chosen when the group has not ended, in which case the host
        // has already read a status from this DTO.
        GroupDetailBean groupDetail = ((GroupDetailActivity) mActivity).groupDetail;
        GroupDetailBean.OrderGroupDetailDTOBean orderDetail = groupDetail.getOrderGroupDetailDTO();
        // 商品标题
        tvTitle.setText(groupDetail.getGoodsName());
        // 商品名
        nameView.setText(groupDetail.getGoodsName());
        // 当前价格
        priceView.setText(getString(R.string.common_money_rmb, groupDetail.getAmount()));
        // 升级差价
        descView.setText(getString(R.string.group_goods_upgrade, groupDetail.getPrice().subtract(groupDetail.getAmount())));
        // logo
        Glide.with(mActivity)
                .load(groupDetail.getUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.holder_goods_pic))
                .into(logoView);
        // 头像
        String avatarUrl = CoreData.getUserInfo().getAvatarUrl();
        // A user without an avatar URL gets the bundled default head image, with the same circle
        // crop and 2dp red border as a real avatar.
        if (TextUtils.isEmpty(avatarUrl)) {
            Glide.with(mActivity).load(R.drawable.ic_mine_head)
                    .apply(new RequestOptions()
                            .circleCrop().transform(new GlideCircleBorderTransform(ScreenUtils.dpToPx(2),0xFFFF0C15)))
                    .into((ImageView) views.get(R.id.iv_head));
        } else {
            Glide.with(mActivity)
                    .load(avatarUrl)
                    .apply(new RequestOptions()
                            .circleCrop().transform(new GlideCircleBorderTransform(ScreenUtils.dpToPx(2),0xFFFF0C15)))
                    .into((ImageView) views.get(R.id.iv_head));
        }
        //倒计时
        CountDownUtils.startCountDown(GroupDetailGoingFragment.this
                , new NotifyT() {
                    // The NotifyT is raw, so the value arrives as Object and is cast to Long; a
                    // non-Long value would throw here.
                    @Override
                    public void notifyT(Object o) {
                        Long time = (Long) o;
                        // Only positive values update the hour, minute and second views, so a
                        // value of zero or less leaves them showing what they showed before.
                        if (time > 0) {
                            TimeUtils.setCountdownViews(time, hourView, minuteView, secondView);
                        }
                    }
                }, orderDetail.getPayTime(), 86400L);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Every branch reads the host's fields, so the fragment relies on being hosted by
        // GroupDetailActivity.
        GroupDetailActivity act = (GroupDetailActivity) mActivity;

        switch (v.getId()) {
            case R.id.div3:
                //商品卡片
                Skip.startGoodsDetail((Context) mActivity, (long) act.groupDetail.getGoodsId());

                break;
            case R.id.div4:
                //订单卡片点击事件

                Skip.startOrderDetail(mActivity, act.orderId, 1);
                break;
            case R.id.tv_group_detail_go_home:
                //回到首页

                Skip.startMainActivity(mActivity);
                break;
            case R.id.tv_submit:
                //邀请拼团点击事件

                if (shareDialog == null) {
                    // The share dialog is built once per fragment instance and reused on later
                    // taps; a reload commits a new fragment and so builds a new dialog with fresh
                    // data.
                    shareDialog = new NewShareGroupDialog(mActivity);
                    // The value shared as the group price is the same difference shown in
                    // descView, full price minus the amount paid.
                    BigDecimal groupPrice = act.groupDetail.getPrice().subtract(act.groupDetail.getAmount());
                    shareDialog.setGroupInfo(act.groupDetail.getGoodsName(),
                            act.orderId,
                            act.groupDetail.getUrl(),
                            act.groupDetail.getAmount(),
                            groupPrice);
                }
                shareDialog.show();
                break;
        }
    }

}
