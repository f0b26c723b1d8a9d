/*
 * Carries the cart line id as a long, which reads 0 when never filled in.
 */
package com.evnerel.saifurong.data.entity;

public class FastAddCartResp {
    private long cartId;

    public long getCartId() {
        return cartId;
    }
}
