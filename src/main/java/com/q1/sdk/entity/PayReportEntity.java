/*
 * Serializable counter pair that records how many reports were made and the total amount reported.
 * Both start at zero and change only through the setters.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

/**
 *  上报信息实体类
 *  每日上报量，上报总额
 */
public class PayReportEntity implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes to the
     * class; changing this value makes stored copies unreadable.
     */
    private static final long serialVersionUID = 5755103112224129984L;
    /**
     * 每日上报量
     */
    private int reportCount = 0;
    /**
     * 上报总额
     */
    private double totalMoney = 0;

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public String toString() {
        return "PayReportEntity{" +
                "reportCount=" + reportCount +
                ", totalMoney=" + totalMoney +
                '}';
    }
}
