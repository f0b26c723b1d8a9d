/*
 * Mixed access: id, mobile's neighbours creditLine and restLine are read-only, the display fields
 * and the credit flag can be changed, and email, profession, company and income can only be
 * written.
 */
package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

/**
 * The signed-in user: profile, whether credit is open, and the credit line with what is left
 * of it (restLine). The app keeps one in CoreData and updates it after each change the server
 * accepts.
 */
public class UserInfo {

    private int id;
    private String nickname;
    private String mobile;
    private String avatarUrl;
    private boolean credit;
    private BigDecimal creditLine;
    /**
     * With no setters for creditLine and restLine, a new figure needs a new object: after 300 of a
     * 1000 line is spent, restLine reads 700 only once a fresh UserInfo replaces this one.
     */
    private BigDecimal restLine;
    private String email;
    private String profession;
    private String company;
    private String income;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isCredit() {
        return credit;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public BigDecimal getCreditLine() {
        return creditLine;
    }

    public BigDecimal getRestLine() {
        return restLine;
    }

    /**
     * These four setters have no getters, so what is written here can be read back only by
     * reflection, as when the object is serialized.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
