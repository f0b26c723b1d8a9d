/*
 * Holds one boolean match flag, read through isHasMatch; it reads false until set.
 */
package com.evnerel.saifurong.data.entity;

public class PersonMatchBean {

    private boolean hasMatch;

    public boolean isHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(boolean hasMatch) {
        this.hasMatch = hasMatch;
    }
}
