package com.evnerel.saifurong.data.entity;

public class AddCartResp {

    private int cartCount;

    private OnePriceCartBean onePriceCart;


    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public OnePriceCartBean getOnePriceCart() {
        return onePriceCart;
    }

    public void setOnePriceCart(OnePriceCartBean onePriceCart) {
        this.onePriceCart = onePriceCart;
    }
}
