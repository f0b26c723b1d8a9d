/*
 * Pairs a cart entry with its new checked state. Both values are set once in the constructor and
 * are only read afterwards.
 */
package com.evnerel.saifurong.data.event;

import com.evnerel.saifurong.data.entity.Cart;

public class CartCheckedChangeEvent {
    private Cart cart;
    private boolean checked;

    public CartCheckedChangeEvent(Cart cart, boolean checked) {
        this.cart = cart;
        this.checked = checked;
    }

    public Cart getCart() {
        return cart;
    }

    public boolean isChecked() {
        return checked;
    }
}
