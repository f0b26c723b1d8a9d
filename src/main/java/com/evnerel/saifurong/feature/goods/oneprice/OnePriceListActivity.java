/*
 * Screen for one-price activities: each activity is a tab over a paged goods list, and a bottom
 * bar shows the cart subtotal and how many items are still needed. The loading page calls
 * loadActivities, which keeps at most three activities as tabs and creates the list refresh
 * through init. It then selects the tab matching the "id" extra, falling back to the first
 * activity. Selecting a tab changes activityGoodId, which every list request reads, and reloads
 * the list. Tapping a row's add button fetches goods detail and opens the spec dialog; adding to
 * the cart needs a login token, and the login round trip comes back through setIntent with TYPE_3.
 * The cart bar is refreshed from list responses and add-to-cart responses, but only for the
 * current activity.
 */
package com.evnerel.saifurong.feature.goods.oneprice;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.base.interfaces.NotifyTT;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.AddCartResp;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.data.entity.OnePriceBean;
import com.evnerel.saifurong.data.entity.OnePriceCartBean;
import com.evnerel.saifurong.data.entity.OnePriceListBean;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.goods.detail.GoodsLogicModel;
import com.evnerel.saifurong.utils.LoadingPageUtils;
import com.evnerel.saifurong.utils.RefreshUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.view.tablayout.TabLayout;
import com.evnerel.saifurong.widget.SpecPickSheetDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OnePriceListActivity extends AppBaseActivity implements View.OnClickListener {

    private String activityName;
    /**
     * Id of the activity whose goods are shown. It starts from the "id" extra, is replaced by the
     * selected tab, and is also used to filter the cart info.
     */
    private int activityGoodId = -1;
    private RefreshUtils.SimpleRefresh listRefresh;

    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private GoodsLogicModel goodsLogic;

    private TextView cartPriceText, contentText;
    private LoadingPageUtils.LoadingPage loadingPage;
    /**
     * Full activity list from the server. Tab positions index into it, and this works because the
     * tabs are built from its first three entries in order.
     */
    private List<OnePriceBean.Item> list;
    private SpecPickSheetDialog specDialog;
    /**
     * Subscription of the activity-list request. It is disposed once a tab selection has been
     * handled.
     */
    private Disposable requestDisposable;
    /**
     * stopped is only ever set to true, so every onResume after the first onStop reloads the list.
     * dataLoaded is false while tabs are being rebuilt, which lets the tab listener ignore
     * selections made during that time.
     */
    private boolean stopped, dataLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_price;
    }

    @Override
    protected void initViews(View root) {
        stopped = false;
        dataLoaded = false;

        ToolbarBuilder.with(this)
                .setTitle("一口价任选")
                .build();

        activityGoodId = getIntent().getIntExtra("id", -1);
        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh and load-more stay off until the activities have loaded and the list
        // refresh exists.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        tabLayout = findViewById(R.id.tab_one_price);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the activity id stored when the tab was created.
                int tabGoodId = (int) tab.getTag();
                // While tabs are being added, any selection of a tab other than the target
                // activity is ignored. Only the intended tab reaches the reload below, and by then
                // init has already created listRefresh.
                if (!dataLoaded && tabGoodId != activityGoodId) {
                    return;
                }

                int index = tab.getPosition();
                // The tab position matches the index in list, because tabs were added from
                // list.get(0) onward.
                OnePriceBean.Item item = list.get(index);
                activityGoodId = item.getAcGoodId();
                activityName = item.getName();
                // The list's request callback reads activityGoodId on every call, so this reload
                // fetches goods of the newly selected activity.
                listRefresh.reload();

                if (requestDisposable != null) {
                    requestDisposable.dispose();
                    requestDisposable = null;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        cartPriceText = findViewById(R.id.tv_cart_price);
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadActivities();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container is hidden whenever there is no login token and shown again on the next
        // resume after login.
        if (TextUtils.isEmpty(CoreData.getToken())) {
            findViewById(R.id.ll_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
        }
        // listRefresh is still null before the activities have loaded, so nothing is reloaded
        // then.
        if (stopped && listRefresh != null) {
            listRefresh.reload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private void loadActivities() {
        // Cleared so the tab listener filters selections while the tabs are rebuilt.
        dataLoaded = false;
        DataManager.getInstance().getOnePrice()
                .subscribe(new RemoteDataObserver<OnePriceBean>(this) {
                    @Override
                    public void onNext(OnePriceBean onePriceBean) {
                        handleActivities(onePriceBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingPage.showEmptyError();
                    }

                    private void handleActivities(OnePriceBean bean) {
                        loadingPage.hide();
                        list = bean.getActivityList();
                        // A null or empty list shows a toast and stops here, which leaves refresh
                        // disabled and no tabs shown.
                        if (list == null || list.size() <= 0) {
                            SingleToast.showToast("没有任何活动!");
                            return;
                        }

                        List<OnePriceBean.Item> tempList = list;
                        // Only the first three activities become tabs.
                        if (list.size() > 3) {
                            //最多三个活动
                            tempList = new ArrayList<>();
                            tempList.add(list.get(0));
                            tempList.add(list.get(1));
                            tempList.add(list.get(2));
                        }

                        boolean found = false;
                        for (OnePriceBean.Item item : tempList) {
                            if (item.getAcGoodId() == activityGoodId) {
                                found = true;
                            }
                        }
                        // If the requested id is not among those three, the first activity is used
                        // instead. For example, id 7 with activities 3, 4 and 5 falls back to 3,
                        // which is also the first tab.
                        if (!found) {
                            //id不存在则取第一个
                            activityGoodId = list.get(0).getAcGoodId();
                        }
                        //创建列表
                        init();
                        //依次处理列表
                        for (OnePriceBean.Item item : tempList) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            //加入列表项
                            tab.setText(item.getName());
                            tab.setTag(item.getAcGoodId());
                            tabLayout.addTab(tab);
                            //选中对应索引项
                            if (item.getAcGoodId() == activityGoodId) {
                                // Selecting the matching tab goes through the listener, which
                                // passes the dataLoaded guard because the id matches. The listener
                                // sets activityName and loads that activity's goods.
                                tab.select();
                            }
                        }

                        // Refresh and load-more are enabled only after a non-empty activity list
                        // was handled.
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(true);
                        dataLoaded = true;
                    }
                });
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A missing type reads as -100, which matches neither branch. TYPE_3 is the code addToCart
        // passes to the login screen, so coming back with it repeats the add-to-cart.
        int type = newIntent.getIntExtra(Skip.TYPE, -100);
        if (type == Skip.TYPE_3) {
            addToCart();
        } else if (type == Skip.TYPE_CART) {
            Skip.openCart(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The tag is the GoodsInfo attached to this button in the row binder.
                GoodsInfo info = (GoodsInfo) v.getTag();
                goodsLogic = new GoodsLogicModel();
                // The detail is fetched from the network when the model does not hold it for this
                // goods id; otherwise the held detail goes straight to the spec dialog.
                if (goodsLogic.getGoodsId() != info.getId() || goodsLogic.getGoodsDetail() == null) {
                    goodsLogic.loadGoods(info.getId())
                            .subscribe(new RemoteDataObserver<GoodsDetail>(this, true) {
                                @Override
                                public void onNext(GoodsDetail goodsDetail) {
                                    showDetail(goodsDetail);
                                }

                                private void showDetail(GoodsDetail detail) {
                                    OnePriceListActivity.this.showSpecDialog(detail);
                                }
                            });
                } else {
                    showSpecDialog(goodsLogic.getGoodsDetail());
                }
                break;
            case R.id.tv_submit:
                //跳转到购物车
                Skip.openCart(this);
                break;
        }
    }

    private void showSpecDialog(GoodsDetail detail) {
        // The spec dialog is created once and reused. Only its add-to-cart callback does anything.
        if (specDialog == null) {
            specDialog = new SpecPickSheetDialog(this, new SpecPickSheetDialog.CallBack() {
                @Override
                public void onAddToCart() {
                    addToCart();
                }

                @Override
                public void onProductChanged(Product product, boolean force) {

                }

                @Override
                public void onBuyNow(boolean fromClick) {

                }
            });
        }
        // The goods detail is rebound on every show, so the reused dialog reflects the goods that
        // was just tapped.
        specDialog.bindGoodsDetail(detail);
        specDialog.showAddCartMode();
        specDialog.show();
    }

    private void init() {
        //创建上拉下拉刷新
        listRefresh = RefreshUtils.createRefresh(this,
                refreshLayout,
                findViewById(R.id.rv_one_price),
                new IConvert<Integer, Observable<OnePriceListBean>>() {
                    @Override
                    public Observable<OnePriceListBean> convert(Integer offset) {
                        // activityGoodId is read when each request is made, not when init runs.
                        return DataManager.getInstance().getOnePriceList(activityGoodId, offset);
                    }
                },
                new IConvert<OnePriceListBean, List<GoodsInfo>>() {
                    @Override
                    public List<GoodsInfo> convert(OnePriceListBean listBean) {
                        // Every page response also updates the cart bar. showCartPrice drops the
                        // data if it belongs to another activity.
                        showCartPrice(listBean.getOnePriceCart());
                        return listBean.getGoodsList();
                    }
                },
                new NotifyTT<BaseViewHolder, GoodsInfo>() {
                    @Override
                    public void notifyTT(BaseViewHolder holder, GoodsInfo goodsInfo) {
                        holder.findTextView(R.id.tv_title).setText(goodsInfo.getName());
                        ImageView ivLogo = holder.findImageView(R.id.iv_logo);
                        Glide.with(OnePriceListActivity.this)
                                .load(goodsInfo.getPicUrl())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.holder_goods_pic))
                                .into(ivLogo);
                        holder.findTextView(R.id.tv_goods_price)
                                .setText(getString(R.string.common_money_rmb, goodsInfo.getRetailPrice()));

                        //加号
                        holder.findView(R.id.iv_add).setTag(goodsInfo);
                        holder.findView(R.id.iv_add).setOnClickListener(OnePriceListActivity.this);
                    }
                }, R.layout.item_activity_one_price).configureAdapter(new NotifyT<BaseRecyclerAdapter>() {
            @Override
            public void notifyT(BaseRecyclerAdapter adapter) {
                //点击某个项目时
                adapter.setOnItemClickListener(new OnItemClickListener<GoodsInfo>() {
                    @Override
                    public void onItemClick(GoodsInfo goodsInfo, @Nullable String extra) {
                        Skip.startGoodsDetailWithType(OnePriceListActivity.this, goodsInfo.getId(), 5);
                    }
                });
            }
        });
    }

    private void addToCart() {
        if (TextUtils.isEmpty(CoreData.getToken())) {
            // Without a token, the user is sent to login, and the return carries TYPE_3 back into
            // setIntent.
            Skip.startLoginAndReturn(this, Skip.TYPE_3);
        } else {
            // specDialog must already exist here. The dialog's callback path guarantees this, and
            // the setIntent path relies on the dialog having been opened earlier.
            Product product = specDialog.getSelectedProduct();
            DataManager.getInstance()
                    .addToCart(product.getGoodsId(), specDialog.getCount(),
                            product.getId(), product.getActivityRuleId() > 0 ? product.getActivityRuleId() : -1)
                    .subscribe(new RemoteDataObserver<AddCartResp>(this) {
                        @Override
                        public void onNext(AddCartResp addCartResp) {
                            handleAddCart(addCartResp);
                        }

                        private void handleAddCart(AddCartResp response) {
                            OnePriceListActivity.this.showCartPrice(response.getOnePriceCart());
                        }
                    });
        }
    }

    private void showCartPrice(OnePriceCartBean cartBean) {
        // Null cart info, or cart info for a different activity than the one shown, is ignored.
        if (cartBean == null || cartBean.getAcGoodId() != activityGoodId) {
            return;
        }
        int difference = cartBean.getDifference();
        if (difference == 0) {
            contentText.setText("已满足" + activityName);
        } else {
            SpannableString content = new SpannableString("再买" + difference + "件，立享优惠");
            // Only the character at index 2, the first digit of the count, is colored. A count of
            // 3 colors "3", while a count of 12 colors only "1".
            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF3D)), 2, 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(content);
        }
        // The subtotal is updated in both branches, using the shared currency format string.
        cartPriceText.setText(getString(R.string.common_money_rmb, cartBean.getSubtotal()));
    }
}
