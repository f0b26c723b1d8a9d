/*
 * Shows a paged list of the user's fans with avatar, name, time and red-packet amount, plus a
 * claim button for unclaimed packets. initViews gives RefreshUtils.createRefresh three callbacks.
 * The first turns a page number into a getFans request. The second takes the item list out of each
 * response and also writes the fan count and total into the header. The third binds one row. The
 * SimpleRefresh it returns is kept so that a successful claim can reload the list.
 */
package com.evnerel.saifurong.feature.mine.fans;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.MineFansBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的粉丝
 */
public class MyFansActivity extends AppBaseActivity {

    /**
     * Shared by every row's Glide request: a gray circle shape shows while the avatar loads, and
     * the image gets 4dp corners converted to pixels for the current screen.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.shape_cir_graye6)
            .transform(new RoundedCorners(ScreenUtils.dpToPx(4)));
    /**
     * A field rather than a local because the claim callback inside a row needs it after initViews
     * has returned.
     */
    private RefreshUtils.SimpleRefresh refreshHelper;
    private TextView titleView;

    @Override
    protected void initViews(View root) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.mine_my_fans)
                .build();
        // Header title, rewritten from each fetched response; the row binder declares its own
        // local of the same name.
        titleView = findViewById(R.id.tv_title);
        SmartRefreshLayout refreshView = findViewById(R.id.refresh_my_fans);
        RecyclerView recyclerView = findViewById(R.id.rv_my_fans);
        refreshHelper = RefreshUtils.createRefresh(this, refreshView, recyclerView, new IConvert<Integer, Observable<MineFansBean>>() {
            @Override
            public Observable<MineFansBean> convert(Integer input) {
                // The Integer received is passed unchanged as the page argument of getFans.
                return fetchFans(input);
            }

            Observable<MineFansBean> fetchFans(Integer page) {
                return DataManager.getInstance().getFans(page);
            }
        }, new IConvert<MineFansBean, List<MineFansBean.FansItemBean>>() {
                    @Override
                    public List<MineFansBean.FansItemBean> convert(MineFansBean input) {
                        return toItems(input);
                    }

                    List<MineFansBean.FansItemBean> toItems(MineFansBean input) {
                        // Side effect on every converted response: the header is rewritten from
                        // that response's count and total amount, so it reflects the most recently
                        // loaded page.
                        titleView.setText(getString(R.string.mine_my_fans_title
                                , input.getCount()
                                , input.getTotalAmount()));
                        // Only the list inside pageData becomes rows; the other response fields
                        // feed the header above.
                        return input.getPageData().getList();
                    }
                }, new NotifyTT<BaseViewHolder, MineFansBean.FansItemBean>() {

                    @Override
                    public void notifyTT(BaseViewHolder holder, final MineFansBean.FansItemBean data) {
                        bindItem(holder, data);
                    }

                    void bindItem(BaseViewHolder holder, final MineFansBean.FansItemBean data) {
                        // This local shadows the activity's titleView field, so it sets the row
                        // title, not the header.
                        final TextView titleView = holder.findTextView(R.id.tv_title);
                        titleView.setText(data.getUserName());
                        ImageView logoView = holder.findImageView(R.id.iv_logo);
                        Glide.with(MyFansActivity.this)
                                .load(data.getHeadPortrait())
                                .apply(imageOptions)
                                .into(logoView);

                        TextView timeView = holder.findTextView(R.id.tv_time);
                        timeView.setText(data.getCreateTime());

                        TextView contentView = holder.findTextView(R.id.tv_content);
                        contentView.setText(getString(R.string.mine_account_add, data.getRedPacket()));

                        TextView submitView = holder.findTextView(R.id.tv_submit);
                        // Status 0 is the only case that shows the claim button; any other value
                        // hides it.
                        if (data.getPacketStatus() == 0) {
                            // Visibility is set in both branches because RecyclerView reuses row
                            // views, which would otherwise keep the previous item's state.
                            submitView.setVisibility(View.VISIBLE);
                            submitView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The fan's userId selects which packet to claim; data is
                                    // final so this listener can capture it.
                                    DataManager.getInstance()
                                            .applyById(data.getUserId())
                                            .subscribe(new RemoteDataObserver<BaseBean>(MyFansActivity.this) {
                                                @Override
                                                public void onNext(BaseBean baseBean) {
                                                    handleResult(baseBean);
                                                }

                                                void handleResult(BaseBean baseBean) {
                                                    SingleToast.showToast("领取成功!");
                                                    // Reloads the list after a successful claim so the
                                                    // row is bound again from fresh server data.
                                                    refreshHelper.onRefresh(null);
                                                }
                                            });
                                }
                            });
                        } else {
                            submitView.setVisibility(View.GONE);
                        }
                    }
                }
                , R.layout.item_my_fans);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfans;
    }


}
