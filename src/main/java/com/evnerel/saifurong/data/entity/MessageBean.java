/*
 * The page is a single list of nested ListBean entries, read-only and null when never set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * One page of messages of one kind (benefit, order or system): each with its title, text and time.
 */
public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message: an int id, its title and text, and the time it was added, kept as a string.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String content;
        private String addTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
