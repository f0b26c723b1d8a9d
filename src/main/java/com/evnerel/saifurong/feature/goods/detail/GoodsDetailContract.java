/*
 * Pairs the goods-detail screen's Presenter, which loads a goods item, its promotions, coupons and
 * cart count and performs cart, favourite and group-buy actions, with the View it drives. The
 * presenter caches the loaded detail, so getters such as getGoodsInfo and getDisplayPrice stay
 * empty until a load has finished. Results come back only through View callbacks, never as return
 * values, except the getters and selectActivity.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.GoodsAttribute;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsInfo;
import com.evnerel.saifurong.data.entity.Product;

import java.math.BigDecimal;
import java.util.List;

public interface GoodsDetailContract {

    interface Presenter extends IBasePresenter<View> {
        /**
         * 加载商品详情
         *
         * @param id goods id
         */
        void loadGoodsDetail(long id);

        /**
         * 收藏/取消收藏
         *
         * @param id goods id
         */
        void toggleCollect(long id);

        /**
         * 添加商品到购物车
         *
         * @param id        goods id
         * @param goodsNum  购买数量
         * @param productId 产品 id
         */
        void addToCart(long id, int goodsNum, long productId);

        /**
         * 马上购买，放到购物车中
         *
         * @param id        goods id
         * @param goodsNum  购买数量
         * @param productId 产品 id
         */
        void fastAddToCart(long id, int goodsNum, long productId, boolean useActivity);

        /**
         * 根据规格切换活动价格与按钮状态，找不到对应活动时返回 false
         */
        boolean selectActivity(long productId, boolean show);

        /**
         * 使用缓存的商品详情刷新展示
         */
        void refreshDetail(int priceType);

        /**
         * 团购购买前的合法性检查
         * 包括库存余量与每人限量
         */
        void checkGroupBuyLimit(int actionId);

        /**
         * 获取商品详情 model
         */
        GoodsInfo getGoodsInfo();

        /**
         * 加载购物车数量
         */
        void loadCartCount();

        /**
         * 获取活动规格列表
         */
        List<Product> getActivityProducts();

        /**
         * 获取商品当前显示的价格
         */
        BigDecimal getDisplayPrice();

        /**
         * Formats the goods' rich-text detail into an HTML wrapper and hands it, with the
         * attribute list, to the view's showAttributes.
         */
        void showDetailHtml();
    }

    interface View extends LifeCycle {
        /**
         * priceType is forwarded unchanged from refreshDetail.
         */
        void showGoodsDetail(@NonNull GoodsDetail goodsDetail, int priceType);

        /**
         * The string is the HTML built by showDetailHtml.
         */
        void showAttributes(String string, @NonNull List<GoodsAttribute> attributeList);

        void showCoupons(List<CouponItemBean> couponList);

        void setCollected(boolean collected);

        void showActivityProducts(List<Product> productList);

        /**
         * The presenter calls this only after both cap checks pass; actionId is the id that was
         * checked.
         */
        void showPurchaseLimit(boolean needConfirm, boolean needRefresh, int actionId);

        /**
         * cartId comes from the fast-add response; checked echoes whether the activity price was
         * requested.
         */
        void showFastCartResult(long cartId, boolean checked, long productId);

        /**
         * active is true when the goods has activity 1000.
         */
        void showGoodsDetailState(GoodsDetail body, boolean active);

        void showCartCount(int body);

        /**
         * The price arrives split into its integer digits and a fraction that keeps the point,
         * e.g. "12" and ".50". discount is price over counter price scaled by ten, or one when
         * there is no counter price.
         */
        void showPrice(String integer, String fraction, BigDecimal counterPrice, BigDecimal discount);

        /**
         * Called once per second with the remaining seconds.
         */
        void showCountdown(long seconds);

        /**
         * The presenter passes 0 to 5, chosen from the activity id and user type.
         */
        void showButtonState(int state);

        void showSales(int body, String unit);

        void showOnePriceText(String s);
    }
}
