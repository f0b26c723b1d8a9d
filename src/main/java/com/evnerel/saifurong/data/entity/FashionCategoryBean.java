/*
 * A list of sub-categories under currentSubCategory, each Item carrying a long id and a name, both
 * read-only.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class FashionCategoryBean {
    private List<Item> currentSubCategory;

    public List<Item> getCurrentSubCategory() {
        return currentSubCategory;
    }

    public static class Item {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
