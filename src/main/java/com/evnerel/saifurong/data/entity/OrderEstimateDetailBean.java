/*
 * Both lists are read-only through this class and null when never set; the written reviews use the
 * Comment type.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The goods of an order still to review (comments) and the reviews already written
 * (commented).
 */
public class OrderEstimateDetailBean {

    private List<Item> comments;
    private List<Comment> commented;

    public List<Item> getComments() {
        return comments;
    }

    public List<Comment> getCommented() {
        return commented;
    }

    /**
     * One goods line to review. content and rating hold what the user is typing, and pics and
     * video what the user picked, until the review is sent.
     */
    public static class Item {

        /**
         * Public and mutable, unlike the other fields, so an input row can write straight into its
         * Item; content starts null and rating 0.0f.
         */
        public String content;
        public float rating;

        private int id;
        /**
         * A long id, unlike the int id of the line itself.
         */
        private long goodsId;
        private String goodsSn;
        private String goodsName;
        private String picUrl;
        /**
         * pics and video both have setters, so picked media can replace what was loaded; setPics
         * keeps the list passed in, so later changes to that list show here too.
         */
        private List<String> pics;
        private VideoBean video;

        public int getId() {
            return id;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }
    }
}
