/*
 * Immutable EventBus event carrying an order id and what happened to it. The detail presenter
 * posts it, and the order list screens receive it and update their tabs. On the All tab, any state
 * other than DELETE or CANCEL leads to a refresh.
 */
package com.evnerel.saifurong.feature.order;

public class OrderStateData {

    public enum OrderState {
        CANCEL,
        DELETE,
        CONFIRM,
        REFUND,
        PAY,
        COMMIT
    }

    private int orderId;
    private OrderState state;

    public OrderStateData(int orderId, OrderState state) {
        this.orderId = orderId;
        this.state = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public OrderState getState() {
        return state;
    }
}
