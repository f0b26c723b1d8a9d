/*
 * Eight primitive flags, all false by default, so an order with none set shows no button. Every
 * flag except comment has a setter, so code can switch a button on or off after loading; comment
 * can only be read.
 */
package com.evnerel.saifurong.data.entity;

/**
 * Which actions an order allows; each flag shows or hides one button.
 */
public class HandleOptionBean {

    private boolean express;
    private boolean delete;
    private boolean cancel;
    private boolean pay;
    /**
     * Unlike the other flags it has no setter, so it keeps whatever value was loaded.
     */
    private boolean comment;
    private boolean confirm;
    private boolean share;
    private boolean remind;

    public boolean isExpress() {
        return express;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isComment() {
        return comment;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
