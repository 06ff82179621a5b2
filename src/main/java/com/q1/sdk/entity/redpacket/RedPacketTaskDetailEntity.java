/*
 * Getters only; amount is an int count of fen, so 150 means 1.50 yuan, and recordId identifies the
 * task record.
 */
package com.q1.sdk.entity.redpacket;

/**
 * A red packet task: its reward (in fen), text and state (1: can be received).
 */
public class RedPacketTaskDetailEntity {

    private int amount;
    private String desc;
    private int recordId;
    private int status;

    public int getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }
}
