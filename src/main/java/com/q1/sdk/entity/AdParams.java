/*
 * A plain holder with public fields and no validation; unset fields keep the Java defaults of 0,
 * false and null.
 */
package com.q1.sdk.entity;

/**
 * Values handed to the ad platforms' purchase, login, register, role and level reports; each
 * report reads only the fields it needs.
 */
public class AdParams {

    public double payNum;
    public boolean loginResult;
    public boolean registerResult;
    public String roleName;
    public int level;
}
