/*
 * Public mutable fields with no validation, whose defaults are 0, null and false.
 */
package com.q1.sdk.bo;

/**
 * Outcome of a payment handed to the game: code 0 is success; handled marks that it was
 * dispatched already; orderNo names the order whose status the cashier page asks for.
 */
public class FreeBo {

    public int code;
    public String message;
    public boolean handled;
    public String orderNo;
}
