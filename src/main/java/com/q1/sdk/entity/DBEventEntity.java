/*
 * Row holder for one queued event: id identifies the row, url is the target, and paramsBytes
 * carries the event parameters as raw bytes.
 */
package com.q1.sdk.entity;

/**
 * A report event kept in the events table until it is sent.
 */
public class DBEventEntity {

    private int id;
    private String url;
    private byte[] paramsBytes;
    private long create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getParamsBytes() {
        return paramsBytes;
    }

    public void setParamsBytes(byte[] paramsBytes) {
        this.paramsBytes = paramsBytes;
    }

    /**
     * create_time has a setter but no getter, so through this class it is only ever written.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
