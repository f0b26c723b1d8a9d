/*
 * Shows a paged, pull-to-refresh list of recommended goods, newest first, with a header banner and
 * a button that scrolls back to the top. RefreshUtils.createRefresh gets four pieces: a function
 * turning a page number into a DataManager request, one pulling the goods list out of each
 * response, a binder that fills one item_recommend row, and the row layout. configureAdapter then
 * attaches the item click listener and the header image to the adapter. Tapping a row opens the
 * goods detail screen for that item's id.
 */
package com.evnerel.saifurong.feature.home.recommend;

import android.graphics.Paint;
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
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.RecommendGoods;
import com.evnerel.saifurong.feature.home.adapter.HomeAdapter;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 推荐商品列表页面
 */
public class RecommendActivity extends AppBaseActivity implements OnItemClickListener {

    private SmartRefreshLayout refreshLayout;

    /**
     * Visible only while the list is scrolled at least 200 px from the top; tapping it
     * smooth-scrolls to the first position.
     */
    private ImageView toTopButton;

    private RecyclerView recyclerView;

    @Override
    protected void initViews(View v) {
        ToolbarBuilder.with(this).setTitle(R.string.home_recommend, true).build();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_recommend);
        toTopButton = (ImageView) findViewById(R.id.iv_hot_to_top);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // computeVerticalScrollOffset is the total distance scrolled, not this step's dy,
                // so visibility follows position in either direction. At offset 150 the button is
                // gone, and at 250 it is visible.
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset >= 200)
                    toTopButton.setVisibility(View.VISIBLE);
                else
                    toTopButton.setVisibility(View.GONE);
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        RefreshUtils.createRefresh(this,
                refreshLayout,
                recyclerView,
                new IConvert<Integer, Observable<RecommendGoods>>() {
                    @Override
                    public Observable<RecommendGoods> convert(Integer page) {
                        // Every page uses the same fixed arguments: "add_time" as sort field,
                        // "desc" as order and no category (null); only the page number varies.
                        return DataManager.getInstance()
                                .getRecommendGoods(page, 1, "add_time", "desc", null);
                    }
                },
                new IConvert<RecommendGoods, List<Goods>>() {
                    @Override
                    public List<Goods> convert(RecommendGoods recommendGoods) {
                        return recommendGoods.getGoods();
                    }
                },
                new NotifyTT<BaseViewHolder, Goods>() {
                    @Override
                    public void notifyTT(BaseViewHolder helper, Goods goods) {
                        bindGoods(helper, goods);
                    }

                    // Runs for every row; the image loads through Glide with the shared rounded
                    // options, and both prices use the common_money_rmb format.
                    public void bindGoods(BaseViewHolder helper, Goods goods) {
//                      加载图片
                        Glide.with(RecommendActivity.this)
                                .load(goods.getPicUrl())
                                .apply(HomeAdapter.roundedRequestOptions)
                                .into(helper.findImageView(R.id.iv_hot_goods_pic));

//                      设置文本
                        helper.findTextView(R.id.tv_hot_goods_name).setText(goods.getName());
                        helper.findTextView(R.id.tv_hot_goods_brief).setText(goods.getBrief());
                        helper.findTextView(R.id.tv_hot_goods_price)
                                .setText(String.format(
                                        RecommendActivity.this.getString(R.string.common_money_rmb),
                                        goods.getRetailPrice()));
                        // Draws the counter price crossed out; setFlags assigns the paint's whole
                        // flag set rather than adding one flag.
                        helper.findTextView(R.id.tv_hot_goods_counter_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                        helper.findTextView(R.id.tv_hot_goods_counter_price)
                                .setText(String.format(
                                        RecommendActivity.this.getString(R.string.common_money_rmb),
                                        goods.getCounterPrice()));
                        // common_goods_sales is filled with the sales count first and the unit
                        // second.
                        helper.findTextView(R.id.tv_hot_goods_sales)
                                .setText(String.format(
                                        RecommendActivity.this.getString(R.string.common_goods_sales),
                                        goods.getSales(), goods.getUnit()));
                    }
                },
                R.layout.item_recommend)
                .configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
                    @Override
                    public void notifyT(BaseRecyclerAdapter adapter) {
                        setupAdapter(adapter);
                    }

                    // The header is a full-width image whose height follows its aspect ratio,
                    // because adjustViewBounds is on and the height is WRAP_CONTENT.
                    public void setupAdapter(BaseRecyclerAdapter adapter) {
                        adapter.setOnItemClickListener(RecommendActivity.this);

                        ImageView topImage = new ImageView(RecommendActivity.this);
                        topImage.setImageResource(R.drawable.bg_reommend_top);
                        topImage.setAdjustViewBounds(true);
                        topImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adapter.setHeaderView(topImage);
                    }
                });
    }

    @Override
    public void onItemClick(Object data, @Nullable String tag) {
        // Every item reaching this listener must be a Goods; any other type throws
        // ClassCastException on this cast.
        onGoodsClick((Goods) data, tag);
    }

    /**
     * The tag is ignored; only the goods id goes to the detail screen.
     */
    public void onGoodsClick(Goods goods, @Nullable String s) {
        Skip.startGoodsDetail(this, goods.getId());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }
}
