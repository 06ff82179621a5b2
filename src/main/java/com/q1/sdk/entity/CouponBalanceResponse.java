/*
 * Holds a coupon-balance reply: a rebate kept as raw text, a list of per-item deduction records,
 * and a prompt message. Callers read the rebate either as that string or through getRebateDouble,
 * which turns it into a number and never throws. The nested BalanceData objects are plain mutable
 * holders whose fields are set and read one at a time through accessors.
 */
package com.q1.sdk.entity;

import android.text.TextUtils;

import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

public class CouponBalanceResponse {

    private String rebate;
    private List<BalanceData> data;

    private String ruleMsg; // 提示语

    public String getRebate() {
        return rebate;
    }

    /**
     * Returns the rebate as a double and falls back to 0 instead of throwing. Null or empty text
     * skips parsing, and text that Double.parseDouble rejects is logged with its value and the
     * error, then also yields 0. For example, "12.5" gives 12.5, while "abc" logs once and gives
     * 0, so a caller cannot tell a zero rebate from a bad one.
     */
    public double getRebateDouble() {
        if (!TextUtils.isEmpty(rebate)) {
            try {
                return Double.parseDouble(rebate);
            } catch (Exception e) {
                Q1LogUtils.e("BalancePopupBottomDialog getRebate() 接口数据异常，rebateStr = " + rebate + "; error = " + e.toString());
            }
        }
        return 0D;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public List<BalanceData> getData() {
        return data;
    }

    public void setData(List<BalanceData> data) {
        this.data = data;
    }

    public String getRuleMsg() {
        return ruleMsg;
    }

    public void setRuleMsg(String ruleMsg) {
        this.ruleMsg = ruleMsg;
    }

    /**
     * Prints rebate and data only, and the list is rendered through each BalanceData's own
     * toString.
     */
    @Override
    public String toString() {
        return "CouponBalanceResponse{" +
                "rebate='" + rebate + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One deduction record. useRebate (an int) and useRebates (a double) are separate fields with
     * their own accessors, so setting one leaves the other unchanged.
     */
    public static class BalanceData {

        private int useRebate;
        private double useRebates;
        private int deductType;
        private int deductThreshold;
        private int deductDiscount;
        private int deductAmount;

        public double getUseRebates() {
            return useRebates;
        }

        public void setUseRebates(double useRebates) {
            this.useRebates = useRebates;
        }

        public int getUseRebate() {
            return useRebate;
        }

        public void setUseRebate(int useRebate) {
            this.useRebate = useRebate;
        }

        public int getDeductType() {
            return deductType;
        }

        public void setDeductType(int deductType) {
            this.deductType = deductType;
        }

        public int getDeductThreshold() {
            return deductThreshold;
        }

        public void setDeductThreshold(int deductThreshold) {
            this.deductThreshold = deductThreshold;
        }

        public int getDeductDiscount() {
            return deductDiscount;
        }

        public void setDeductDiscount(int deductDiscount) {
            this.deductDiscount = deductDiscount;
        }

        public int getDeductAmount() {
            return deductAmount;
        }

        public void setDeductAmount(int deductAmount) {
            this.deductAmount = deductAmount;
        }

        @Override
        public String toString() {
            return "BalanceData{" +
                    "useRebate=" + useRebate +
                    ", useRebates=" + useRebates +
                    ", deductType=" + deductType +
                    ", deductThreshold=" + deductThreshold +
                    ", deductDiscount=" + deductDiscount +
                    ", deductAmount=" + deductAmount +
                    '}';
        }
    }
}
