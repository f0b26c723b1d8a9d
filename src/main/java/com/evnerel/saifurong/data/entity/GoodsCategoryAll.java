package com.evnerel.saifurong.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a category view: the current category, the full category list and a list of
 * sub-categories. Each is bound to a JSON key through SerializedName.
 */
public class GoodsCategoryAll {
    @SerializedName("currentCategory")
    private GoodsCategory currentCategory;
    @SerializedName("categoryList")
    private List<GoodsCategory> categoryList;
    /**
     * The list is read from the JSON key "currentSubCategory", even though the field is named
     * subCategoryList.
     */
    @SerializedName("currentSubCategory")
    private List<GoodsCategory> subCategoryList;

    public GoodsCategory getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(GoodsCategory currentCategory) {
        this.currentCategory = currentCategory;
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<GoodsCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<GoodsCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<GoodsCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
