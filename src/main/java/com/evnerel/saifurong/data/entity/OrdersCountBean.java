/*
 * Carries four independent integer order counts with plain getters and setters; no totals or
 * checks are kept between them.
 */
package com.evnerel.saifurong.data.entity;

public class OrdersCountBean {

    /**
     * Plain ints default to 0, so a count that was never set cannot be told apart from a real
     * count of zero.
     */
    private int commentOrdersCount;
    private int confirmOrdersCount;
    private int shipOrdersCount;
    private int payOrdersCount;

    public int getCommentOrdersCount() {
        return commentOrdersCount;
    }

    public void setCommentOrdersCount(int commentOrdersCount) {
        this.commentOrdersCount = commentOrdersCount;
    }

    public int getConfirmOrdersCount() {
        return confirmOrdersCount;
    }

    public void setConfirmOrdersCount(int confirmOrdersCount) {
        this.confirmOrdersCount = confirmOrdersCount;
    }

    public int getShipOrdersCount() {
        return shipOrdersCount;
    }

    public void setShipOrdersCount(int shipOrdersCount) {
        this.shipOrdersCount = shipOrdersCount;
    }

    public int getPayOrdersCount() {
        return payOrdersCount;
    }

    public void setPayOrdersCount(int payOrdersCount) {
        this.payOrdersCount = payOrdersCount;
    }
}
