/*
 * Getters only; text and url stay null unless the fields are filled reflectively.
 */
package com.q1.sdk.entity;

/**
 * A secondary text of a user centre menu item.
 */
public class TextListEntity {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
