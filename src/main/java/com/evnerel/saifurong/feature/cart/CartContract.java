/*
 * Contract between the cart screen and its presenter. The View receives cart lists, either plain
 * or split into single items plus one-price groups, along with a total price. The Presenter
 * changes an item's number, checked state or presence, one cart or a batch at a time.
 */
package com.evnerel.saifurong.feature.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.data.entity.OnePriceCart;

import java.math.BigDecimal;
import java.util.List;

public interface CartContract {
    interface View extends LifeCycle {
        void showCarts(@NonNull List<Cart> items);
        /**
         * May receive null groups; CartAdapter.setOnePriceCartList accepts null and substitutes an
         * empty list.
         */
        void showCartsWithOnePrice(@NonNull List<Cart> singleItems, @Nullable List<OnePriceCart> onePriceCartList);

        void showTotalPrice(BigDecimal totalCost);
    }

    interface Presenter extends IBasePresenter<View> {
        void updateCartItem(long cartId, long shopId, long goodsId, int number, long activityId);

        void updateCartNumber(Cart cart, int number);

        void updateCartChecked(Cart cart, boolean checked, int position);
        void updateCartsChecked(List<Cart> carts, boolean checked, int position);

        void removeCart(int position);
        void deleteCarts(List<Cart> carts, int position);
    }

}
