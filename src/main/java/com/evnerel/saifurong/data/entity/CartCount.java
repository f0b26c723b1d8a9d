/*
 * Holds a single read-only cart count that reads 0 when never filled in.
 */
package com.evnerel.saifurong.data.entity;

public class CartCount {
    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }
}
