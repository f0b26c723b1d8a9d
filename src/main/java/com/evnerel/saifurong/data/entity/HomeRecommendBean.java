/*
 * Holds two lists of RecommendItem, outfits and choiceness, each stored and returned as given.
 * Either list stays null until it is set.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

public class HomeRecommendBean {

    private List<RecommendItem> outfits;

    private List<RecommendItem> choiceness;

    public List<RecommendItem> getOutfits() {
        return outfits;
    }

    public void setOutfits(List<RecommendItem> outfits) {
        this.outfits = outfits;
    }

    public List<RecommendItem> getChoiceness() {
        return choiceness;
    }

    public void setChoiceness(List<RecommendItem> choiceness) {
        this.choiceness = choiceness;
    }
}
