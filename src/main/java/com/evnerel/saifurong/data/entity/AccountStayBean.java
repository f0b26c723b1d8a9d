/*
 * Holds an amount and a list of items, each with an add time kept as text, a level-one user id and
 * level-one and level-two amounts; money values are BigDecimal and every field is read through
 * getters only.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

public class AccountStayBean {
    private BigDecimal amount;
    private List<Item> data;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String addTime;
        private int levelOneUid;
        private BigDecimal levelOneAmount;
        private BigDecimal levelTwoAmount;

        public String getAddTime() {
            return addTime;
        }

        public int getLevelOneUid() {
            return levelOneUid;
        }

        public BigDecimal getLevelOneAmount() {
            return levelOneAmount;
        }

        public BigDecimal getLevelTwoAmount() {
            return levelTwoAmount;
        }
    }
}
