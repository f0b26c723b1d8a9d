/*
 * A tree made of one type: a name node's childList holds value nodes of the same class, and
 * childList may be null, so any walk must check it.
 */
package com.evnerel.saifurong.data.entity;

import java.util.List;

/**
 * A specification name (a colour, a size...) and the values under it (childList).
 */
public class Specification {

    private int id;
    private String specification;
    private List<Specification> childList;

    public int getId() {
        return id;
    }

    public String getSpecification() {
        return specification;
    }

    public List<Specification> getChildList() {
        return childList;
    }
}
