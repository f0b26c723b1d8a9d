/*
 * Pairs a UserInfo with an OrdersCountBean; either one is null when never filled in.
 */
package com.evnerel.saifurong.data.entity;

public class GetUserInfoResp {
    private UserInfo userInfo;
    private OrdersCountBean ordersCount;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public OrdersCountBean getOrdersCount() {
        return ordersCount;
    }
}
