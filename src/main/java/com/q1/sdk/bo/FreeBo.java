package com.q1.sdk.bo;

/**
 * Outcome of a payment handed to the game: code 0 is success; handled marks that it was
 * dispatched already.
 */
public class FreeBo {

    public int code;
    public String message;
    public boolean handled;
}
