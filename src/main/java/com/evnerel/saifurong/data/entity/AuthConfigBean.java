package com.evnerel.saifurong.data.entity;

public class AuthConfigBean {

    private CheckBean livingCheck;

    private CheckBean personalInfoCheck;

    private CheckBean zmScoreCheck;

    private CheckBean huabeiCheck;

    private CheckBean bankCardCheck;

    private CheckBean operatorCheck;

    private CheckBean creditCardCheck;

    private CheckBean depositCardCheck;

    private CheckBean socialSecurityCheck;

    private CheckBean educationCheck;

    private CheckBean houseFundCheck;


    public CheckBean getLivingCheck() {
        return livingCheck;
    }

    public void setLivingCheck(CheckBean livingCheck) {
        this.livingCheck = livingCheck;
    }

    public CheckBean getPersonalInfoCheck() {
        return personalInfoCheck;
    }

    public void setPersonalInfoCheck(CheckBean personalInfoCheck) {
        this.personalInfoCheck = personalInfoCheck;
    }

    public CheckBean getZmScoreCheck() {
        return zmScoreCheck;
    }

    public void setZmScoreCheck(CheckBean zmScoreCheck) {
        this.zmScoreCheck = zmScoreCheck;
    }

    public CheckBean getHuabeiCheck() {
        return huabeiCheck;
    }

    public void setHuabeiCheck(CheckBean huabeiCheck) {
        this.huabeiCheck = huabeiCheck;
    }

    public CheckBean getBankCardCheck() {
        return bankCardCheck;
    }

    public void setBankCardCheck(CheckBean bankCardCheck) {
        this.bankCardCheck = bankCardCheck;
    }

    public CheckBean getOperatorCheck() {
        return operatorCheck;
    }

    public void setOperatorCheck(CheckBean operatorCheck) {
        this.operatorCheck = operatorCheck;
    }

    public CheckBean getCreditCardCheck() {
        return creditCardCheck;
    }

    public void setCreditCardCheck(CheckBean creditCardCheck) {
        this.creditCardCheck = creditCardCheck;
    }

    public CheckBean getDepositCardCheck() {
        return depositCardCheck;
    }

    public void setDepositCardCheck(CheckBean depositCardCheck) {
        this.depositCardCheck = depositCardCheck;
    }

    public CheckBean getSocialSecurityCheck() {
        return socialSecurityCheck;
    }

    public void setSocialSecurityCheck(CheckBean socialSecurityCheck) {
        this.socialSecurityCheck = socialSecurityCheck;
    }

    public CheckBean getEducationCheck() {
        return educationCheck;
    }

    public void setEducationCheck(CheckBean educationCheck) {
        this.educationCheck = educationCheck;
    }

    public CheckBean getHouseFundCheck() {
        return houseFundCheck;
    }

    public void setHouseFundCheck(CheckBean houseFundCheck) {
        this.houseFundCheck = houseFundCheck;
    }

    public static class CheckBean {
        private int basic;

        private int display;

        public int getBasic() {
            return basic;
        }

        public void setBasic(int basic) {
            this.basic = basic;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }
    }


}
