/*
 * Holds a rule's id, name, amount, activity id and user type; id and name have setters, so code
 * can build a rule entry by hand.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * A rule with a null id stands for "use no rule".
 */
public class ActivityRule {
    /**
     * Integer rather than int so the id can be null.
     */
    private Integer id;
    private String name;
    private BigDecimal amount;
    private int activityId;
    private int userType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getUserType() {
        return userType;
    }
}
