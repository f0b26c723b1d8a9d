/*
 * Every field is read-only through this class; the counts are ints that read 0 when never set, and
 * the inviter is a nested object.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Fan counts for the user center (all, today, yesterday, opened red envelopes) and the user who
 * invited this one.
 */
public class MineMyFansBean {

    private int count;
    private int nowToday;
    private int yesterday;
    private int openRedEnvelopeCount;
    /**
     * An object field, null when never set; check it before reading time, nickname or avatar.
     */
    private MyInviterBean myInviter;

    public int getCount() {
        return count;
    }

    public int getNowToday() {
        return nowToday;
    }

    public int getYesterday() {
        return yesterday;
    }

    public int getOpenRedEnvelopeCount() {
        return openRedEnvelopeCount;
    }

    public MyInviterBean getMyInviter() {
        return myInviter;
    }

    /**
     * The inviter and the time of the invitation.
     */
    public static class MyInviterBean {

        /**
         * Kept as text; parse it before any date arithmetic.
         */
        private String time;
        private String weiXinNickName;
        private String avatar;

        public String getTime() {
            return time;
        }

        public String getWeiXinNickName() {
            return weiXinNickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
