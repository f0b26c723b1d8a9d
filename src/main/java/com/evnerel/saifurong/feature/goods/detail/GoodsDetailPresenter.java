/*
 * Loads a goods detail and its coupons, works out which promotion applies, and pushes prices,
 * button states and a countdown to the view. loadGoodsDetail fills the shared state inside a map
 * step: goodsDetail, goodsInfo, productList, productMap, activityGoodsList and, with activity
 * 1000, activityProductList. Its observer then calls showActivityPrice, which either splits the
 * retail price or hands the cheapest activity entry to applyActivityState. Cart and buy-now
 * actions read that cached state through getActivityRuleId, so they need a finished load first.
 * The countdown subscription lives across calls and is cancelled before a restart, on a detail
 * without activities, and in destroy.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import com.google.gson.JsonObject;
import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.AddCartResp;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CartCount;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.FastAddCartResp;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.data.entity.OnePriceCartBean;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.goods.oneprice.GoodsOnepriceDialog;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.View>
        implements GoodsDetailContract.Presenter {
    private GoodsInfo goodsInfo;
    private GoodsDetail goodsDetail;
    /**
     * Plain products from the detail; without activity 1000 their activity price, rule and limit
     * are set in place from matching activity entries.
     */
    protected List<Product> productList;
    /**
     * Never null after a load: a missing list is replaced with an empty one.
     */
    private List<ActivityGoods> activityGoodsList;
    /**
     * Filled only when activity 1000 is present, with one cloned product per remaining activity
     * entry; otherwise it keeps its previous value or stays null.
     */
    private List<Product> activityProductList;
    /**
     * Product id to product lookup, rebuilt on every load.
     */
    private LongSparseArray<Product> productMap;
    /**
     * Cheapest matching activity entry, chosen by findLowestPriceActivity; null when the goods has
     * no activities.
     */
    protected ActivityGoods lowestActivityGoods;

    //显示价格，取第一个规格的价格
    private BigDecimal displayPrice;
    //存在 id 为 1000 的活动时为 true
    private boolean hasSpecialActivity;
    //活动类型
    private int activityType;
    private DataManager dataManager = DataManager.getInstance();
    private Subscription countdownSubscription;  //活动倒计时的订阅
    private long countdownSeconds = 0;  //倒计时秒数

    GoodsDetailPresenter(LifeCycle lifeCycle, int activityType) {
        super(lifeCycle);
        this.activityType = activityType;
    }

    @Override
    public void loadGoodsDetail(long id) {
        // Resets the badge before the request so a stale count is not shown while loading.
        lifeCycle.showCartCount(0);
        dataManager.getGoodsDetail(id)
                .map(new Function<GoodsDetail, GoodsDetail>() {
                    @Override
                    public GoodsDetail apply(GoodsDetail detail) throws Exception {
                        goodsDetail = detail;
                        goodsInfo = detail.getGoodsInfo();
                        activityGoodsList = detail.getActivityProductList();
                        if (activityGoodsList == null) activityGoodsList = new ArrayList<>();
                        productList = detail.getProductList();
                        //建立规格 id 到规格的映射
                        productMap = new LongSparseArray<>();
                        for (Product product : productList) {
                            productMap.put(product.getId(), product);
                        }
                        // Ids 1002, 1001 and 1000 stop the scan at once, while 1 and 999 let later
                        // entries override. For example, [id 1, id 1001] ends as type 5, and [id
                        // 999 with user type 3, id 1] ends as type 2.
                        for (ActivityGoods goods : activityGoodsList) {
                            int activityId = goods.getActivityId();
                            //根据活动 id 确定活动类型
                            if (activityId == 1002) {
                                activityType = 6;
                                break;
                            } else if (activityId == 1001) {
                                activityType = 5;
                                break;
                            } else if (activityId == 1000) {
                                hasSpecialActivity = true;
                                activityType = 1;
                                break;
                            } else if (activityId == 1) {
                                activityType = 2;
                            } else if (activityId == 999) {
                                // A 999 entry with a user type other than 1 or 3 leaves
                                // activityType unchanged.
                                if (goods.getUserType() == 3) {
                                    activityType = 3;
                                } else if (goods.getUserType() == 1) {
                                    activityType = 4;
                                }
                            }
                        }
                        // Pruning runs before the cheapest entry is chosen, so a sold-out or
                        // used-up activity can't become lowestActivityGoods.
                        if (hasSpecialActivity) {
                            removeExhaustedActivities();
                        }
                        if (activityGoodsList != null && activityGoodsList.size() > 0) {
                            findLowestPriceActivity(activityGoodsList, productList);
                        } else {
                            lowestActivityGoods = null;
                        }
                        // With activity 1000, exhausted entries were dropped above and each activity
                        // gets its own cloned product. The plain products keep their own prices, and
                        // the first one sets displayPrice.
                        if (hasSpecialActivity) {
                            // Can throw CloneNotSupportedException; inside map this ends the
                            // stream and reaches the observer's onError instead of onNext.
                            buildActivityProducts();
                            //以规格列表的第一个商品的价格作为初始显示价格
                            if (productList.size() > 0) {
                                displayPrice = productList.get(0).getPrice();
                            }
                        } else {
                            // Here the activity data is written onto the shared Product objects,
                            // so productList itself carries activity prices to the view.
                            for (ActivityGoods goods : activityGoodsList) {
                                Product product = productMap.get(goods.getProductId());
                                if (product != null) {
                                    product.setActivityPrice(goods.getActivityPrice());
                                    product.setActivityRuleId(goods.getRuleId());
                                    product.setLimitNum(goods.getLimitNum());
                                }
                            }
                        }
                        return detail;
                    }
                }).subscribe(new RemoteDataObserver<GoodsDetail>(lifeCycle) {
            @Override
            public void onNext(GoodsDetail goodsDetail) {
                handleDetail(goodsDetail);
            }

            public void handleDetail(GoodsDetail goodsDetail) {
                // With no activity left, any running countdown from an earlier load is stopped and
                // the buttons go back to state 0.
                if (activityGoodsList == null || activityGoodsList.size() <= 0) {
                    if (countdownSubscription != null) {
                        countdownSubscription.cancel();
                    }
                    lifeCycle.showButtonState(0);
                }
                showActivityPrice();
                lifeCycle.showSales(goodsInfo.getSales(), goodsInfo.getUnit());
                lifeCycle.showGoodsDetailState(goodsDetail, hasSpecialActivity);
                lifeCycle.showActivityProducts(productList);
            }
        });
        // Runs in parallel with the detail request; coupons can arrive before or after the detail.
        dataManager.getCouponByGoodsId(id)
                .subscribe(new RemoteDataObserver<CouponBean>(lifeCycle) {
                    @Override
                    public void onNext(CouponBean couponBean) {
                        handleCoupons(couponBean);
                    }

                    public void handleCoupons(CouponBean couponBean) {
                        lifeCycle.showCoupons(couponBean.getCouponList());
                    }
                });
    }

    @Override
    public void loadCartCount() {
        dataManager.getCartCount()
                .subscribe(new RemoteDataObserver<CartCount>(lifeCycle) {
                    @Override
                    public void onNext(CartCount cartCount) {
                        handleCartCount(cartCount);
                    }

                    public void handleCartCount(CartCount cartCount) {
                        lifeCycle.showCartCount(cartCount.getCartCount());
                    }
                });
    }

    @Override
    public List<Product> getActivityProducts() {
        // Null until a load with activity 1000 has finished.
        return activityProductList;
    }

    @Override
    public BigDecimal getDisplayPrice() {
        return displayPrice;
    }

    @Override
    public void addToCart(long id, int goodsNum, long productId) {
        // Passes useActivity false, so a 1000 activity's rule is not applied here, while other
        // activities' rules still are.
        dataManager.addToCart(id, goodsNum, productId, getActivityRuleId(productId, false))
                .subscribe(new RemoteDataObserver<AddCartResp>(lifeCycle) {
                    @Override
                    public void onNext(AddCartResp addCartResp) {
                        handleAddCart(addCartResp);
                    }

                    public void handleAddCart(AddCartResp addCartResp) {
                        lifeCycle.showCartCount(addCartResp.getCartCount());
                        OnePriceCartBean onePriceCartBean = addCartResp.getOnePriceCart();
                        if (onePriceCartBean != null) {
                            // A one-price cart in the response replaces the success toast with the
                            // one-price dialog.
                            new GoodsOnepriceDialog(lifeCycle.getContext()).updateCart(onePriceCartBean).show();
                        } else {
                            SingleToast.showToast(R.string.goods_detail_add_cart_success);
                        }
                    }
                });
    }

    @Override
    public void fastAddToCart(long id, int goodsNum, long productId, boolean useActivity) {
        dataManager.addToCartFast(id, goodsNum, productId, getActivityRuleId(productId, useActivity))
                .subscribe(new RemoteDataObserver<FastAddCartResp>(lifeCycle, true) {
                    @Override
                    public void onNext(FastAddCartResp addCartResp) {
                        handleFastAddCart(addCartResp);
                    }

                    public void handleFastAddCart(FastAddCartResp addCartResp) {
                        // Echoes the request's useActivity and productId so the view knows which
                        // purchase the cart id belongs to.
                        lifeCycle.showFastCartResult(addCartResp.getCartId(), useActivity, productId);
                    }
                });
    }

    @Override
    public boolean selectActivity(long productId, boolean show) {
        // Looks up the entry for this product rather than the cheapest one; returns false, and
        // shows state 0, when the product has no activity.
        return applyActivityState(productId, show, false);
    }

    @Override
    public void toggleCollect(long id) {
        // Needs a loaded detail to know the current state.
        if (goodsDetail == null) return;
        // Flips the local flag and the view before the request, and the empty observers ignore the
        // result, so the icon changes at once.
        if (goodsDetail.getUserHasCollect() > 0) {//取消收藏
            goodsDetail.setUserHasCollect(0);
            lifeCycle.setCollected(false);
            dataManager.cancelCollect(0, id)
                    .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    });
        } else {
            goodsDetail.setUserHasCollect(1);
            lifeCycle.setCollected(true);
            dataManager.collectItem(0, id)
                    .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    });
        }


    }

    @Override
    public void showDetailHtml() {
        String template = loadDetailTemplate();
        // Every placeholder in the template is filled with the goods detail text; a template that
        // failed to load yields an empty page. Needs a finished load, since goodsInfo and
        // goodsDetail are read directly.
        String html = String.format(template, goodsInfo.getDetail());
        lifeCycle.showAttributes(html, goodsDetail.getAttributeList());
    }

    @Override
    public void refreshDetail(int type) {
        if (goodsDetail != null) {
            lifeCycle.showGoodsDetail(goodsDetail, type);
        }
    }

    @Override
    public void checkGroupBuyLimit(int actionId) {
        DataManager.getInstance().performActionById(actionId)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle, true) {
                    @Override
                    public void onNext(BaseBean bean) {
                        handleLimitResult(bean);
                    }

                    public void handleLimitResult(BaseBean bean) {
                        JsonObject obj = bean.getData();
                        if (obj != null) {
                            boolean actCap = obj.get("salesCap").getAsBoolean();
                            boolean perCap = obj.get("personalSalesCap").getAsBoolean();
                            if (actCap) {
                                SingleToast.showToast("该商品您已达到团购上限");
                            } else if (perCap) {
                                SingleToast.showToast("该商品您已达到团购上限");
                            } else {
                                lifeCycle.showPurchaseLimit(actCap, perCap, actionId);
                            }
                        }
                    }
                });
    }

    @Override
    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (countdownSubscription != null) {
            countdownSubscription.cancel();
        }
    }

    private String loadDetailTemplate() {
        String template = "";
        try {
            Resources resources = App.getInstance().getResources();
            AssetManager assetManager = resources.getAssets();
            InputStream inputStream = assetManager.open("goods_detail_wrap.html");
            // The buffer is sized from available() and filled with a single read, so the template
            // is taken to arrive in one piece.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            template = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Scans products against activity entries and keeps the lowest activityPrice among entries
     * whose product exists; on a tie the first found wins. For example, entries at 9.90 and 8.50
     * for listed products give 8.50. An entry whose product is not in the list is ignored.
     */
    private void findLowestPriceActivity(@NonNull List<ActivityGoods> activityGoods,
                                         List<Product> list) {
        ActivityGoods target = null;
        for (Product product : list) {
            for (ActivityGoods activityGoodses : activityGoods) {
                if (product.getId() == activityGoodses.getProductId()
                        && (target == null ||
                        target.getActivityPrice().compareTo(activityGoodses.getActivityPrice()) > 0)) {
                    target = activityGoodses;
                }
            }
        }
        if (target != null) {
            // The new pick replaces a lowestActivityGoods left from an earlier load only if it is
            // strictly cheaper.
            if (lowestActivityGoods == null) {
                lowestActivityGoods = target;
            } else if (lowestActivityGoods.getActivityPrice()
                    .compareTo(target.getActivityPrice()) > 0) {
                lowestActivityGoods = target;
            }
        }
    }

    /**
     * Returns the first entry for the product, or null when it has none.
     */
    private ActivityGoods findActivityGoodsByProductId(long productId) {
        ActivityGoods result = null;
        for (ActivityGoods activityGoods : activityGoodsList) {
            if (activityGoods.getProductId() == productId) {
                result = activityGoods;
                break;
            }
        }
        return result;
    }

    private void buildActivityProducts() throws CloneNotSupportedException {
        activityProductList = new ArrayList<>();
        for (ActivityGoods activityGoods : activityGoodsList) {
            Product product = productMap.get(activityGoods.getProductId());
            // Copies each activity entry onto its own clone, so one product with two activity
            // entries gives two products and the plain product's price stays unchanged.
            if (product != null && product.getId() == activityGoods.getProductId()) {
                Product activityProduct = (Product) product.clone();
                // The clone is given the original's specification list, so both refer to the same
                // list.
                activityProduct.setSpecificationList(product.getSpecificationList());
                activityProduct.setActivityRuleId(activityGoods.getRuleId());
                activityProduct.setActivityPrice(activityGoods.getActivityPrice());
                activityProduct.setLimitNum(activityGoods.getLimitNum());
                activityProductList.add(activityProduct);
            }
        }
    }

    /**
     * Removes entries the user has used up (used above zero and at or above the limit) or that are
     * sold out (total minus sold at or below zero). With limit 2 and used 2 an entry goes; with
     * used 0 it stays unless stock is gone.
     */
    private void removeExhaustedActivities() {
        int size = activityGoodsList.size();
        for (int i = 0; i < size; i++) {
            ActivityGoods goods = activityGoodsList.get(i);
            int limit = goods.getLimitNum();
            int total = goods.getTotalNum();
            int used = goods.getUsedPer();
            if ((used > 0 && used >= limit) || (total - goods.getSold()) <= 0) {
                activityGoodsList.remove(goods);
                // Steps back after a removal so the element shifted into slot i is checked next.
                i--;
                size--;
            }
        }

    }

    /**
     * Returns the rule id to send with a cart request, or -1 for none. A 1000 activity applies
     * only when useActivity is true; any other activity always applies its rule.
     */
    private long getActivityRuleId(long productId, boolean useActivity) {
        ActivityGoods activityGoods = findActivityGoodsByProductId(productId);
        long ruleId;
        if (activityGoods != null) {
            if (activityGoods.getActivityId() == 1000) {
                ruleId = useActivity ? activityGoods.getRuleId() : -1;
            } else {
                ruleId = activityGoods.getRuleId();
            }
        } else {
            ruleId = -1;
        }
        return ruleId;
    }

    private void startCountdown(String endTimeText) {
        // Parses the end time in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date endTime = null;
        try {
            endTime = sdf.parse(endTimeText);
            // Whole seconds from now to the end time; a past end time gives a negative value.
            countdownSeconds = (endTime.getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endTime != null) {
            // Cancels any earlier timer first, so only one countdown updates the view.
            if (countdownSubscription != null) {
                countdownSubscription.cancel();
                countdownSubscription = null;
            }
            // Ticks start with no delay, so the first display already shows one second less than
            // the computed remainder.
            Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            countdownSubscription = s;
                            // Asks for one tick at a time; each tick requests the next, so ticks
                            // do not queue while the main thread is busy.
                            countdownSubscription.request(1);
                        }

                        @Override
                        public void onNext(Object o) {
                            tick((Long) o);
                        }

                        public void tick(Long o) {
                            countdownSeconds--;
                            lifeCycle.showCountdown(countdownSeconds);
                            countdownSubscription.request(1);
                        }

                        @Override
                        public void onError(Throwable t) {
                            countdownSubscription.cancel();
                            countdownSubscription = null;
                        }

                        @Override
                        public void onComplete() {
                            countdownSubscription.cancel();
                            countdownSubscription = null;
                        }
                    });
        }
    }

    private void showActivityPrice() {
        // With an activity, its price and buttons take over; show is hasSpecialActivity, so a 1000
        // activity starts in its activity state.
        if (lowestActivityGoods != null) {
            applyActivityState(lowestActivityGoods.getProductId(), hasSpecialActivity, true);
        } else {
            BigDecimal price = goodsInfo.getRetailPrice();
            //处理整数与小数两部分分开展示的样式
            String priceStr = String.valueOf(price.setScale(2, BigDecimal.ROUND_DOWN));
            int index = priceStr.indexOf(".");
            String intPart = priceStr.substring(0, index);
            String fraction = priceStr.substring(index);
            if (fraction.length() < 3) {
                fraction += "0";
            } else {
                fraction = fraction.substring(0, 3);
            }
            BigDecimal counterPrice = goodsInfo.getCounterPrice();
            BigDecimal discount;
            if (counterPrice == null || counterPrice.compareTo(BigDecimal.ZERO) == 0) {
                discount = BigDecimal.ONE;
            } else {
                // Price over counter price, cut to two decimals, times ten. For example, 79 over
                // 100 gives 0.79, then 7.90.
                discount = price.divide(counterPrice, 2, BigDecimal.ROUND_DOWN)
                        .multiply(BigDecimal.TEN);
            }
            // counterPrice is passed as is, so the view can receive null.
            lifeCycle.showPrice(intPart, fraction, counterPrice, discount);
        }
    }

    private boolean applyActivityState(long productId, boolean show, boolean fromTop) {
        if (activityGoodsList == null) {
            lifeCycle.showButtonState(0);
            return false;
        }
        ActivityGoods target = null;
        // fromTop ignores productId and uses the cheapest entry; otherwise the entry for the given
        // product is looked up.
        if (fromTop) {
            target = lowestActivityGoods;
        } else {
            target = findActivityGoodsByProductId(productId);
        }
        if (target == null) {
            lifeCycle.showButtonState(0);
            return false;
        }
        BigDecimal price = null;
        if (activityType == 5) {
            // One-price text is the whole-number price followed by the item count, e.g. price 10
            // and count 3 give "10元3件"; for other types it is cleared with null.
            String desc = target.getOnePrice().intValue() + "元" + target.getOnePriceNum() + "件";
            lifeCycle.showOnePriceText(desc);
        } else {
            lifeCycle.showOnePriceText(null);
        }
        //按活动 id 切换按钮状态
        int activityId = target.getActivityId();
        // Activity 1 and a shown 1000 activity both start a countdown to the entry's end time;
        // other ids leave any running countdown alone.
        if (activityId == 1) {
            lifeCycle.showButtonState(3);
            startCountdown(target.getEndTime());
        } else if (activityId == 1000) {
            if (show) {
                lifeCycle.showButtonState(4);
                startCountdown(target.getEndTime());
            } else {
                // A hidden 1000 activity shows the entry's regular price and state 0 instead of
                // the activity price.
                price = target.getPrice();
                lifeCycle.showButtonState(0);
            }
        } else if (activityId == 1002) {
            lifeCycle.showButtonState(5);
        } else if (activityId == 999) {
            if (target.getUserType() == 1) {
                lifeCycle.showButtonState(1);
            } else if (target.getUserType() == 3) {
                lifeCycle.showButtonState(2);
            } else {
                lifeCycle.showButtonState(0);
            }
        } else {
            lifeCycle.showButtonState(0);
        }
        // Unless a hidden 1000 activity set it above, the activity price is shown.
        if (price == null) price = target.getActivityPrice();
        // Same split as showActivityPrice: the price, cut to two decimals, always has a point,
        // and the fraction is padded or cut to two digits.
        String priceStr = String.valueOf(price.setScale(2, BigDecimal.ROUND_DOWN));
        int index = priceStr.indexOf(".");
        String intPart = priceStr.substring(0, index);
        String fraction = priceStr.substring(index);
        if (fraction.length() < 3) {
            fraction += "0";
        } else {
            fraction = fraction.substring(0, 3);
        }
        BigDecimal counterPrice = goodsInfo.getCounterPrice();
        BigDecimal discount;
        if (counterPrice == null || counterPrice.compareTo(BigDecimal.ZERO) == 0) {
            discount = BigDecimal.ONE;
        } else {
            discount = price.divide(counterPrice, 2, BigDecimal.ROUND_DOWN)
                    .multiply(BigDecimal.TEN);
        }
        lifeCycle.showPrice(intPart, fraction, goodsInfo.getCounterPrice(), discount);
        lifeCycle.showSales(goodsInfo.getSales(), goodsInfo.getUnit());
        // True only when an activity entry was found and its price shown.
        return true;
    }
}
