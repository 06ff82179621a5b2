/*
 * Holds the state of one signed-in account as plain fields with getters and setters, and can be
 * written out with Java serialization. Nothing is checked or derived: each setter stores its
 * argument as is. A new instance from the no-argument constructor starts with false, 0 and null
 * until a caller fills it. Two setter pairs write the same field, so either name can be used. The
 * two phone number fields are kept apart and never synced.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

public class UserInfo implements Serializable{

    /**
     * Kept fixed so that instances serialized before a field is added or removed can still be read
     * back. Changing this number makes previously stored forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3255497508711877075L;
    private boolean mVisitor;
    private boolean mIsBindMobile;
    private boolean mIsPassWord;
    private int mReadNameStatus;
    private int mNoneKid;
    private String mUserName;
    private String mSession;
    private String mUserId;
    private String mOpenInfo;
    private String mExtra;
    private boolean mIsNewUser;
    private String realName;
    /**
     * Separate from mMobileNumber below: setting one through its accessor leaves the other
     * unchanged, and toString prints both.
     */
    private String mobile;
    /**
     * Only stored and returned; this class applies no unit or check to it.
     */
    private long exp;

    private String mMobileNumber;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * Neither this field nor idCardLockedMsg appears in the toString output.
     */
    private int idCardLockedStatus;
    // 账号锁定原因
    private String idCardLockedMsg;

    /**
     * Writes the same field as setIsBindMobile, so the last call of either one wins.
     */
    public void setBindMobile(boolean bindMobile) {
        mIsBindMobile = bindMobile;
    }


    /**
     * Writes the same field as setIsPassWord, so the last call of either one wins.
     */
    public void setPassWord(boolean passWord) {
        mIsPassWord = passWord;
    }

    public UserInfo() {
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean newUser) {
        mIsNewUser = newUser;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    public void setVisitor(boolean visitor) {
        mVisitor = visitor;
    }

    public boolean isBindMobile() {
        return mIsBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        mIsBindMobile = isBindMobile;
    }

    public boolean isPassWord() {
        return mIsPassWord;
    }

    public void setIsPassWord(boolean passWord) {
        mIsPassWord = passWord;
    }

    public int getReadNameStatus() {
        return mReadNameStatus;
    }

    public void setReadNameStatus(int readNameStatus) {
        mReadNameStatus = readNameStatus;
    }

    public int getNoneKid() {
        return mNoneKid;
    }

    public void setNoneKid(int noneKid) {
        mNoneKid = noneKid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getOpenInfo() {
        return mOpenInfo;
    }

    public void setOpenInfo(String openInfo) {
        mOpenInfo = openInfo;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public int getIdCardLockedStatus() {
        return idCardLockedStatus;
    }

    public void setIdCardLockedStatus(int idCardLockedStatus) {
        this.idCardLockedStatus = idCardLockedStatus;
    }

    public String getIdCardLockedMsg() {
        return idCardLockedMsg;
    }

    public void setIdCardLockedMsg(String idCardLockedMsg) {
        this.idCardLockedMsg = idCardLockedMsg;
    }

    @Override
    public String toString() {
        // Lists fifteen fields in declaration order. String fields are wrapped in quotes, so a
        // null one prints as mUserName='null'.
        return "UserInfo{" +
                "mVisitor=" + mVisitor +
                ", mIsBindMobile=" + mIsBindMobile +
                ", mIsPassWord=" + mIsPassWord +
                ", mReadNameStatus=" + mReadNameStatus +
                ", mNoneKid=" + mNoneKid +
                ", mUserName='" + mUserName + '\'' +
                ", mSession='" + mSession + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mOpenInfo='" + mOpenInfo + '\'' +
                ", mExtra='" + mExtra + '\'' +
                ", mIsNewUser=" + mIsNewUser +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", exp=" + exp +
                ", mMobileNumber='" + mMobileNumber + '\'' +
                '}';
    }

    /**
     * Returns the fixed serialization number above; being static, it needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
