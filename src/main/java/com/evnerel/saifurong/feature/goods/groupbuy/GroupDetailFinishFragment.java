/*
 * Shows a group that has ended: goods title, current price, the upgrade difference and the goods
 * image, all read from the host GroupDetailActivity's groupDetail. Its single button leaves for
 * the group list and closes the detail page. It must be hosted by GroupDetailActivity, with
 * groupDetail already loaded, before its view is created.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.GroupDetailBean;

public class GroupDetailFinishFragment extends BaseFragment implements View.OnClickListener {

    private ImageView logoView;
    private TextView tvTitle;
    private TextView priceView;
    private TextView descView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_detail_finish, container, false);
        // The views are looked up by id from the returned SparseArray instead of through separate
        // findViewById calls.
        SparseArray<View> views = BindViewUtils.collectViewsById(root);
        logoView = (ImageView) views.get(R.id.iv_logo);
        tvTitle = (TextView) views.get(R.id.tv_title);
        priceView = (TextView) views.get(R.id.tv_goods_price);
        descView = (TextView) views.get(R.id.tv_goods_desc);

        // Reads the data the host stored just before committing this fragment.
        GroupDetailBean groupDetail = ((GroupDetailActivity) mActivity).groupDetail;
        groupDetail.getOrderGroupDetailDTO();
        // 商品标题
        tvTitle.setText(groupDetail.getGoodsName());
        // 当前价格
        priceView.setText(getString(R.string.common_money_rmb, groupDetail.getAmount()));
        // 升级差价
        descView.setText(getString(R.string.group_goods_upgrade, groupDetail.getPrice().subtract(groupDetail.getAmount())));
        // logo
        Glide.with(mActivity)
                .load(groupDetail.getUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.holder_goods_pic))
                .into(logoView);
        // The only clickable view, so onClick does not need to check which view was tapped.
        views.get(R.id.tv_submit).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        //去拼团列表页
        Skip.startGroupList(mActivity);
        // Finishing the host removes this detail page, so going back from the group list does not
        // return to the ended group.
        mActivity.finish();
    }
}
