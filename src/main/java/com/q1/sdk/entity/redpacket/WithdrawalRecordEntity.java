/*
 * Holds one withdrawal record: when it was applied for, the amount, a status as text and as a
 * code, and a remark. Each setter stores its value with no check.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawalRecordEntity{

    private long applyTime;
    private String amount;
    private String withdrawStatus;
    private String remark;
    private int withdrawStatusCode;

    @Override
    public String toString() {
        // Prints applyTime inside quotes and leaves out withdrawStatusCode.
        return "WithdrawalRecordEntity{" +
                "applyTime='" + applyTime + '\'' +
                ", amount=" + amount +
                ", withdrawStatus=" + withdrawStatus +
                ", remark='" + remark + '\'' +
                '}';
    }

    public int getWithdrawStatusCode() {
        return withdrawStatusCode;
    }

    public void setWithdrawStatusCode(int withdrawStatusCode) {
        this.withdrawStatusCode = withdrawStatusCode;
    }

    public long getApplyTime() {
        return applyTime;
    }

    /**
     * Takes an int that Java widens into the long field, so only values in int range can be set.
     */
    public void setApplyTime(int applyTime) {
        this.applyTime = applyTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
