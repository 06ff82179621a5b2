/*
 * createTime counts seconds, so it must be multiplied by 1000 before use as milliseconds; plus
 * false marks a record that is not income.
 */
package com.q1.sdk.entity.redpacket;

/**
 * A wallet record: amount in fen, time in seconds, plus for income.
 */
public class WalletRecordEntity {

    private String title;
    private long createTime;
    private int amount;
    private boolean plus;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isPlus() {
        return plus;
    }
}
