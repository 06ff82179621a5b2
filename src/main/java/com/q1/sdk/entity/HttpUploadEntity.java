/*
 * Mutable record of one request's timing, assembled through setters; api is the only field
 * readable by getter, and toString prints every field.
 */
package com.q1.sdk.entity;

/**
 * Timing report of one SDK request.
 */
public class HttpUploadEntity {

    private String api;
    /**
     * cost is stored on its own; nothing here checks that it equals endtime minus starttime.
     */
    private long cost;
    private long starttime;
    private long endtime;
    private String viewID;
    private String message;
    private int statuscode;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    @Override
    public String toString() {
        // String concatenation prints a null api, viewID or message as the text null instead of
        // failing.
        return "HttpUploadEntity{api=" + api + ", cost=" + cost + ", starttime=" + starttime
                + ", endtime=" + endtime + ", viewID=" + viewID + ", message=" + message
                + ", statuscode=" + statuscode + "}";
    }
}
