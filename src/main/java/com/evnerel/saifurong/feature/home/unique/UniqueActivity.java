/*
 * Lists daily special-price deals page by page, with pull-to-refresh, a header banner and a
 * back-to-top button. It reuses the recommend screen's layout file. RefreshUtils.createRefresh
 * turns each page number into a getUniqueListByPage request and takes the UniqueBean list from
 * each UniqueList. Each bean is bound into an item_unique row. configureAdapter then makes this
 * activity the item click listener and adds the header image. Tapping a deal opens the goods
 * detail screen for the bean's goods id.
 */
package com.evnerel.saifurong.feature.home.unique;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.evnerel.saifurong.data.entity.UniqueBean;
import com.evnerel.saifurong.data.entity.UniqueList;
import com.evnerel.saifurong.feature.home.adapter.HomeAdapter;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

public class UniqueActivity extends AppBaseActivity implements OnItemClickListener {

    private RecyclerView recyclerView;

    private ImageView toTopButton;

    @Override
    protected void initViews(View v) {
        ToolbarBuilder.with(this).setTitle("今日特价").build();
        // These ids come from activity_recommend, the layout shared with the recommend screen, so
        // they must stay present there.
        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visibility follows the total scroll offset: 199 px hides the button and 200 px
                // shows it.
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset >= 200)
                    toTopButton.setVisibility(View.VISIBLE);
                else
                    toTopButton.setVisibility(View.GONE);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Assigned after the scroll listener is registered; this still works because the listener
        // reads toTopButton each time it runs, not when it is added.
        toTopButton = (ImageView) findViewById(R.id.iv_hot_to_top);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        RefreshUtils.createRefresh(this,
                (SmartRefreshLayout) findViewById(R.id.refresh_recommend),
                recyclerView,
                new IConvert<Integer, Observable<UniqueList>>() {
                    @Override
                    public Observable<UniqueList> convert(Integer page) {
                        // Only the page number is passed; page size and ordering are decided
                        // inside getUniqueListByPage.
                        return DataManager.getInstance()
                                .getUniqueListByPage(page);
                    }
                },
                new IConvert<UniqueList, List<UniqueBean>>() {
                    @Override
                    public List<UniqueBean> convert(UniqueList list) {
                        return list.getList();
                    }
                },
                new NotifyTT<BaseViewHolder, UniqueBean>() {
                    @Override
                    public void notifyTT(BaseViewHolder helper, UniqueBean bean) {
                        bindBean(helper, bean);
                    }

                    /**
                     * 绑定数据到view
                     * @param helper
                     * @param bean
                     */
                    public void bindBean(BaseViewHolder helper, UniqueBean bean) {
//                      设置logo图
                        Glide.with(UniqueActivity.this)
                                .load(bean.getPicUrl())
                                .apply(HomeAdapter.roundedRequestOptions)
                                .into(helper.findImageView(R.id.iv_logo));

//                      设置文本数据
                        helper.findTextView(R.id.tv_name).setText(bean.getGoodsName());
                        // The bean's amount fills the main price field, formatted with
                        // common_money_rmb.
                        helper.findTextView(R.id.tv_goods_price)
                                .setText(String.format(UniqueActivity.this.getString(R.string.common_money_rmb), bean.getAmount()));
                        // The description shows retail price minus amount. A retail price of 99.00
                        // with an amount of 79.00 fills unique_desc with 20.00.
                        helper.findTextView(R.id.tv_goods_desc)
                                .setText(String.format(UniqueActivity.this.getString(R.string.unique_desc),
                                        bean.getRetailPrice().subtract(bean.getAmount())));

                    }
                }, R.layout.item_unique)
                .configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
                    @Override
                    public void notifyT(BaseRecyclerAdapter adapter) {
                        setupAdapter(adapter);
                    }

                    /**
                     * 初始化adpater
                     * @param adapter
                     */
                    public void setupAdapter(BaseRecyclerAdapter adapter) {
                        // Item clicks come back to onItemClick in this activity; the header image
                        // is added to the same adapter below.
                        adapter.setOnItemClickListener(UniqueActivity.this);

                        ImageView topImage = new ImageView(UniqueActivity.this);
                        topImage.setImageResource(R.drawable.bg_unique_top);
                        topImage.setAdjustViewBounds(true);
                        topImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adapter.setHeaderView(topImage);
                    }
                });

    }

    /**
     * item界面点击事件
     * @param data
     * @param tag
     */
    @Override
    public void onItemClick(Object data, @Nullable String tag) {
        // The cast expects every clicked item to be a UniqueBean; the tag is passed along but
        // onBeanClick does not use it.
        onBeanClick((UniqueBean) data, tag);
    }

    public void onBeanClick(UniqueBean bean, @Nullable String tag) {
        //跳转商品详情界面
        Skip.startGoodsDetail(this, bean.getGoodsId());
    }

    @Override
    protected int getLayoutId() {
        // Shares the recommend layout, so the view ids looked up in initViews must exist in
        // activity_recommend.
        return R.layout.activity_recommend;
    }
}
