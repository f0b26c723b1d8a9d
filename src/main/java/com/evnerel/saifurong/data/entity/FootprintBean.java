/*
 * Footprint records split into groups, with a totalPages count. Each group holds a list of
 * DataBean entries, and each entry points at a Goods summary.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class FootprintBean {
    private int totalPages;
    private List<FootprintListBean> footprintList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<FootprintListBean> getFootprintList() {
        return footprintList;
    }

    /**
     * A group of footprint records.
     */
    public static class FootprintListBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One visited goods. id is the footprint record, goodsId the goods; state set means the
         * goods is off.
         */
        public static class DataBean {
            private int id;
            /**
             * Held as an int while Goods.getId() returns a long; comparing the two widens the int,
             * so matching works for ids within int range.
             */
            private int goodsId;
            /**
             * Named goodsBrief but typed Goods, so it carries prices, coupons and the onSale flag
             * as well as the brief.
             */
            private Goods goodsBrief;
            private boolean state;

            public int getId() {
                return id;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public Goods getGoodsBrief() {
                return goodsBrief;
            }

            public boolean isState() {
                return state;
            }
        }
    }
}
