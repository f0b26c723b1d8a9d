package com.evnerel.saifurong.data.entity;

import java.math.BigDecimal;

public class AuthStatusBean {

    private int hasAllPass;

    private int livingCheck;

    private int bankCardCheck;

    private int operatorCheck;

    private String reason;

    private boolean protocol;

    private BigDecimal money;


    public int getHasAllPass() {
        return hasAllPass;
    }

    public void setHasAllPass(int hasAllPass) {
        this.hasAllPass = hasAllPass;
    }

    public BigDecimal getMoney() {
        return money == null ? new BigDecimal(0) : money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public int getLivingCheck() {
        return livingCheck;
    }

    public void setLivingCheck(int livingCheck) {
        this.livingCheck = livingCheck;
    }

    public int getBankCardCheck() {
        return bankCardCheck;
    }

    public void setBankCardCheck(int bankCardCheck) {
        this.bankCardCheck = bankCardCheck;
    }

    public int getOperatorCheck() {
        return operatorCheck;
    }

    public void setOperatorCheck(int operatorCheck) {
        this.operatorCheck = operatorCheck;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }
}
