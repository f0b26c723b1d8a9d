/*
 * Loads a goods detail from DataManager and, inside that stream, caches the detail and builds a
 * product-id map. It then filters the activity entries down to one chosen activity. When a flash
 * sale was found, the remaining entries become cloned activity products; otherwise their price,
 * rule and limit are written onto the matching cached products. Results live in this object's
 * fields, so getGoodsDetail reflects a load only after its stream has emitted.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.util.LongSparseArray;

import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.data.entity.Product;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class GoodsLogicModel {
    private long goodsId;
    private int activityType;
    /**
     * Decides whether buildActivityProducts clones products or activity data is written onto the
     * cached products.
     */
    private boolean hasFlashSale;

    private GoodsDetail goodsDetail;

    private GoodsInfo goodsInfo;

    private List<ActivityGoods> activityGoodsList;
    /**
     * Filled only on the flash-sale path, with clones carrying activity price, rule and limit.
     */
    private List<Product> activityProducts;
    /**
     * Maps product id to the Product objects of the detail's own product list, so prices written
     * through it show up in the returned GoodsDetail.
     */
    private LongSparseArray<Product> productMap;

    public long getGoodsId() {
        return goodsId;
    }

    public GoodsDetail getGoodsDetail() {
        return goodsDetail;
    }

    public Observable<GoodsDetail> loadGoods(long goodsId) {
        this.goodsId = goodsId;
        // The transform runs only when the returned Observable is subscribed. An exception thrown
        // inside it reaches subscribers through onError.
        return DataManager.getInstance().getGoodsDetail(goodsId).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return transformDetail((GoodsDetail) o);
            }

            public GoodsDetail transformDetail(GoodsDetail goodsDetail) throws Exception {
                GoodsLogicModel.this.goodsDetail = goodsDetail;
                GoodsLogicModel.this.goodsInfo = goodsDetail.getGoodsInfo();
                GoodsLogicModel.this.activityGoodsList = goodsDetail.getActivityProductList();
                // A null list becomes empty so the filtering and loops below need no null checks.
                if (activityGoodsList == null) activityGoodsList = new ArrayList<>();
                // 缓存规格对应关系信息
                productMap = new LongSparseArray<>();
                for (Product product : goodsDetail.getProductList()) {
                    productMap.put(product.getId(), product);
                }
                hasFlashSale = false;
                activityType = 0;

                if (activityType == 1) {
                    // 秒杀
                    hasFlashSale = true;
                    // 移除不是秒杀的活动商品
                    removeInvalidActivityGoods(FlashSale.ID, 0);
                } else if (activityType == 2) {
                    // 新人专享
                    removeInvalidActivityGoods(NewUserSpecial.ID, 0);
                } else if (activityType == 4) {
                    // 用户优惠
                    removeInvalidActivityGoods(UserSpecial.ID, 1);
                } else if (activityType == 3) {
                    // VIP优惠
                    removeInvalidActivityGoods(UserSpecial.ID, UserSpecial.LEVEL_VIP);
                } else if (activityType == 5) {
                    // 普通优惠
                    removeInvalidActivityGoods(CommonDiscount.ID, 0);
                } else {
                    // 移除不符合条件的活动，并智能选择优先级更高的优惠活动
                    boolean commonDiscountFlag = false;
                    boolean canNewUserFlag = false;
                    boolean canVipFlag = false;
                    boolean canUserFlag = false;

                    // Scans entries in order, and each match overwrites activityType. The first
                    // flash-sale entry stops the scan, so later entries set no flags.
                    for (ActivityGoods goods : activityGoodsList) {
                        if (goods.getActivityId() == CommonDiscount.ID) {
                            activityType = CommonDiscount.TYPE;
                            commonDiscountFlag = true;
                        } else if (goods.getActivityId() == FlashSale.ID) {
                            hasFlashSale = true;
                            activityType = FlashSale.TYPE;
                            break;
                        } else if (goods.getActivityId() == GoodsLogicModel.NewUserSpecial.ID) {
                            canNewUserFlag = true;
                            activityType = NewUserSpecial.TYPE;
                        } else if (goods.getActivityId() == GoodsLogicModel.UserSpecial.ID) {
                            if (goods.getUserType() == 3) {
                                activityType = UserSpecial.TYPE_VIP;
                                canVipFlag = true;
                            } else if (goods.getUserType() == 1) {
                                activityType = UserSpecial.TYPE_USER;
                                canUserFlag = true;
                            }
                        }
                    }

                    // Picks the activity to keep by fixed priority: common discount, flash sale,
                    // new-user, then user special; with none it stays 0. For example, new-user
                    // plus VIP entries give activityId 1, so the user-special entries are removed.
                    int activityId = 0;
                    if (commonDiscountFlag) {
                        activityId = CommonDiscount.ID; // 普通优惠
                    } else if (hasFlashSale) {
                        activityId = FlashSale.ID;
                    } else if (canNewUserFlag) {
                        activityId = NewUserSpecial.ID;
                    } else if (canVipFlag || canUserFlag) {
                        activityId = UserSpecial.ID;
                    }

                    // VIP level wins over user level; userType only matters when the chosen
                    // activity is user special.
                    int userType = 0;
                    if (canVipFlag) {
                        userType = UserSpecial.LEVEL_VIP;
                    } else if (canUserFlag) {
                        userType = UserSpecial.LEVEL_USER;
                    }

                    // 移除不符合选定活动的sku
                    removeInvalidActivityGoods(activityId, userType);
                }

                if (hasFlashSale) {
                    // 秒杀创建虚拟 Product
                    buildActivityProducts();
                } else {
                    // 缓存活动规格对应关系信息
                    for (ActivityGoods activityGoods : activityGoodsList) {
                        Product product = productMap.get(activityGoods.getProductId());
                        if (product != null) {
                            product.setActivityPrice(activityGoods.getActivityPrice());
                            product.setActivityRuleId(activityGoods.getRuleId());
                            product.setLimitNum(activityGoods.getLimitNum());
                        }
                    }
                }
                return goodsDetail;
            }
        });
    }

    /**
     * Makes one clone per remaining entry whose product exists. Each clone shares the source's
     * specification list object and gets the entry's activity price, rule and limit.
     */
    private void buildActivityProducts() throws CloneNotSupportedException {
        activityProducts = new ArrayList<>();
        for (ActivityGoods activityGoods : activityGoodsList) {
            Product product = productMap.get(activityGoods.getProductId());
            if (product == null || product.getId() != activityGoods.getProductId()) continue;

            Product activityProduct = (Product) product.clone();
            activityProduct.setSpecificationList(product.getSpecificationList());
            activityProduct.setActivityRuleId(activityGoods.getRuleId());
            activityProduct.setActivityPrice(activityGoods.getActivityPrice());
            activityProduct.setLimitNum(activityGoods.getLimitNum());
            activityProducts.add(activityProduct);
        }
    }


    /**
     * 移除不符合选定活动的sku
     */
    private void removeInvalidActivityGoods(int activityId, int userType) {
        // Removes by object, then steps i and length back by one, so the element that shifted into
        // slot i is examined next and none is skipped.
        int length = activityGoodsList.size();
        for (int i = 0; i < length; i++) {
            ActivityGoods goods = activityGoodsList.get(i);
            int mActivityId = goods.getActivityId();
            // Entries for any other activity go. For user special the userType must also match,
            // and a flash-sale entry must still be buyable.
            if (mActivityId != activityId) {
                activityGoodsList.remove(goods);
                length--;
                i--;
            } else if (mActivityId == UserSpecial.ID) {
                if (goods.getUserType() != userType) {
                    activityGoodsList.remove(goods);
                    length--;
                    i--;
                }
            } else if (mActivityId == FlashSale.ID) {
                // 限购 - 已购， 与份额 - 已卖出 ， 如果 <= 0 就移除
                int limitNum = goods.getLimitNum();
                int totalNum = goods.getTotalNum();
                int usedPer = goods.getUsedPer();
                int sold = goods.getSold();
                // For example, limit 2 with 2 bought removes the entry. Limit 2 with 1 bought, 10
                // total and 10 sold also removes it, since 10 - 10 <= 0. With nothing bought only
                // the stock check applies.
                if (usedPer > 0 && usedPer >= limitNum) {
                    // 已购 >= 限购
                    activityGoodsList.remove(goods);
                    length--;
                    i--;
                } else {
                    // 产品已经售完
                    if ((totalNum - sold) <= 0) {
                        activityGoodsList.remove(goods);
                        length--;
                        i--;
                    }
                }
            }
        }
    }


    static class FlashSale {
        static final int TYPE = 1;
        static final int ID = 1000; // 活动id
    }

    static class NewUserSpecial {
        static final int TYPE = 2;
        static final int ID = 1;
    }

    static class CommonDiscount {
        static final int TYPE = 5;
        static final int ID = 1001; // 普通优惠
    }

    /**
     * LEVEL values are compared with getUserType; the two TYPE values are what the scan stores in
     * activityType for VIP and ordinary users.
     */
    static class UserSpecial {
        static final int TYPE_VIP = 3;
        static final int TYPE_USER = 4;
        static final int ID = 999;
        public static final int LEVEL_VIP = 3;
        public static final int LEVEL_USER = 1;
    }
}
