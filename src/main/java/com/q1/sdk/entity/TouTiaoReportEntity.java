/*
 * Holds cumulative recharge report data: an int real total paid and a list of RuleEntity rules.
 * Each rule has an int report amount, a double percentage and a separate double report amount.
 * Nothing here derives one value from another; all are set and read through accessors.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * 头条充值上报信息
 */
public class TouTiaoReportEntity {

    /**
     * realPay : 10000
     * rule : [{"reportPay":100,"percentage":100}]
     */

    //真实累充金额
    private int realPay;
    /**
     * Null until setRule is called; getRule returns this same list reference.
     */
    private List<RuleEntity> rule;

    @Override
    public String toString() {
        return "TouTiaoReportEntity{" +
                "realPay=" + realPay +
                ", rule=" + rule +
                '}';
    }

    public int getRealPay() {
        return realPay;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public List<RuleEntity> getRule() {
        return rule;
    }

    public void setRule(List<RuleEntity> rule) {
        this.rule = rule;
    }

    public static class RuleEntity {
        /**
         * reportPay : 100
         * percentage : 100
         */

        private int reportPay;//上报金额
        private double percentage;//上报比例
        /**
         * Independent of reportPay; setting one does not update the other.
         */
        private double reportPayDouble;

        @Override
        public String toString() {
            return "RuleEntity{" +
                    "reportPay=" + reportPay +
                    ", percentage=" + percentage +
                    '}';
        }

        public int getReportPay() {
            return reportPay;
        }

        public void setReportPay(int reportPay) {
            this.reportPay = reportPay;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public double getReportPayDouble() {
            return reportPayDouble;
        }

        public void setReportPayDouble(double reportPayDouble) {
            this.reportPayDouble = reportPayDouble;
        }
    }
}
