/*
 * Groups a default search keyword with hot and history keyword lists, all holding SearchKeyword.
 * Each field stays null until set, so callers must tell a missing list apart from an empty one.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class SearchKeywordAll {
    /**
     * A single keyword rather than a list; it may be null when none is provided.
     */
    private SearchKeyword defaultKeyword;
    private List<SearchKeyword> hotKeywordList;
    private List<SearchKeyword> historyKeywordList;

    public SearchKeyword getDefaultKeyword() {
        return defaultKeyword;
    }

    public void setDefaultKeyword(SearchKeyword defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public List<SearchKeyword> getHotKeywordList() {
        return hotKeywordList;
    }

    public void setHotKeywordList(List<SearchKeyword> hotKeywordList) {
        this.hotKeywordList = hotKeywordList;
    }

    public List<SearchKeyword> getHistoryKeywordList() {
        return historyKeywordList;
    }

    public void setHistoryKeywordList(List<SearchKeyword> historyKeywordList) {
        this.historyKeywordList = historyKeywordList;
    }
}
