/*
 * Read-only list of question and answer pairs; getList returns null when no list was filled, so
 * check it before iterating.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * The help center's questions, in server order.
 */
public class QsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One question and its answer.
     */
    public static class ListBean {

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
