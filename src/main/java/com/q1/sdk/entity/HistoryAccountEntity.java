/*
 * Pairs a stored account record with a SlideView. Both fields are public, so they can be read or
 * replaced directly as well as through the accessors, which add no checks.
 */
package com.q1.sdk.entity;

import com.q1.sdk.widget.slidinglist.SlideView;

public class HistoryAccountEntity {

    public AccountInfo.Account getHistoryAccount() {
        return historyAccount;
    }

    public void setHistoryAccount(AccountInfo.Account historyAccount) {
        this.historyAccount = historyAccount;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public AccountInfo.Account historyAccount;
    public SlideView slideView;


}
