/*
 * Holds a list of bind entries, each with an integer type and a boolean state, readable through
 * getters only.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class AccountBindBean {
    private List<BindinfoBean> bindinfo;

    public List<BindinfoBean> getBindinfo() {
        return bindinfo;
    }

    public static class BindinfoBean {
        private int type;
        private boolean state;

        public int getType() {
            return type;
        }

        public boolean isState() {
            return state;
        }
    }
}
