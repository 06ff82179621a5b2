/*
 * Carries one coupon entry: its id, name, deduction and limit amounts as ints, begin and end times
 * as unparsed strings, a canUse flag as an int, explanatory text, and a preformatted
 * maximum-deduction string. It can be created empty and filled through setters, or filled all at
 * once through the nine-argument constructor. No field is checked or converted on the way in.
 */
package com.q1.sdk.entity;

public class CouponListEntity {

    private int couponID;
    private String couponName;
    private int deductionAmount;
    private int limitAmount;
    private String beginTime;
    private String endTime;
    private int canUse;
    private String exPlain;
    private String maxDeductAmountStr;

    public CouponListEntity() {
    }

    /**
     * Arguments are assigned in parameter order, so callers must pass them in exactly this order.
     * The two int amounts sit next to each other, as do the two time strings, so swapping either
     * pair still compiles without error.
     */
    public CouponListEntity(int couponID, String couponName, int deductionAmount, int limitAmount, String beginTime, String endTime, int canUse, String exPlain, String maxDeductAmountStr) {
        this.couponID = couponID;
        this.couponName = couponName;
        this.deductionAmount = deductionAmount;
        this.limitAmount = limitAmount;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.canUse = canUse;
        this.exPlain = exPlain;
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    public String getMaxDeductAmountStr() {
        return maxDeductAmountStr;
    }

    public void setMaxDeductAmountStr(String maxDeductAmountStr) {
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    public int getCouponID() {
        return couponID;
    }

    public void setCouponID(int couponID) {
        this.couponID = couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getDeductionAmount() {
        return deductionAmount;
    }

    public String getExPlain() {
        return exPlain;
    }

    public void setExPlain(String exPlain) {
        this.exPlain = exPlain;
    }

    public void setDeductionAmount(int deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    /**
     * Renders seven of the nine fields; exPlain and maxDeductAmountStr do not appear, so log lines
     * built from this text will not show them.
     */
    @Override
    public String toString() {
        return "CouponListEntity{" +
                "couponID=" + couponID +
                ", couponName='" + couponName + '\'' +
                ", deductionAmount=" + deductionAmount +
                ", limitAmount=" + limitAmount +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", CanUse=" + canUse +
                '}';
    }
}
