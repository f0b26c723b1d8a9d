/*
 * Shows one product's detail page and hands user actions to a GoodsDetailContract.Presenter, which
 * fills the page back through the View methods here: gallery, prices, comments, coupons, group
 * list and spec picker. Each onResume resets firstPriceLoad and asks the presenter for the cart
 * count and the goods detail. showGoodsDetailState turns clicks on 500 ms later, and until then
 * onClick drops every tap except back. showButtonState chooses between the normal price block and
 * an inflated activity block, and showPrice and showSales write to whichever one is visible.
 * Actions that need a logged-in user start login with a Skip type, and setIntent replays the
 * action named by that type in a new intent.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.ConfigProvider;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.DetailAttrPagerAdapter;
import com.evnerel.saifurong.adapter.GoodsDetailCommentAdapter;
import com.evnerel.saifurong.adapter.GoodsGalleryAdapter;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.GoodsAttribute;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.data.entity.GroupCountList;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.entity.VideoBean;
import com.evnerel.saifurong.utils.ChannelUtils;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.TimeUtils;
import com.evnerel.saifurong.utils.qiyu.QiyuUtil;
import com.evnerel.saifurong.view.RecyclerPagerHelper;
import com.evnerel.saifurong.view.decoration.GoodsCommentItemDecoration;
import com.evnerel.saifurong.widget.GoodsServiceSheetDialog;
import com.evnerel.saifurong.widget.SpecPickSheetDialog;
import com.evnerel.saifurong.widget.share.NewShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/push/GoodDetail")
public class GoodsDetailActivity extends AppBaseActivity implements
        View.OnClickListener, OnItemClickListener, GoodsDetailContract.View {

    /**
     * Gate for onClick. It becomes true 500 ms after showGoodsDetailState, and nothing in this
     * class sets it back to false.
     */
    private boolean clickEnabled = false;

    /**
     * ARouter injection in getLayoutId fills this field, then initViews overwrites it from the
     * same extra with a default of 0. It is used for loading the detail, for collecting and for
     * the comment list.
     */
    @Autowired
    public long goodsId;
    /**
     * The "type" extra. It is passed to the presenter's constructor and is the order type in
     * showFastCartResult for purchases that are not instant buys.
     */
    private int goodsType;

    //上面的标题
    private TextView titleGoodsView;
    private TextView titleCommentView;
    private TextView titleDetailView;
    private ImageView backButton;
    private ImageView shareIcon;
    private NestedScrollView scrollView;
    private LinearLayout seeAllCommentLayout;
    private LinearLayout detailAreaLayout;
    private View couponLayout;
    private TextView galleryIndicator;
    private TextView originPriceView;
    private TextView groupPriceView;

    //轮播
    private RecyclerView galleryView;
    private GoodsGalleryAdapter galleryAdapter;
    /**
     * Set once showGoodsDetailState puts a VideoBean first in the gallery. It shifts the numbering
     * of the page indicator.
     */
    private boolean hasVideo = false;

    //商品简要信息
    private TextView goodsDescView;
    private TextView subTitleView;
    private ImageView globalTagView;
    private TextView pickedSpecView;
    private SpecPickSheetDialog specPickDialog;
    /**
     * The product the spec picker opens with preselected. It is seeded from the presenter's
     * lowestActivityGoods and then replaced by each product picked in the dialog.
     */
    private Product pickedProduct;
    private NewShareDialog shareDialog;

    // 秒杀大促等活动价格与小图标
    private FrameLayout activityContainer;
    private TextView activityPriceView;
    private TextView activityIntegerPriceView;
    private TextView activityDecimalPriceView;
    private TextView activityCounterPriceView;
    private TextView activitySalesView;
    private TextView seckillHourView;
    private TextView seckillMinuteView;
    private TextView seckillSecondView;
    private TextView onePriceView;//商品口号

    //常规类型价格
    private LinearLayout normalInfoLayout;
    private TextView integerPriceView;
    private TextView decimalPriceView;
    private TextView counterPriceView;
    private TextView salesView;

    //用户评价列表
    private TextView commentCountView;
    private GoodsDetailCommentAdapter commentAdapter;

    private ViewPager attrPager;
    private DetailAttrPagerAdapter attrAdapter;
    private TextView picTextTabView;
    private TextView attrTabView;
    private TextView cartCountView;

    private ImageView collectIcon;
    private ImageView toTopButton;

    private GoodsDetailContract.Presenter presenter;
    private int redColor;
    private BottomSheetDialog couponDialog;
    /**
     * The last non-zero type given to showButtonState. Types 3 and 4 make activitySalesView a
     * discount label and have countdown views.
     */
    private int activityType;
    /**
     * Group choice forwarded to startGenerateOrder. The ll_group_single, buy-now and
     * ll_group_double taps reset it to 0, and showPurchaseLimit sets it.
     */
    private int groupCountType;
    /**
     * True from each onResume until showPrice runs with groupPriceView visible. That first call
     * shows the baseline group and origin prices instead of the picked price.
     */
    private boolean firstPriceLoad;
    /**
     * Whether the current choice is a group purchase. showPrice uses it to pick the label a later
     * price goes to: groupPriceView or originPriceView.
     */
    private boolean groupBuy;
    /**
     * The latest shown price and counter price. Each share tap hands them to the share dialog.
     */
    private BigDecimal price;
    private BigDecimal counterPrice;
    /**
     * Wall-clock milliseconds at the last onResume. onPause uses it to report the viewing time.
     */
    private long lastResumeTime;

    @Override
    public void onItemClick(Object o, @Nullable String s) {
        showCommentDetail((Comment) o, s);
    }

    @Override
    protected int getLayoutId() {
        // ARouter injection happens here, before the layout id is returned. initViews reads the
        // same goodsId extra again afterwards.
        ARouter.getInstance().inject(this);
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViews(View root) {
        // Reads goodsId again with a default of 0, so a missing extra leaves 0 whatever injection
        // set.
        goodsId = getIntent().getLongExtra("goodsId", 0);
        goodsType = getIntent().getIntExtra("type", 0);
        presenter = new GoodsDetailPresenter(this, goodsType);
        //上面的标题
        titleGoodsView = (TextView) findViewById(R.id.tv_goods_detail_title_goods);
        titleCommentView = (TextView) findViewById(R.id.tv_goods_detail_title_comment);
        titleDetailView = (TextView) findViewById(R.id.tv_goods_detail_title_detail);

        //头部图片相关
        galleryView = (RecyclerView) findViewById(R.id.rv_goods_detail_gallery);
        galleryIndicator = (TextView) findViewById(R.id.tv_goods_detail_gallery_indicator);

        //价格相关
        integerPriceView = (TextView) findViewById(R.id.tv_goods_detail_integer_price);
        decimalPriceView = (TextView) findViewById(R.id.tv_goods_detail_decimal_price);
        counterPriceView = (TextView) findViewById(R.id.tv_goods_detail_counter_price);
        salesView = (TextView) findViewById(R.id.tv_goods_detail_sales);
        goodsDescView = (TextView) findViewById(R.id.tv_goods_detail_desc);
        subTitleView = (TextView) findViewById(R.id.tv_goods_detail_sub_title);
        pickedSpecView = (TextView) findViewById(R.id.tv_goods_detail_picked_spec);

        //用户评论
        commentCountView = (TextView) findViewById(R.id.tv_goods_detail_comment_count);
        RecyclerView commentList = (RecyclerView) findViewById(R.id.rv_goods_detail_comment_list);

        //商品图文
        picTextTabView = (TextView) findViewById(R.id.tv_goods_detail_pic_text);
        attrTabView = (TextView) findViewById(R.id.tv_goods_detail_attr);
        attrPager = (ViewPager) findViewById(R.id.vp_goods_detail_detail_attr);
        cartCountView = (TextView) findViewById(R.id.tv_goods_detail_cart_count);

        collectIcon = (ImageView) findViewById(R.id.iv_goods_detail_collect);
        toTopButton = (ImageView) findViewById(R.id.iv_goods_detail_to_top);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_goods_detail);
        // Draws the counter price with a strike-through line.
        counterPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        seeAllCommentLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_see_all_comment);
        detailAreaLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_detail_area);
        globalTagView = (ImageView) findViewById(R.id.iv_goods_detail_global_tag);
        backButton = (ImageView) findViewById(R.id.iv_goods_detail_back);
        shareIcon = (ImageView) findViewById(R.id.iv_goods_detail_share);
        activityContainer = (FrameLayout) findViewById(R.id.fl_container);
        normalInfoLayout = (LinearLayout) findViewById(R.id.ll_goods_detail_normal_info);
        couponLayout = findViewById(R.id.layout_coupon);
        findViewById(R.id.tv_coupon_receive).setOnClickListener(this);
        originPriceView = (TextView) findViewById(R.id.tv_goods_origin_price);
        groupPriceView = (TextView) findViewById(R.id.tv_goods_group_price);
        onePriceView = (TextView) findViewById(R.id.tv_goods_oneprice);

        // The channel flag decides whether tv_4 shows. Both branches set the visibility, so the
        // layout's own value never survives.
        if (ChannelUtils.hideCreditEntries) {
            findViewById(R.id.tv_4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_4).setVisibility(View.VISIBLE);
        }

        // Comments scroll sideways in a single row, and taps come back through onItemClick.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        commentList.setLayoutManager(layoutManager);
        commentList.addItemDecoration(new GoodsCommentItemDecoration());
        commentAdapter = new GoodsDetailCommentAdapter(this, new ArrayList<>());
        commentAdapter.setOnItemClickListener(this);
        commentList.setAdapter(commentAdapter);

        // The gallery starts empty and showGoodsDetailState fills it. initListeners attaches
        // paging to galleryView and reads galleryAdapter, so it must run after both exist.
        galleryAdapter = new GoodsGalleryAdapter(this, new ArrayList<>());
        galleryView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        galleryView.setAdapter(galleryAdapter);

        attrAdapter = new DetailAttrPagerAdapter(this);
        attrPager.setAdapter(attrAdapter);
        redColor = getResources().getColor(R.color.red_FF);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that the next showPrice with a visible group price shows the baseline prices
        // again.
        firstPriceLoad = true;
        if (galleryAdapter != null) {
            galleryAdapter.resume();
        }
        // The cart count and goods detail are reloaded on every resume, not only the first, so
        // changes made on other screens show when the user comes back.
        presenter.loadCartCount();
        presenter.loadGoodsDetail(goodsId);
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (galleryAdapter != null) {
            galleryAdapter.pause();
        }

        // Milliseconds since onResume, cast to int. An event is sent only for at least 3 ms, with
        // goods info loaded and analytics enabled. Example: resumed at 10,000 and paused at 15,500
        // gives diff 5,500, which is reported as the event value along with the goods name.
        int diff = (int) (System.currentTimeMillis() - lastResumeTime);
        if (diff >= 3 && presenter.getGoodsInfo() != null && ConfigProvider.isAnalyticsEnabled()) {
            Map<String, String> map = new ArrayMap<>();
            map.put("GoodsName", presenter.getGoodsInfo().getName());
            MobclickAgent.onEventValue(this, "GoodsWatch", map, diff);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryAdapter != null) {
            galleryAdapter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The gallery adapter gets the back press first. The activity handles it only when there
        // is no adapter or the adapter returns false.
        if (galleryAdapter == null || !galleryAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replays the action that sent the user to login: onClick and the submit methods pass
        // these Skip types to startLoginAndReturn. With no type the default is -100, and nothing
        // runs. The performClick calls go through onClick, so they are dropped while clickEnabled
        // is still false.
        if (newIntent != null) {
            int type = newIntent.getIntExtra(Skip.TYPE, -100);
            if (type == Skip.TYPE_CART) {
                findViewById(R.id.fl_goods_detail_cart).performClick();
            } else if (type == Skip.TYPE_1) {
                findViewById(R.id.ll_goods_detail_user_service).performClick();
            } else if (type == Skip.TYPE_2) {
                findViewById(R.id.ll_goods_detail_collect).performClick();
            } else if (type == Skip.TYPE_3) {
                submitCartFromSpec();
            } else if (type == Skip.TYPE_4) {
                submitOrderFromSpec(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back works before the data loads. Every other id is ignored until clickEnabled is true.
        if (!clickEnabled && v.getId() != R.id.iv_goods_detail_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_goods_detail_back:
                onBackPressed();
                break;

            case R.id.fl_goods_detail_cart:
                Skip.openCart(this);
                break;
            case R.id.iv_goods_detail_share:
                GoodsInfo info = presenter.getGoodsInfo();
                if (info == null) {
                    return;
                }
                // The dialog is built once, from the first goods info and its share link. Later
                // taps refresh only the prices.
                if (shareDialog == null) {
                    shareDialog = new NewShareDialog(this);
                    shareDialog.setShareContent(info.getName(), info.getBrief(),
                            Config.shareUrl + info.getId(),
                            info.getPicUrl());
                    // A userId of 0 counts as no user. Example: goods 123 and user 45 give
                    // "123_45" and the path "/pages/goods/goodsDetail?goodsId=123&userId=45". With
                    // user 0 they give "123" and a path without userId.
                    int userId = CoreData.getId();
                    shareDialog.setMiniProgramParams(
                            info.getId() + ((userId != 0) ? ("_" + userId) : ""),
                            "pages/goods/goodsDetail",
                            "/pages/goods/goodsDetail?goodsId=" + info.getId() + ((userId != 0) ? ("&userId=" + userId) : "")
                    );
                }
                shareDialog.setPrices(price, counterPrice);
                shareDialog.show();
                break;
            case R.id.iv_goods_detail_to_top:
                scrollView.scrollTo(0, 0);
                break;
            case R.id.ll_goods_detail_see_all_comment:
                Skip.startCommentList(this, goodsId);
                break;
            case R.id.ll_goods_detail_show_service:
                new GoodsServiceSheetDialog(this).show();
                break;
            case R.id.ll_goods_detail_user_service:
                // Without user info the user goes to login with TYPE_1, and setIntent turns that
                // back into this click.
                if (CoreData.getUserInfo() == null) {
                    Skip.startLoginAndReturn(this, Skip.TYPE_1);
                } else {
                    QiyuUtil.openCustomerService(this);
                }
                break;
            case R.id.ll_goods_detail_collect:
                // TYPE_2 makes setIntent repeat this collect tap after login.
                if (CoreData.getUserInfo() == null) {
                    Skip.startLoginAndReturn(this, Skip.TYPE_2);
                } else {
                    presenter.toggleCollect(goodsId);
                }
                break;
            // showCoupons builds couponDialog in the same call that makes couponLayout, which
            // holds this button, visible.
            case R.id.tv_coupon_receive:
                couponDialog.show();
                break;
            case R.id.tv_goods_detail_title_goods:
                // Title taps act only after the page has scrolled more than 30 px. The 40 dp
                // offset keeps the target section below the title bar.
                if (scrollView.getScrollY() > 30) {
                    scrollView.scrollTo(0, 0);
                }
                break;
            case R.id.tv_goods_detail_title_comment:
                if (scrollView.getScrollY() > 30) {
                    ViewGroup parent = (ViewGroup) seeAllCommentLayout.getParent();
                    int top = parent.getTop() - ScreenUtils.dpToPx(40);
                    scrollView.scrollTo(0, top);
                }
                break;
            case R.id.tv_goods_detail_title_detail:
                if (scrollView.getScrollY() > 30) {
                    int top = detailAreaLayout.getTop() - ScreenUtils.dpToPx(40);
                    scrollView.scrollTo(0, top);
                }
                break;
            // Single purchase and buy-now clear the group state and ask for mode 1.
            // showGoodsDetail maps 0 to the picker's add-cart mode, 1 to buy-now and any other
            // value to group-buy.
            case R.id.ll_group_single:
            case R.id.tv_goods_detail_buy_now:
                groupBuy = false;
                groupCountType = 0;
                presenter.refreshDetail(1);
                break;
            // Tab taps restyle both labels and switch attrPager. The pager's page listener also
            // performs these clicks. ViewPager fires onPageSelected only when the page changes, so
            // setCurrentItem on the page already shown does not start a loop.
            case R.id.tv_goods_detail_pic_text:
                picTextTabView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, getDrawable(R.drawable.indicator_common_pager));
                picTextTabView.setTypeface(null, Typeface.BOLD);
                attrTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                attrTabView.setTypeface(null, Typeface.NORMAL);
                attrPager.setCurrentItem(0);
                break;
            case R.id.tv_goods_detail_attr:
                picTextTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                picTextTabView.setTypeface(null, Typeface.NORMAL);
                attrTabView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, getDrawable(R.drawable.indicator_common_pager));
                attrTabView.setTypeface(null, Typeface.BOLD);
                attrPager.setCurrentItem(1);
                break;
            // Group purchase from the bottom bar: groupBuy becomes true and groupCountType 0, then
            // mode 2 is requested.
            case R.id.ll_group_double:
                groupBuy = true;
                groupCountType = 0;
                presenter.refreshDetail(2);
                break;
            // Add to cart keeps the earlier groupCountType and asks for mode 0.
            case R.id.tv_goods_detail_add_cart:
                groupBuy = false;
                presenter.refreshDetail(0);
                break;
            case R.id.tv_goods_detail_auth_submit:
                Skip.openAuth(this);
                break;
        }
    }

    public void showCommentDetail(Comment comment, @Nullable String images) {
        Skip.startCommentList(this, goodsId);
    }

    /**
     * Fills the static parts of the page from a loaded GoodsDetail. isGroupBuy swaps the add-cart
     * and buy-now buttons for the single and group buttons and can show the list of waiting
     * groups.
     */
    @Override
    public void showGoodsDetailState(GoodsDetail goodsDetail, boolean isGroupBuy) {
        GoodsInfo goodsInfo = goodsDetail.getGoodsInfo();
        String videoUrl = goodsInfo.getVideoUrl();
        List<String> gallery = goodsInfo.getGallery();
        List<Object> data = new ArrayList<>();
        // A video, when present, becomes the first gallery page as a VideoBean built from the
        // thumbnail, and the images follow it.
        if (!TextUtils.isEmpty(videoUrl)) {
            data.add(new VideoBean(0, goodsInfo.getThumbnail(), videoUrl));
            hasVideo = true;
        }
        data.addAll(gallery);
        galleryAdapter.setData(data);
        // The indicator counts images only. Example: 5 images give "1/5". With a video the
        // indicator is hidden here, and the gallery page listener shows it again on later pages.
        String indicatorText = "1/" + gallery.size();
        galleryIndicator.setText(indicatorText);
        if (hasVideo) {
            galleryIndicator.setVisibility(View.GONE);
        }
        if (goodsInfo.isGlobalPurchasing()) {
            // The leading full-width spaces leave room at the start of the text for globalTagView.
            // The other branch hides that tag.
            goodsDescView.setText("　　　" + goodsInfo.getName() + goodsInfo.getBrief());
        } else {
            goodsDescView.setText(goodsInfo.getName() + goodsInfo.getBrief());
            globalTagView.setVisibility(View.GONE);
        }

        String subTitle = goodsInfo.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        // Reads lowestActivityGoods straight from the presenter. initViews always builds a
        // GoodsDetailPresenter, so the cast holds. The product and its specs become the picker's
        // preselection.
        ActivityGoods goods = ((GoodsDetailPresenter) presenter).lowestActivityGoods;
        if (goods != null) {
            pickedProduct = new Product();
            pickedProduct.setId(goods.getProductId());
            pickedProduct.setSpecificationList(goods.getSpecifications());
        }

        if (isGroupBuy) {
            findViewById(R.id.tv_goods_detail_add_cart).setVisibility(View.GONE);
            findViewById(R.id.tv_goods_detail_buy_now).setVisibility(View.GONE);
            findViewById(R.id.ll_group_single).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_group_double).setVisibility(View.VISIBLE);

            GroupCountList groupCountList = goodsDetail.getGroup();
            List<GroupCountList.Item> groups = groupCountList.getGroupBuyCountDTOList();
            // The group section shows only when there are groups. A null or empty list hides
            // layout_group.
            if (groups != null && groups.size() > 0) {
                findViewById(R.id.layout_group).setVisibility(View.VISIBLE);
                RecyclerView itemsView = (RecyclerView) findViewById(R.id.rv_goods_group);
                // With exactly one group the list is fixed at 61 dp and stops nested scrolling.
                if (groups.size() == 1) {
                    ViewGroup.LayoutParams params = itemsView.getLayoutParams();
                    params.height = ScreenUtils.dpToPx(61);
                    itemsView.setLayoutParams(params);
                    itemsView.setNestedScrollingEnabled(false);
                }
                // Later loads refill the existing adapter. The first load sets a layout manager
                // that never scrolls vertically, so the list moves with the page scroll.
                if (itemsView.getAdapter() != null) {
                    GoodsGroupAdapter adapter = (GoodsGroupAdapter) itemsView.getAdapter();
                    adapter.setData(groups);
                } else {
                    itemsView.setLayoutManager(new LinearLayoutManager(this) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    itemsView.setAdapter(new GoodsGroupAdapter(itemsView, this, groups,
                            new NotifyT() {
                                @Override
                                public void notifyT(Object o) {
                                    onSelected((Integer) o);
                                }

                                public void onSelected(Integer spuId) {
                                    presenter.checkGroupBuyLimit(spuId);
                                }
                            }));
                }
                TextView titleText = (TextView) findViewById(R.id.tv_title);
                titleText.setText(getString(R.string.goods_detail_group_wait, groupCountList.getTotal()));
            } else {
                findViewById(R.id.layout_group).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.layout_group).setVisibility(View.GONE);
        }
        // The count text comes from getCount(), not from the size of the comment list shown below
        // it.
        commentCountView.setText(String.format(getString(R.string.goods_detail_user_comment), goodsDetail.getGoodsComment().getCount()));
        List<Comment> commentList = goodsDetail.getGoodsComment().getCommentList();
        if (commentList == null || commentList.size() == 0) {
            findViewById(R.id.rv_goods_detail_comment_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv_goods_detail_comment_list).setVisibility(View.VISIBLE);
            commentAdapter.setData(commentList);
        }

        presenter.showDetailHtml();
        // userHasCollect is numeric, and any non-zero value means collected.
        setCollected(goodsDetail.getUserHasCollect() != 0);
        // Clicks open 500 ms after the page is filled. The delay is posted on the root view's
        // message queue.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 500);
    }

    @Override
    public void showCartCount(int count) {
        // 0 hides the badge, 1 to 99 show the number, and anything above 99 shows the over-99
        // string. Negative counts fall into the number branch.
        if (count == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            if (count <= 99) {
                cartCountView.setText(String.valueOf(count));
            } else {
                cartCountView.setText(getString(R.string.goods_detail_count_over_99));
            }
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showPrice(String integerPart, String decimalPart, BigDecimal counterPrice, BigDecimal zhekou) {
        // The two parts are joined as text, so decimalPart must start with its dot. Example: "12"
        // and ".50" give 12.50.
        this.price = new BigDecimal(integerPart + decimalPart);
        this.counterPrice = counterPrice;
        if (activityPriceView != null) {
            activityPriceView.setText(integerPart + decimalPart);
        }

        // normalInfoLayout's visibility, set in showButtonState, decides which price views are
        // written. For types 3 to 5 the views inflated there are used.
        if (normalInfoLayout.getVisibility() == View.VISIBLE) {
            integerPriceView.setText(integerPart);
            decimalPriceView.setText(decimalPart);
            counterPriceView.setText(String.format(getString(R.string.common_money_rmb), counterPrice));
        } else {
            activityIntegerPriceView.setText(integerPart);
            activityDecimalPriceView.setText(decimalPart);
            activityCounterPriceView.setText(String.format(getString(R.string.common_money_rmb), counterPrice));
        }
        // Types 3 and 4 show a discount below ten in activitySalesView, formatted by
        // common_number_fraction and followed by the 折 suffix. showSales leaves that view alone
        // for these types.
        if ((activityType == 3 || activityType == 4)
                && zhekou.compareTo(BigDecimal.TEN) < 0) {
            activitySalesView.setText(getString(R.string.common_number_fraction, zhekou) + "折");
        }
        if (groupPriceView.getVisibility() == View.VISIBLE) {
            // The first call after a resume shows baselines. The group price comes from
            // lowestActivityGoods or else the retail price. The origin price comes from the
            // presenter's display price or else the retail price.
            if (firstPriceLoad) {
                //第一次刷新，显示初始价格
                firstPriceLoad = false;
                ActivityGoods goods = ((GoodsDetailPresenter) presenter).lowestActivityGoods;
                if (goods != null) {
                    groupPriceView.setText(getString(R.string.common_money_rmb, goods.getActivityPrice()));
                } else {
                    groupPriceView.setText(getString(R.string.common_money_rmb, presenter.getGoodsInfo().getRetailPrice()));
                }
                BigDecimal priceToShow;
                if (presenter.getDisplayPrice() != null) {
                    priceToShow = presenter.getDisplayPrice();
                } else {
                    priceToShow = presenter.getGoodsInfo().getRetailPrice();
                }
                originPriceView.setText(getString(R.string.common_money_rmb, priceToShow));
            } else {
                // Later calls update only one label: the group price while groupBuy is set,
                // otherwise the origin price. Example: "99" and ".00" give "¥99.00".
                String text = "¥" + integerPart + decimalPart;
                if (groupBuy) {
                    groupPriceView.setText(text);
                } else {
                    originPriceView.setText(text);
                }
            }
        }
    }

    @Override
    public void showSales(int sales, String prefix) {
        // On the normal layout sales go to salesView. On an activity layout they go to
        // activitySalesView, except for types 3 and 4, where showPrice uses that view for the
        // discount.
        if (normalInfoLayout.getVisibility() == View.VISIBLE) {
            salesView.setText(String.format(getString(R.string.common_goods_sales), sales, prefix));
        } else if (activitySalesView != null &&
                activityType != 3 &&
                activityType != 4) {
            activitySalesView.setText(String.format(getString(R.string.common_goods_sales), sales, prefix));
        }
    }

    @Override
    public void showAttributes(String detailHtml, @NonNull List<GoodsAttribute> goodsAttributes) {
        attrAdapter.setData(detailHtml, goodsAttributes);
    }

    /**
     * The spec dialog is created once and kept. Its callbacks lead to submitCartFromSpec,
     * submitOrderFromSpec and updatePickedProduct.
     */
    @Override
    public void showGoodsDetail(@NonNull GoodsDetail goodsDetail, int type) {
        if (specPickDialog == null) {
            specPickDialog = new SpecPickSheetDialog(this, new SpecPickSheetDialog.CallBack() {
                @Override
                public void onAddToCart() {
                    submitCartFromSpec();
                }

                @Override
                public void onBuyNow(boolean groupBuy) {
                    submitOrderFromSpec(groupBuy);
                }

                @Override
                public void onProductChanged(Product product, boolean groupBuy) {
                    updatePickedProduct(product, groupBuy);
                }
            });
        }
        // Each call binds the latest detail and activity products and preselects pickedProduct
        // before choosing the mode: 0 add to cart, 1 buy now, any other value group buy.
        specPickDialog.bindGroupGoodsDetail(goodsDetail, presenter.getActivityProducts());
        specPickDialog.setPreselectedProduct(pickedProduct);
        if (type == 0) {
            specPickDialog.showAddCartMode();
        } else if (type == 1) {
            specPickDialog.showBuyNowMode();
        } else {
            specPickDialog.showGroupBuyMode();
        }
    }

    @Override
    public void setCollected(boolean collected) {
        if (collected) {
            collectIcon.setImageResource(R.drawable.ic_goods_collection_true);
        } else {
            collectIcon.setImageResource(R.drawable.ic_goods_collection_false);
        }
    }

    @Override
    public void showFastCartResult(long cartId, boolean instantBuyNow, long productId) {
        // Instant buys use order type 1 and close this page. Other purchases pass goodsType and
        // leave this page open.
        Skip.startGenerateOrder(this, cartId, groupCountType, instantBuyNow ? 1 : goodsType);
        if (instantBuyNow) {
            finish();
        }
    }

    /**
     * Called when the dialog's product changes. It shows the spec values, each followed by three
     * spaces, then lets the presenter apply activity pricing. Only when selectActivity returns
     * false is the product's own price shown.
     */
    public void updatePickedProduct(Product product, boolean isGroupPicked) {
        pickedProduct = product;
        pickedSpecView.setVisibility(View.VISIBLE);
        StringBuilder specBuilder = new StringBuilder();
        for (String spec : product.getSpecificationList()) {
            specBuilder.append(spec);
            specBuilder.append("   ");
        }
        pickedSpecView.setText(specBuilder.toString());
        if (!presenter.selectActivity(product.getId(), isGroupPicked)) {
            // The price text is split at the dot, and the fraction is padded or cut to two digits.
            // Example: "12.5" gives "12" and ".50", and "12.345" gives ".34" because it is
            // truncated, not rounded. "12" has no dot and leaves the labels unchanged.
            String priceStr = String.valueOf(product.getPrice());
            int dotIndex = priceStr.indexOf(".");
            if (dotIndex >= 0) {
                String integerPart = priceStr.substring(0, dotIndex);
                String decimalPart = priceStr.substring(dotIndex);
                if (decimalPart.length() < 3) {
                    decimalPart += "0";
                } else {
                    decimalPart = decimalPart.substring(0, 3);
                }
                integerPriceView.setText(integerPart);
                decimalPriceView.setText(decimalPart);
                // The origin price follows the pick only for picks that are not group picks and
                // only when the origin label is visible.
                if (originPriceView.getVisibility() == View.VISIBLE && !isGroupPicked) {
                    originPriceView.setText("¥" + integerPart + decimalPart);
                }
            }
        }
    }

    public void submitCartFromSpec() {
        // Needs a selected product and a count above zero. Without a login the user goes to login
        // with TYPE_3, which setIntent turns back into this call.
        Product product = specPickDialog.getSelectedProduct();
        if (product == null || specPickDialog.getCount() <= 0) {
            return;
        }

        if (CoreData.getUserInfo() == null) {
            Skip.startLoginAndReturn(GoodsDetailActivity.this, Skip.TYPE_3);
        } else {
            presenter.addToCart(product.getGoodsId(), specPickDialog.getCount(), product.getId());
        }
    }

    public void submitOrderFromSpec(boolean fromGroup) {
        // Same checks as submitCartFromSpec. After login TYPE_4 replays this call with fromGroup
        // false, and fromGroup is forwarded to fastAddToCart.
        Product product = specPickDialog.getSelectedProduct();
        if (product == null || specPickDialog.getCount() <= 0) {
            return;
        }

        if (CoreData.getUserInfo() == null) {
            Skip.startLoginAndReturn(GoodsDetailActivity.this, Skip.TYPE_4);
        } else {
            presenter.fastAddToCart(product.getGoodsId(), specPickDialog.getCount(), product.getId(), fromGroup);
        }
    }

    @Override
    public void showActivityProducts(List<Product> products) {
        // The dialog gets the products only if it already exists. The rebate label uses the first
        // product with an amount above zero, and it keeps its previous state when no product has
        // one.
        if (specPickDialog != null) {
            specPickDialog.setProductList(products);
        }
        for (Product p : products) {
            BigDecimal amount = p.getRebateAmount();
            if (amount != null && amount.compareTo(new BigDecimal(0)) > 0) {
                findViewById(R.id.v_1).setVisibility(View.VISIBLE);
                TextView shareearnAmount = (TextView) findViewById(R.id.tv_shareearn_amount);
                shareearnAmount.setText(getString(R.string.common_price_without_sign, amount));
                break;
            }
        }
    }

    @Override
    public void showOnePriceText(String text) {
        if (!TextUtils.isEmpty(text)) {
            onePriceView.setVisibility(View.VISIBLE);
            onePriceView.setText(text);
        } else {
            onePriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Of the arguments only groupCountType is used. It is recorded, and the picker reopens in
     * group-buy mode 2.
     */
    @Override
    public void showPurchaseLimit(boolean fromGroupBuy, boolean fastBuy, int groupCountType) {
        groupBuy = true;
        this.groupCountType = groupCountType;
        presenter.refreshDetail(2);
    }

    /**
     * Type 0 shows only the normal block and leaves activityType unchanged. Any other type
     * inflates its layout into activityContainer only while the container is empty. Once it has
     * children, later calls update only activityType and visibility, and the first inflated layout
     * stays.
     */
    @Override
    public void showButtonState(int type) {
        if (type == 0) {
            activityContainer.setVisibility(View.GONE);
            normalInfoLayout.setVisibility(View.VISIBLE);
            return;
        }
        activityType = type;
        activityContainer.setVisibility(View.VISIBLE);

        if (activityContainer.getChildCount() == 0) {
            // Types 1 and 2 keep the normal price block and add a layout: auth info for 2,
            // layout_goods_detail_new_info for 1. showPrice fills its activity price label.
            if (type == 1 || type == 2) {
                normalInfoLayout.setVisibility(View.VISIBLE);
                if (type == 2) {
                    LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_auth_user_info, activityContainer, true);

                    TextView authSubmitButton = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_auth_submit);
                    // A tap opens Skip.openAuth through onClick. Users whose info reports credit
                    // see a fixed purple label with no click handler instead.
                    authSubmitButton.setOnClickListener(this);

                    // 已认证
                    if (CoreData.getUserInfo() != null && CoreData.getUserInfo().isCredit()) {
                        authSubmitButton.setText("已认证");
                        authSubmitButton.setTextColor(Color.parseColor("#B169FE"));
                        authSubmitButton.setOnClickListener(null);
                    }
                } else {
                    LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_new_info, activityContainer, true);
                }
                activityPriceView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_activity_price);
            } else {
                // Types 3, 4 and 5 hide the normal block and inflate their own layout. Its price,
                // counter price and sales views take over in showPrice and showSales.
                normalInfoLayout.setVisibility(View.GONE);
                switch (type) {
                    case 3:
                        LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_seckill_info, activityContainer, true);
                        break;
                    case 4:
                        LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_group_info, activityContainer, true);
                        break;
                    case 5:
                        LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_unique_info, activityContainer, true);
                        break;
                }
                activitySalesView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_activity_sales);
                activityCounterPriceView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_activity_counter_price);
                activityDecimalPriceView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_activity_decimal_price);
                activityIntegerPriceView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_activity_integer_price);
                activityCounterPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Only types 3 and 4 set the countdown fields that showCountdown writes to.
                if (activityType == 3 || activityType == 4) {
                    seckillHourView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_seckill_hour);
                    seckillMinuteView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_seckill_minute);
                    seckillSecondView = (TextView) activityContainer.findViewById(R.id.tv_goods_detail_seckill_second);
                }
            }
        }
    }

    @Override
    public void showCoupons(List<CouponItemBean> coupons) {
        // Up to two coupons are previewed. Coupon types 0, 1 and 2 get their own labels, and any
        // other type gets the fourth. The second row is hidden when there is only one coupon.
        if (coupons != null && coupons.size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            CouponItemBean coupon1 = coupons.get(0);
            int couponType1 = coupon1.getCouponType();
            ((TextView) findViewById(R.id.tv_coupon_type1))
                    .setText(couponType1 == 0 ? "全场优惠券" : (couponType1 == 1 ? "分类优惠券" : (couponType1 == 2 ? "品牌优惠券" : "单品优惠券")));
            ((TextView) findViewById(R.id.tv_coupon_value1))
                    .setText(getString(R.string.coupon_reduction, coupon1.getFullReduction(), coupon1.getMoney()));
            TextView type2View = (TextView) findViewById(R.id.tv_coupon_type2);
            TextView value2View = (TextView) findViewById(R.id.tv_coupon_value2);
            if (coupons.size() > 1) {
                type2View.setVisibility(View.VISIBLE);
                value2View.setVisibility(View.VISIBLE);
                CouponItemBean coupon2 = coupons.get(1);
                int couponType2 = coupon2.getCouponType();
                type2View.setText(couponType2 == 0 ? "全场优惠券" : (couponType2 == 1 ? "分类优惠券" : (couponType2 == 2 ? "品牌优惠券" : "单品优惠券")));
                value2View.setText(getString(R.string.coupon_reduction, coupon2.getFullReduction(), coupon2.getMoney()));
            } else {
                type2View.setVisibility(View.GONE);
                value2View.setVisibility(View.GONE);
            }

            // The dialog is created once, from the first non-empty list. Later calls update the
            // preview rows but not the dialog.
            if (couponDialog == null) {
                couponDialog = new GoodsCouponDialog(this, coupons);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCountdown(long countDown) {
        // Splits countDown across the hour, minute and second views set in showButtonState.
        TimeUtils.setCountdownViews(countDown, seckillHourView, seckillMinuteView, seckillSecondView);
    }

    private void initListeners() {
        // Gallery paging. With a video at position 0 the indicator shows the position over the
        // image count, so the first image reads 1/n. Without a video it shows position + 1.
        // Example: a video plus 3 images makes 4 items, and position 2 reads "2/3".
        RecyclerPagerHelper.attach(galleryView, new RecyclerPagerHelper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (galleryAdapter.getData().get(position) instanceof StringBuilder) {
                    galleryIndicator.setVisibility(View.GONE);
                } else {
                    galleryIndicator.setVisibility(View.VISIBLE);
                    String text;
                    if (hasVideo) {
                        text = position + "/" + (galleryAdapter.getItemCount() - 1);
                    } else {
                        text = (position + 1) + "/" + galleryAdapter.getItemCount();
                    }
                    galleryIndicator.setText(text);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every change of scroll state resets the gallery adapter.
                galleryAdapter.reset();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        attrPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes restyle the tabs by performing the tab clicks.
                if (position == 0) {
                    picTextTabView.performClick();
                } else {
                    attrTabView.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar fades in over the first 300 px as alpha = scrollY / 300 * 255.
                // Example: scrollY 150 gives 127, and anything past 300 gives 255. The title text
                // uses the same alpha.
                int alpha = 255;
                if (scrollY <= 300) {
                    alpha = (int) (scrollY / 300f * 255);
                }
                int color = Color.argb(alpha, 255, 255, 255);
                int textColor = Color.argb(alpha, 0x28, 0x2A, 0x2E);
                findViewById(R.id.ll_goods_detail_title_bar).setBackgroundColor(color);
                titleGoodsView.setTextColor(textColor);
                titleCommentView.setTextColor(textColor);
                titleDetailView.setTextColor(textColor);

                // From 200 px on, the to-top button appears and the back and share icons switch to
                // their dark versions.
                if (scrollY >= 200) {
                    toTopButton.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.ic_back);
                    shareIcon.setImageResource(R.drawable.ic_common_share_black);
                } else {
                    backButton.setImageResource(R.drawable.ic_goods_detail_back);
                    shareIcon.setImageResource(R.drawable.ic_goods_detail_share);
                    toTopButton.setVisibility(View.GONE);
                }
                // Section highlight. Each distance is a section's top in the window minus the
                // bottom of the title bar, which is its window top plus 42 dp. A section counts as
                // reached when less than 10 px remain, and once both are reached the detail area
                // wins over comments.
                int[] areaLocation = new int[2];
                findViewById(R.id.ll_goods_detail_title_bar).getLocationInWindow(areaLocation);
                int titleBarY = areaLocation[1];
                int barHeight = ScreenUtils.dpToPx(40 + 2);
                int[] commentLocation = new int[2];
                seeAllCommentLayout.getLocationInWindow(commentLocation);
                int commentDistance = commentLocation[1] - (titleBarY + barHeight);

                int[] detailLocation = new int[2];
                detailAreaLayout.getLocationInWindow(detailLocation);
                int detailDistance = detailLocation[1] - (titleBarY + barHeight);
                if (commentDistance < 10 && detailDistance >= 10) {
                    //阅览用户评论区
                    titleGoodsView.setTextSize(14);
                    titleGoodsView.setTypeface(null, Typeface.NORMAL);
                    titleCommentView.setTextSize(17);
                    titleCommentView.setTypeface(null, Typeface.BOLD);
                    titleDetailView.setTextSize(14);
                    titleDetailView.setTypeface(null, Typeface.NORMAL);
                } else if (detailDistance < 10) {
                    //浏览商品详情
                    titleGoodsView.setTextSize(14);
                    titleGoodsView.setTypeface(null, Typeface.NORMAL);
                    titleCommentView.setTextSize(14);
                    titleCommentView.setTypeface(null, Typeface.NORMAL);
                    titleDetailView.setTextSize(17);
                    titleDetailView.setTypeface(null, Typeface.BOLD);
                } else {
                    //浏览头部基本信息
                    titleGoodsView.setTextSize(17);
                    titleGoodsView.setTypeface(null, Typeface.BOLD);
                    titleCommentView.setTextSize(14);
                    titleCommentView.setTypeface(null, Typeface.NORMAL);
                    titleDetailView.setTextSize(14);
                    titleDetailView.setTypeface(null, Typeface.NORMAL);
                }
            }
        });
    }

}
