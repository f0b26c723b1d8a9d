/*
 * Shows a refreshable list of share-earn goods, each with price, earnings and a share button. It
 * also puts a toolbar share icon on the screen. RefreshUtils.createRefresh is given four pieces: a
 * function from page number to request, an extractor from response to item list, a row binder, and
 * the row layout. configureAdapter then attaches row taps that open goods detail. The toolbar icon
 * and every row's share button use one NewShareDialog, created on first use. Each caller sets the
 * dialog's content just before calling show, because it is reused.
 */
package com.evnerel.saifurong.feature.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ShareEarnBean;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import io.reactivex.Observable;

import java.util.List;

public class ShareMoneyActivity extends AppBaseActivity {

    /**
     * Created lazily by whichever share action runs first. hideCopyLink is applied only at
     * creation, and all other content is set again before each show.
     */
    private NewShareDialog shareDialog;

    /**
     * A placeholder is shown while each row's goods picture loads.
     */
    private RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.holder_goods_pic);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_money;
    }

    @Override
    protected void initViews(View bindView) {
        ToolbarBuilder.with(this)
                .setItems(new TextItem(R.string.activity_share_money),
                        ToolbarBuilder.spacer(),
                        new ImgItem(R.drawable.ic_common_share_black, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Either share path may run first, so both create the dialog if it
                                // is still null.
                                if (shareDialog == null) {
                                    shareDialog = new NewShareDialog(ShareMoneyActivity.this);
                                    shareDialog.hideCopyLink();
                                }
                                shareDialog.setLogoResId(R.drawable.bg_share_shareearn);
                                shareDialog.setShareContent("爱分享，更赚钱，分享越多赚越多，变美省钱两不误！",
                                        "", "", "");
                                // The same CoreData.getId() value that row shares send as userId
                                // is passed here as the first mini-program parameter.
                                shareDialog.setMiniProgramParams(String.valueOf(CoreData.getId()), "pages/index/shareEarn", "/pages/index/shareEarn");
                                shareDialog.show();
                            }
                        })
                )
                .build();

        // The page number passed to the first converter comes from RefreshUtils. Each response is
        // turned into rows by the second converter and bound by the third into
        // item_activity_share_money.
        RefreshUtils.createRefresh(this, findViewById(R.id.refresh_share_money),
                findViewById(R.id.rv_activity_share_money),
                new IConvert<Integer, Observable<ShareEarnBean>>() {
                    @Override
                    public Observable<ShareEarnBean> convert(Integer data) {
                        return fetchShareEarn(data);
                    }

                    private Observable<ShareEarnBean> fetchShareEarn(Integer page) {
                        // Returns the request for the given page. The second argument is always
                        // false here.
                        return DataManager.getInstance().getShareEarn(page, false);
                    }
                },
                new IConvert<ShareEarnBean, List<ShareEarnBean.Item>>() {
                    @Override
                    public List<ShareEarnBean.Item> convert(ShareEarnBean data) {
                        return toItems(data);
                    }

                    private List<ShareEarnBean.Item> toItems(ShareEarnBean data) {
                        // The response's list supplies the rows for that page.
                        return data.getList();
                    }
                },
                new NotifyTT<BaseViewHolder, ShareEarnBean.Item>() {
                    @Override
                    public void notifyTT(BaseViewHolder viewHolder, ShareEarnBean.Item item) {
                        bindItem(viewHolder, item);
                    }

                    private void bindItem(BaseViewHolder holder, ShareEarnBean.Item item) {
                        holder.findTextView(R.id.tv_title).setText(item.getName());
                        // The retail price is shown raw with String.valueOf, while the earnings
                        // amount is formatted through the common_price_without_sign string
                        // resource.
                        holder.findTextView(R.id.tv_goods_price).setText(String.valueOf(item.getRetailPrice()));
                        holder.findTextView(R.id.tv_money_earn).setText(getString(R.string.common_price_without_sign,
                                item.getMaxAmount()));
                        ImageView imageView = holder.findImageView(R.id.iv_share_money);
                        Glide.with(imageView).load(item.getPicUrl())
                                .apply(glideOptions)
                                .into(imageView);
                        View view = holder.findView(R.id.tv_submit);
                        // The item is stored as the button's tag so that the one shared listener
                        // can tell which row was tapped. Binding the row again overwrites the tag.
                        view.setTag(item);
                        // This uses the field assigned when the activity is constructed.
                        view.setOnClickListener(shareClickListener);
                    }
                },
                R.layout.item_activity_share_money)
                .configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
                    @Override
                    public void notifyT(BaseRecyclerAdapter rda) {
                        configureAdapter(rda);
                    }

                    private void configureAdapter(BaseRecyclerAdapter adapter) {
                        adapter.setOnItemClickListener(new OnItemClickListener<ShareEarnBean.Item>() {
                            @Override
                            public void onItemClick(ShareEarnBean.Item data, @Nullable String click) {
                                openGoods(data, click);
                            }

                            public void openGoods(ShareEarnBean.Item data, @Nullable String click) {
                                // The item id is widened to long for the detail call.
                                Skip.startGoodsDetail((Context) ShareMoneyActivity.this, (long) data.getId());
                            }
                        });
                        adapter.setEmptyLayout(0);
                    }
                });

    }

    /**
     * One listener serves every row's share button and reads the item from the tag set in
     * bindItem.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (shareDialog == null) {
                shareDialog = new NewShareDialog(ShareMoneyActivity.this);
                shareDialog.hideCopyLink();
            }
            // The cast relies on bindItem having stored a ShareEarnBean.Item as the tag.
            ShareEarnBean.Item item = (ShareEarnBean.Item) view.getTag();
            shareDialog.setShareContent(item.getName(), item.getBrief(),
                    Config.shareUrl + item.getId(), item.getPicUrl());
            shareDialog.setPrices(item.getRetailPrice(), item.getCounterPrice());
            // The mini-program path carries both ids. For goods 42 and user 7 it reads
            // /pages/goods/goodsDetail?goodsId=42&userId=7.
            shareDialog.setMiniProgramParams(String.valueOf(item.getId()), "pages/index/shareEarn",
                    "/pages/goods/goodsDetail?goodsId=" + item.getId()
                            + "&userId=" + CoreData.getId());
            shareDialog.show();
        }
    };
}
