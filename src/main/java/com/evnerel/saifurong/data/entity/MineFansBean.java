/*
 * Three parts travel together: a count, a total amount and one page of fans. The fans sit two
 * levels down, so reaching them takes getPageData().getList(), and either step may return null.
 * Every field is read-only through this class.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * The user's fans: how many, the red packets they brought in all, and one page of them.
 */
public class MineFansBean {

    private int count;
    /**
     * A separate total; this class does not derive it from the page's redPacket values.
     */
    private BigDecimal totalAmount;
    private PageDataBean pageData;

    public int getCount() {
        return count;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public PageDataBean getPageData() {
        return pageData;
    }

    /**
     * One page of fans.
     */
    public static class PageDataBean {

        private List<FansItemBean> list;

        public List<FansItemBean> getList() {
            return list;
        }
    }

    /**
     * One fan and the red packet they brought; packetStatus 0 means not yet claimed.
     */
    public static class FansItemBean {

        private int userId;
        private String userName;
        private String headPortrait;
        private String createTime;
        /**
         * A BigDecimal, null when never set.
         */
        private BigDecimal redPacket;
        /**
         * Only 0 has a meaning stated for this class; other values are left to the caller.
         */
        private int packetStatus;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BigDecimal getRedPacket() {
            return redPacket;
        }

        public int getPacketStatus() {
            return packetStatus;
        }
    }
}
