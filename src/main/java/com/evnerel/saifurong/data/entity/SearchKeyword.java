/*
 * Read-only holder of one keyword, null if absent.
 */
package com.evnerel.saifurong.data.entity;

/**
 * A search keyword.
 */
public class SearchKeyword {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
