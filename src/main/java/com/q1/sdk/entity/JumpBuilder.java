/*
 * Collects a jump type together with the data that goes with it: old password, captcha, mobile,
 * account name, a list of RetrieveAccountEntity items, user id and a from-type. Values are set
 * either with JavaBean setters or with chained methods that return this. build returns a separate
 * JumpBuilder copied field by field from the current one, so later changes to the original's own
 * fields do not alter a built copy.
 */
package com.q1.sdk.entity;

import java.util.List;

public class JumpBuilder {
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    int jumpType;
    String oldPass;
    String captcha;
    String mobile;
    String account;
    List<RetrieveAccountEntity> accountList;
    int userId;
    int fromType;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<RetrieveAccountEntity> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<RetrieveAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public JumpBuilder() {
    }

    public JumpBuilder oldPass(String oldPass){
        this.oldPass = oldPass;
        return this;
    }

    public JumpBuilder captcha(String captcha){
        this.captcha = captcha;
        return this;
    }

    public JumpBuilder jumpType(int jumpType){
        this.jumpType = jumpType;
        return this;
    }

    public JumpBuilder accountList(List<RetrieveAccountEntity> accountList){
        this.accountList = accountList;
        return this;
    }

    public JumpBuilder mobile(String mobile){
        this.mobile = mobile;
        return this;
    }

    public JumpBuilder account(String account){
        this.account = account;
        return this;
    }

    public JumpBuilder userId(int userId){
        this.userId = userId;
        return this;
    }

    public JumpBuilder fromType(int fromType){
        this.fromType = fromType;
        return this;
    }


    /**
     * Copy constructor behind build. Scalars and strings are copied, but accountList is copied as
     * a reference, so both objects share the same list and adding or removing items through either
     * one is visible to the other. A null argument throws NullPointerException.
     */
    public JumpBuilder (JumpBuilder builder){
        this.jumpType = builder.jumpType;
        this.oldPass = builder.oldPass;
        this.captcha = builder.captcha;
        this.accountList = builder.accountList;
        this.mobile = builder.mobile;
        this.account = builder.account;
        this.userId = builder.userId;
        this.fromType = builder.fromType;
    }


    public JumpBuilder build(){
        return new JumpBuilder(this);
    }

    /**
     * Leaves out oldPass, so the old password does not appear in the printed text.
     */
    @Override
    public String toString() {
        return "JumpBuilder{" +
                "jumpType=" + jumpType +
                ", mobile='" + mobile + '\'' +
                ", accountList=" + accountList +
                ", captcha='" + captcha + '\'' +
                ", account='" + account + '\'' +
                ", userId=" + userId +
                ", fromType=" + fromType +
                '}';
    }
}
