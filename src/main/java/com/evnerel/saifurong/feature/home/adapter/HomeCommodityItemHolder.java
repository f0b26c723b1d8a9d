/*
 * Builds one home commodity section: it inflates a header image and a horizontal goods row into
 * the parent layout, then fills the row from one of several goods sources. The constructor turns
 * the item's display style and display-item list into a section layout and an internal
 * displayStyle code. That code decides which text views each row cell hides. loadItems chooses the
 * request from the item's display source, cuts the result to the display limit, maps it to
 * CommodityBeans and gives them to the shared adapter. The one live subscription is kept in
 * disposable, which is disposed when a new load starts, when destroy is called, and cleared when
 * the request completes or fails.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.SchemeFilterActivity;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.entity.CommodityBean;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GroupListBean;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.data.entity.OperationHomeItem;
import com.evnerel.saifurong.data.entity.UniqueBean;
import com.evnerel.saifurong.data.entity.UniqueList;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeCommodityItemHolder implements View.OnClickListener, OnItemClickListener {

    private OperationHomeItem homeItem;
    /**
     * Starts as the item's raw display style and is remapped in the constructor to a finer code
     * from 2 to 8, or is left at 1. Cell holders read it when they are created.
     */
    private int displayStyle;
    private ExampleRecyclerAdapter recyclerAdapter;
    private Disposable disposable;

    /**
     * Retry action handed to the adapter's error view; running it starts the whole load again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadItems();
        }
    };
    private Action completeAction =
            new Action() {
                @Override
                public void run() {
                    disposable = null;
                }
            };
    /**
     * On failure the subscription reference is dropped and the adapter shows an error state that
     * retries through runnable.
     */
    private Consumer<Throwable> errorConsumer =
            new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    disposable = null;
                    recyclerAdapter.showError(runnable);
                }
            };

    HomeCommodityItemHolder(LinearLayout parent, OperationHomeItem item) {
        recyclerAdapter =
                new ExampleRecyclerAdapter() {

                    @Override
                    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
                        // The cell layout depends on the item's raw display style (1 gives the
                        // horizontal cell layout), not on the remapped displayStyle field.
                        int layoutId =
                                homeItem.getDisplayStyle() == 1
                                        ? R.layout.item_home_commodity_h
                                        : R.layout.item_home_commodity_v;
                        BaseViewHolder holder = new BaseViewHolder(layoutId, parent) {
                            @Override
                            protected void onBind(Object item) {
                                CommodityBean bean = (CommodityBean) item;
                                bindCommodity(bean);
                            }

                            protected void bindCommodity(CommodityBean item) {
                                ImageView thumbView = findImageView(R.id.iv_logo);
                                // Glide options follow the same raw style check as the cell
                                // layout, so image options and cell layout stay in step.
                                Glide.with(thumbView)
                                        .load(item.getPicUrl())
                                        .apply(homeItem.getDisplayStyle() == 1 ? GlideOptions.horizontalOptions : GlideOptions.verticalOptions)
                                        .into(thumbView);

                                findTextView(R.id.tv_goods_name).setText(item.getName());
                                findTextView(R.id.tv_goods_price).setText(PriceUtils.formatPrice(item.getRetailPrice()));
                                findTextView(R.id.tv_goods_origin_price).setText(PriceUtils.formatPrice(item.getCounterPrice()));
                                // Sets the strike-through flag on the original-price text's paint
                                // so that price shows as crossed out.
                                findTextView(R.id.tv_goods_origin_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        };

                        // Runs at holder creation with the remapped code. Codes 1 and 5 fall into
                        // the final else and only hide the original price. For example, style 1
                        // with three horizontal items stays at code 1 and hides only the original
                        // price.
                        if (displayStyle == 2 || displayStyle == 6) {
                            // 全部显示
                        } else if (displayStyle == 3) {
                            // 不显示名称和价格栏
                            holder.findView(R.id.tv_goods_name).setVisibility(View.GONE);
                            holder.findView(R.id.ll_container).setVisibility(View.GONE);
                        } else if (displayStyle == 4) {
                            // 不显示价格栏
                            holder.findView(R.id.ll_container).setVisibility(View.GONE);
                        } else if (displayStyle == 7) {
                            // 不显示名称
                            holder.findView(R.id.tv_goods_name).setVisibility(View.GONE);
                        } else {
                            // 不显示原价
                            holder.findView(R.id.tv_goods_origin_price).setVisibility(View.GONE);
                            if (displayStyle == 8) {
                                // 同时不显示名称
                                holder.findView(R.id.tv_goods_name).setVisibility(View.GONE);
                            }
                        }

                        return holder;
                    }
                };

        // The remapping below runs before homeItem is assigned. It is done before loadItems and
        // before any cell holder exists, so every cell sees the final code.
        displayStyle = item.getDisplayStyle();
        int layoutId = -1;
        if (displayStyle == 1) {
            List<Integer> items = item.getHorizontalDisplayItems();
            layoutId = R.layout.layout_home_commodity_type1;
            // Horizontal style: exactly four display items gives code 2, which shows every field;
            // any other count keeps code 1.
            if (items.size() == 4) {
                displayStyle = 2;
            }

        } else {
            List<Integer> items = item.getVerticalDisplayItems();
            // Vertical style traced by contents: a single item gives code 3. A list holding 2 and
            // 3 gives 5 if it has three elements and 6 otherwise; for example, [1,2,3] gives 5 and
            // [2,3] gives 6. A list holding 2 without 3 gives 4. A list holding 4 but not 2 gives
            // 7, and every other list gives 8.
            if (items.size() == 1) {
                layoutId = R.layout.layout_home_commodity_type2;
                displayStyle = 3;
            } else if (items.contains(2)) {
                if (items.contains(3)) {
                    layoutId = R.layout.layout_home_commodity_type4;
                    if (items.size() == 3) {
                        displayStyle = 5;
                    } else {
                        displayStyle = 6;
                    }

                } else {
                    layoutId = R.layout.layout_home_commodity_type3;
                    displayStyle = 4;
                }
            } else if (items.contains(4)) {
                layoutId = R.layout.layout_home_commodity_type5;
                displayStyle = 7;
            } else {
                layoutId = R.layout.layout_home_commodity_type5;
                displayStyle = 8;
            }
        }

        // homeItem has to be set before the adapter builds cells or loadItems runs, because both
        // read it.
        this.homeItem = item;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_home_commodity);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(this);
        ImageView logoView = itemView.findViewById(R.id.iv_logo);
        // The same logo view is the section header; tapping it opens the item's jump URL through
        // onClick.
        Glide.with(itemView).load(item.getPicUrl()).into(logoView);
        parent.addView(itemView);
        logoView.setOnClickListener(this);
        loadItems();
    }

    @Override
    public void onClick(View v) {
        SchemeFilterActivity.handleUrl(homeItem.getAppJumpUrl(),App.getInstance().getTopActivity());
    }

    /**
     * Any running request is disposed first, so a retry or reload never leaves two subscriptions
     * writing to the adapter. A display source outside 1 to 6 starts no request and leaves the row
     * empty.
     */
    private void loadItems() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        int displaySource = homeItem.getDisplaySource();
        // top caps how many results are shown. With 8 results and a limit of 5, the size computed
        // below is 5 and only the first five are mapped.
        int top = homeItem.getDisplayNumLimit();
        if (displaySource == 6) {
            // Sources 6 and 5 make the same activity-goods request with a different first argument
            // and map it the same way: the activity price becomes the retail price and the counter
            // price stays the counter price.
            disposable = DataManager.getInstance().getActivityGoods(3, 1)
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    showActivityGoods((ActivityGoodsList) o);
                                }

                                public void showActivityGoods(ActivityGoodsList list) {
                                    List<CommodityBean> showList = new ArrayList<>();
                                    List<ActivityGoods> oList = list.getActivityGoodsList();
                                    int size = oList.size() > top ? top : oList.size();
                                    for (int i = 0; i < size; i++) {
                                        ActivityGoods actGoods = oList.get(i);
                                        CommodityBean bean = new CommodityBean();
                                        bean.setId(actGoods.getGoodsId());
                                        bean.setName(actGoods.getGoodsName());
                                        bean.setBrief(actGoods.getGoodsBrief());
                                        bean.setPicUrl(actGoods.getPicUrl());
                                        bean.setCounterPrice(actGoods.getCounterPrice());
                                        bean.setRetailPrice(actGoods.getActivityPrice());
                                        showList.add(bean);
                                    }
                                    recyclerAdapter.setData(showList);
                                }
                            },
                            errorConsumer,
                            completeAction);
        } else if (displaySource == 5) {
            disposable = DataManager.getInstance().getActivityGoods(1, 1)
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    showActivityGoods((ActivityGoodsList) o);
                                }

                                public void showActivityGoods(ActivityGoodsList list) {
                                    List<CommodityBean> showList = new ArrayList<>();
                                    List<ActivityGoods> oList = list.getActivityGoodsList();
                                    int size = oList.size() > top ? top : oList.size();
                                    for (int i = 0; i < size; i++) {
                                        ActivityGoods actGoods = oList.get(i);
                                        CommodityBean bean = new CommodityBean();
                                        bean.setId(actGoods.getGoodsId());
                                        bean.setName(actGoods.getGoodsName());
                                        bean.setBrief(actGoods.getGoodsBrief());
                                        bean.setPicUrl(actGoods.getPicUrl());
                                        bean.setCounterPrice(actGoods.getCounterPrice());
                                        bean.setRetailPrice(actGoods.getActivityPrice());
                                        showList.add(bean);
                                    }
                                    recyclerAdapter.setData(showList);
                                }
                            },
                            errorConsumer,
                            completeAction);
        } else if (displaySource == 4) {
            // 拼团
            disposable = DataManager.getInstance().getGroupList(1,10)
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    showGroups((GroupListBean) o);
                                }

                                public void showGroups(GroupListBean bean) {
                                    List<CommodityBean> showList = new ArrayList<>();
                                    List<GroupListBean.Item> oList = bean.getList();
                                    int size = oList.size() > top ? top : oList.size();
                                    for (int i = 0; i < size; i++) {
                                        GroupListBean.Item groupItem = oList.get(i);
                                        CommodityBean bean1 = new CommodityBean();
                                        // The group goods id goes through Long.valueOf to fit the
                                        // bean's id field.
                                        bean1.setId(Long.valueOf(groupItem.getGoodsId()));
                                        bean1.setName(groupItem.getGoodsName());
                                        bean1.setPicUrl(groupItem.getPicUrl());
                                        bean1.setCounterPrice(groupItem.getRetailPrice());
                                        bean1.setRetailPrice(groupItem.getAmount());
                                        showList.add(bean1);
                                    }

                                    recyclerAdapter.setData(showList);
                                }
                            },
                            errorConsumer,
                            completeAction);
        } else if (displaySource == 3) {
            // 秒杀
            disposable = DataManager.getInstance().getHomeSeckillGoods()
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    showSeckill((HomeSeckillGoodsList) o);
                                }

                                public void showSeckill(HomeSeckillGoodsList list) {
                                    List<CommodityBean> showList = new ArrayList<>();
                                    List<ActivityGoods> oList = list.getSeckillGoodsList();
                                    int size = oList.size() > top ? top : oList.size();
                                    for (int i = 0; i < size; i++) {
                                        ActivityGoods actGoods = oList.get(i);
                                        CommodityBean bean = new CommodityBean();
                                        bean.setId(actGoods.getGoodsId());
                                        bean.setName(actGoods.getGoodsName());
                                        bean.setBrief(actGoods.getGoodsBrief());
                                        bean.setPicUrl(actGoods.getPicUrl());
                                        bean.setCounterPrice(actGoods.getCounterPrice());
                                        bean.setRetailPrice(actGoods.getActivityPrice());
                                        showList.add(bean);
                                    }

                                    recyclerAdapter.setData(showList);
                                }
                            },
                            errorConsumer,
                            completeAction);
        } else if (displaySource == 2) {
            // Unique goods take their shown price from amount and keep their counter price; only
            // the first page is requested.
            disposable = DataManager.getInstance().getUniqueListByPage(1)
                    .subscribe(
                            new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    showUnique((UniqueList) o);
                                }

                                public void showUnique(UniqueList list) {
                                    List<UniqueBean> oList = list.getList();

                                    List<CommodityBean> showList = new ArrayList<>();

                                    int size = oList.size() > top ? top : oList.size();
                                    for (int i = 0; i < size; i++) {
                                        UniqueBean uniqueBean = oList.get(i);
                                        CommodityBean bean = new CommodityBean();
                                        bean.setId(Long.valueOf(uniqueBean.getGoodsId()));
                                        bean.setName(uniqueBean.getGoodsName());
                                        bean.setPicUrl(uniqueBean.getPicUrl());

                                        bean.setCounterPrice(uniqueBean.getCounterPrice());
                                        bean.setRetailPrice(uniqueBean.getAmount());
                                        showList.add(bean);
                                    }
                                    recyclerAdapter.setData(showList);
                                }
                            },
                            errorConsumer,
                            completeAction);
        } else if (displaySource == 1) {
            // Feed goods are already of the adapter's type. They are not copied: the returned list
            // itself is trimmed in place to the limit.
            disposable =
                    DataManager.getInstance().getCommodityGoods(homeItem.getCommodityFeedId(), 1)
                            .subscribe(
                                    new Consumer() {
                                        @Override
                                        public void accept(Object o) {
                                            showGoods((List<Goods>) o);
                                        }

                                        public void showGoods(List<Goods> list) {
                                            if (list.size() > top) {
                                                // Removing from the end keeps the earlier indexes
                                                // valid. With 7 goods and a limit of 4, indexes 6, 5
                                                // and 4 are removed.
                                                for (int i = list.size() - 1; i >= top; i--) {
                                                    list.remove(i);
                                                }
                                            }
                                            recyclerAdapter.setData(list);
                                        }
                                    },
                                    errorConsumer,
                                    completeAction);
        }
    }

    /**
     * Called by the parent holder before it drops this section. Disposing the subscription stops a
     * late result from reaching the adapter, and homeItem is then cleared.
     */
    protected void destroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        homeItem = null;
    }

    @Override
    public void onItemClick(Object data, @Nullable String enterPrice) {
        CommodityBean model = (CommodityBean) data;
        jumpToGoods(model, enterPrice);
    }

    /**
     * Opens goods detail for the bean's id on the top activity; only the id is passed on.
     */
    public void jumpToGoods(CommodityBean bean, @Nullable String enterPrice) {
        Skip.startGoodsDetail(App.getInstance().getTopActivity(), bean.getId());
    }
}
