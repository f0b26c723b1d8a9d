/*
 * Splits a cart response into three parts: the one-price carts, the cart totals and the ordinary
 * cart list. Gson fills the first two from the JSON keys "onePriceCarts" and "cartTotal".
 */
package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartAll {

    @SerializedName("onePriceCarts")
    private List<OnePriceCart> onePriceCartList;
    @SerializedName("cartTotal")
    private CartTotalInfo cartTotalInfo;
    /**
     * cartList has no SerializedName, so under Gson's default naming it is matched by the field
     * name itself.
     */
    private List<Cart> cartList;

    public List<Cart> getCartList() {
        return cartList;
    }

    public void setCartList(List<Cart> cartList) {
        this.cartList = cartList;
    }

    public CartTotalInfo getCartTotalInfo() {
        return cartTotalInfo;
    }

    public void setCartTotalInfo(CartTotalInfo cartTotalInfo) {
        this.cartTotalInfo = cartTotalInfo;
    }

    public List<OnePriceCart> getOnePriceCartList() {
        return onePriceCartList;
    }

    public void setOnePriceCartList(List<OnePriceCart> onePriceCartList) {
        this.onePriceCartList = onePriceCartList;
    }
}
