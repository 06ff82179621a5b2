/*
 * Keeps an in-memory list of non-empty strings used as one-shot flags, shared through a lazily
 * created static instance. setFlag appends, isFlagSet checks without removing, and hasFlag removes
 * one occurrence and reports whether it was there. clear2 drops the list, and the next access
 * creates a new empty one.
 */
package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.q1.sdk.service.FlagStore;

import java.util.ArrayList;
import java.util.List;

public class StringRecordService implements FlagStore {

    private static FlagStore instance;
    private List<String> records;

    public static FlagStore getInstance() {

        if (instance == null) {
            instance = new StringRecordService();
        }
        return instance;
    }

    private List<String> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    @Override
    public boolean isFlagSet(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        return getRecords().contains(flag);
    }

    @Override
    public void setFlag(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        // Duplicates are kept, so a flag set twice needs two hasFlag calls before isFlagSet
        // returns false.
        getRecords().add(flag);
    }

    @Override
    public boolean hasFlag(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        return getRecords().remove(flag);
    }

    @Override
    public void clear2() {
        getRecords().clear();
        this.records = null;
    }

}
