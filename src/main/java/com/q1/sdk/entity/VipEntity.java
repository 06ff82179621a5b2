/*
 * Carries one VIP response: a success flag, an error code, a message, a raw data string and a
 * nested result holding display and contact settings. Both classes are plain holders whose setters
 * store values as given, with no checks or conversions. Only the nested class defines its own
 * toString.
 */
package com.q1.sdk.entity;

import java.util.Arrays;

public class VipEntity {

    private boolean succeed;
    /**
     * Kept as a raw string; nothing in this class parses it into result.
     */
    private String data;
    private String message;
    /**
     * Stays null until setResult is called. The outer class has no toString of its own, so
     * printing a VipEntity shows the default Object form.
     */
    private ResultBean result;
    private int errorCode;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Static, so it can be created without an enclosing VipEntity. Its ints default to 0, its
     * boolean to false, and its Strings and array to null.
     */
    public static class ResultBean {

        private int vipIsPreShow;
        private boolean reached;
        /**
         * Held as a plain int; this class applies no range or sign check.
         */
        private int diffAmount;
        private String vipShowText;
        private String vipSDKShowText;
        private int vipContactType;
        private String vipContactInfo;
        /**
         * Stored and returned by reference with no copy in either direction, so later changes to
         * the caller's array show up here.
         */
        private int[] vipEntranceLocation;

        public int getVipIsPreShow() {
            return vipIsPreShow;
        }

        public void setVipIsPreShow(int vipIsPreShow) {
            this.vipIsPreShow = vipIsPreShow;
        }

        public boolean isReached() {
            return reached;
        }

        public void setReached(boolean reached) {
            this.reached = reached;
        }

        public int getDiffAmount() {
            return diffAmount;
        }

        public void setDiffAmount(int diffAmount) {
            this.diffAmount = diffAmount;
        }

        public String getVipShowText() {
            return vipShowText;
        }

        public void setVipShowText(String vipShowText) {
            this.vipShowText = vipShowText;
        }

        public String getVipSDKShowText() {
            return vipSDKShowText;
        }

        public void setVipSDKShowText(String vipSDKShowText) {
            this.vipSDKShowText = vipSDKShowText;
        }

        public int getVipContactType() {
            return vipContactType;
        }

        public void setVipContactType(int vipContactType) {
            this.vipContactType = vipContactType;
        }

        public String getVipContactInfo() {
            return vipContactInfo;
        }

        public void setVipContactInfo(String vipContactInfo) {
            this.vipContactInfo = vipContactInfo;
        }

        public int[] getVipEntranceLocation() {
            return vipEntranceLocation;
        }

        public void setVipEntranceLocation(int[] vipEntranceLocation) {
            this.vipEntranceLocation = vipEntranceLocation;
        }

        @Override
        public String toString() {
            // Uses Arrays.toString so the array prints its elements, for example [1, 3]. A null
            // array prints as null rather than failing.
            return "ResultBean{" +
                    "vipIsPreShow=" + vipIsPreShow +
                    ", reached=" + reached +
                    ", diffAmount=" + diffAmount +
                    ", vipShowText='" + vipShowText + '\'' +
                    ", vipSDKShowText='" + vipSDKShowText + '\'' +
                    ", vipContactType=" + vipContactType +
                    ", vipContactInfo='" + vipContactInfo + '\'' +
                    ", vipEntranceLocation=" + Arrays.toString(vipEntranceLocation) +
                    '}';
        }
    }
}
