/*
 * Plain holder for recharge screen settings: a date limit string, an int type and a list of
 * RulesBean rules. Each rule pairs a double pay total with a report count. Values are only stored
 * and returned; nothing here parses or validates them.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * 游戏充值界面
 */
public class PayRechargeEntity {
    /**
     * dateLimit : 2021-1-19|2021-2-11
     * type : 2
     * rules : []
     */

    private String dateLimit;
    private int type;
    /**
     * Null until setRules is called. getRules returns this same list reference, so changes made
     * through it affect this object.
     */
    private List<RulesBean> rules;

    public String getDateLimit() {
        return dateLimit;
    }

    public void setDateLimit(String dateLimit) {
        this.dateLimit = dateLimit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        // Concatenating rules calls List.toString, which uses each RulesBean.toString in turn; a
        // null list prints as null.
        return "PayRechargeEntity{" +
                "dateLimit=" + dateLimit +
                ", type=" + type +
                ", rules=" + rules +
                '}';
    }

    public static class RulesBean {
        private double payTotalDouble;
        private int numberOfReport;

        public double getPayTotalDouble() {
            return payTotalDouble;
        }

        public void setPayTotalDouble(double payTotalDouble) {
            this.payTotalDouble = payTotalDouble;
        }

        public int getNumberOfReport() {
            return numberOfReport;
        }

        public void setNumberOfReport(int numberOfReport) {
            this.numberOfReport = numberOfReport;
        }

        @Override
        public String toString() {
            return "RulesBean{" +
                    "payTotalDouble=" + payTotalDouble +
                    ", numberOfReport=" + numberOfReport +
                    '}';
        }
    }
}
