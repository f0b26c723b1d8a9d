/*
 * Shows a paged list of group-buy goods and opens the goods detail screen when a row is tapped.
 * RefreshUtils.createRefresh ties the refresh layout and RecyclerView to three callbacks. The
 * first turns the integer RefreshUtils passes into a request for 10 items. The second pulls the
 * item list out of each response. The third binds one item into an item_group_buy row.
 * configureAdapter then adds the click handler to the adapter that RefreshUtils built.
 */
package com.evnerel.saifurong.feature.goods.groupbuy;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.GroupListBean;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

public class GroupListActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_buy;
    }

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this)
                .setTitle("晨曦团购")
                .build();
        RefreshUtils.createRefresh(this,
                findViewById(R.id.refresh),
                findViewById(R.id.recyclerView),
                new IConvert<Integer, Observable<GroupListBean>>() {
                    @Override
                    public Observable<GroupListBean> convert(Integer integer) {
                        // The integer comes from RefreshUtils, which decides what it counts. Each
                        // request asks for a fixed 10 entries.
                        return DataManager.getInstance().getGroupList(integer, 10);
                    }
                },
                new IConvert<GroupListBean, List<GroupListBean.Item>>() {
                    @Override
                    public List<GroupListBean.Item> convert(GroupListBean listBean) {
                        return listBean.getList();
                    }
                },
                new NotifyTT<BaseViewHolder, GroupListBean.Item>() {
                    @Override
                    public void notifyTT(BaseViewHolder holder, GroupListBean.Item item) {

                        holder.findTextView(R.id.tv_title)
                                .setText(item.getGoodsName());

                        holder.findTextView(R.id.tv_goods_price)
                                .setText(getString(R.string.common_money_rmb, item.getRetailPrice()));
                        // The two spans below need the formatted text to hold a "¥" followed later
                        // by a ".". For a text ending in "¥12.50", the characters "12" are drawn
                        // at 1.6 times size and ".50" at 1.25 times size.
                        String desc = getString(R.string.group_item_desc, item.getAmount());
                        SpannableString ss = new SpannableString(desc);
                        ss.setSpan(new RelativeSizeSpan(1.6f),
                                desc.indexOf("¥") + 1, desc.indexOf("."),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        // EXCLUSIVE_INCLUSIVE would extend this span over any text appended at the
                        // end. Here the string is fixed once built, so the span simply runs from
                        // the dot to the last character.
                        ss.setSpan(new RelativeSizeSpan(1.25f),
                                desc.indexOf("."), desc.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        );
                        holder.findTextView(R.id.tv_goods_desc)
                                .setText(ss);
                        ImageView ivLogo = holder.findImageView(R.id.iv_logo);
                        // Glide is bound to the activity, so the load follows the activity
                        // lifecycle. The placeholder stays in the ImageView until the picture
                        // arrives.
                        Glide.with(GroupListActivity.this)
                                .load(item.getPicUrl())
                                .apply(RequestOptions.placeholderOf(R.drawable.holder_goods_pic))
                                .into(ivLogo);
                    }
                },
                R.layout.item_group_buy
        ).configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
            @Override
            public void notifyT(BaseRecyclerAdapter adapter) {
                //点击某个项目时
                adapter.setOnItemClickListener(new OnItemClickListener<GroupListBean.Item>() {
                    @Override
                    public void onItemClick(GroupListBean.Item item, @Nullable String extra) {
                        // The goods id is converted with Long.valueOf before it is handed to the
                        // detail screen.
                        Skip.startGoodsDetail(GroupListActivity.this, Long.valueOf(item.getGoodsId()));
                    }
                });
            }
        });

    }

}
