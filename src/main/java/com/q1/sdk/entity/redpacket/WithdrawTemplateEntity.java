/*
 * The getter isIsValidity keeps the doubled prefix from the isValidity field; it returns false
 * unless the field was filled.
 */
package com.q1.sdk.entity.redpacket;

/**
 * A withdrawal amount (in fen) and whether it can be chosen.
 */
public class WithdrawTemplateEntity {

    private int amount;
    private boolean isValidity;

    public int getAmount() {
        return amount;
    }

    public boolean isIsValidity() {
        return isValidity;
    }
}
