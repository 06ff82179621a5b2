/*
 * A data holder that pairs an agreement title with the url of its page; both stay null until set.
 */
package com.q1.sdk.entity;

/**
 * An agreement row of the terms page: its title and page url.
 */
public class AgreementEntity {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
